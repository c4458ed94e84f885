package com.valrobex.dodo.career_test;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.career_test.result.CareerTestResultAncientFragment;
import com.valrobex.dodo.stubserver.StubServer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CareerTestActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    /** Opens the first (interest) test from the list and answers every question with the choice at that place. */
    private static CareerTestActivity answerFirstTest(int choice) {
        CareerTestListActivity list = Screens.start(CareerTestListActivity.class);
        list.findViewById(R.id.test_one_container).performClick();
        final CareerTestActivity test = (CareerTestActivity) Screens.next(list);
        for (int answered = 0; answered < 100 && result(test) == null; answered++) {
            Screens.waitUntil(() -> result(test) != null || test.findViewById(R.id.question_choices_container) != null);
            GridView choices = (GridView) test.findViewById(R.id.question_choices_container);
            if (choices != null) {
                Screens.tap(choices.getChildAt(choice).findViewById(R.id.ripple));
            }
        }
        Screens.waitUntil(() -> result(test) != null && result(test).getView() != null);
        return test;
    }

    private static Fragment result(CareerTestActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_questionnaire_container);
        return fragment instanceof CareerTestResultAncientFragment ? fragment : null;
    }

    private static WebView page(CareerTestActivity test) {
        return (WebView) result(test).getView().findViewById(R.id.questionnaire_result_web_view);
    }

    /** What the result page's share button does: it calls share() on the "native" object. */
    private static void pressShareOnPage(CareerTestActivity test) throws Exception {
        Object bridge = shadowOf(page(test)).getJavascriptInterface("native");
        java.lang.reflect.Method share = bridge.getClass().getMethod("share");
        share.setAccessible(true);
        share.invoke(bridge);
        Screens.idle();
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void theInterestTestShowsTheServersResultPageAndSharesItToAWeChatFriend() throws Exception {
        installWeChat();
        CareerTestActivity test = answerFirstTest(1);

        List<JSONObject> results = StubServer.records("quiz_results");
        JSONObject mine = results.get(results.size() - 1);
        assertEquals("FIRST", mine.optString("type"));
        assertEquals("A", mine.optString("code"));
        String url = "http://www.app.example/quiz/result?id=" + mine.optString("id");
        assertEquals(url, shadowOf(page(test)).getLastLoadedUrl());

        pressShareOnPage(test);
        Screens.click(test, "微信好友");
        Intent weChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertEquals(url, weChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, weChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(weChat.getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    @Test
    public void aPageFromAnotherSiteCannotOpenTheShareChooser() throws Exception {
        installWeChat();
        CareerTestActivity test = answerFirstTest(0);
        page(test).loadUrl("http://www.other.example/quiz/result");
        pressShareOnPage(test);
        assertFalse(Screens.texts(test).contains("微信好友"));
    }
}
