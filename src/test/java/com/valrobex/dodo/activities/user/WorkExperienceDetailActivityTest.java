package com.valrobex.dodo.activities.user;

import android.view.ViewGroup;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.stubserver.StubServer;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WorkExperienceDetailActivityTest {
    private UserCenterResumeActivity hub;
    private WorkExperienceDetailActivity screen;

    @Before
    public void openTheWorkExperience() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("校园二手交易平台"));
        ((ViewGroup) hub.findViewById(R.id.work_experience_container)).getChildAt(0).performClick();
        screen = (WorkExperienceDetailActivity) Screens.next(hub);
    }

    @Test
    public void editsAWorkExperience() {
        assertEquals("校园二手交易平台", screen.workExperienceNameItem.getEndText());
        screen.workExperienceDescriptionEdit.setText("负责订单、支付与库存模块，日活三千人");
        StubServer.setCleartextRefused(true); // résumé data goes over https only
        try {
            screen.findViewById(R.id.work_experience_save_rec_button).performClick();
            Screens.waitUntil(screen::isFinishing);
        } finally {
            StubServer.setCleartextRefused(false);
        }
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> StubServer.userByPhone("13800000001").optJSONArray("projectexp").optJSONObject(0)
                .optString("task").equals("负责订单、支付与库存模块，日活三千人"));
        assertEquals("后端开发", StubServer.userByPhone("13800000001").optJSONArray("projectexp").optJSONObject(0).optString("content"));
    }

    @Test
    public void anEditOfAnEntryRemovedElsewhereFailsAndKeepsTheScreen() {
        // the same entry is removed from another device while this screen is open
        HashMap<String, String> remove = new HashMap<>();
        remove.put("user_id", "1");
        remove.put("id", StubServer.userByPhone("13800000001").optJSONArray("projectexp").optJSONObject(0).optString("id"));
        ApiClient.post("https://api.resume-app.example/user/projectexp/remove", remove,
                new JsonHttpResponseHandler());
        Screens.waitUntil(() -> StubServer.userByPhone("13800000001").optJSONArray("projectexp").length() == 0);

        screen.workExperienceDescriptionEdit.setText("负责订单、支付与库存模块，日活三千人");
        screen.findViewById(R.id.work_experience_save_rec_button).performClick();
        Screens.waitUntil(() -> "修改工作经历失败：记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusesADescriptionOfFewerThanTenCharacters() {
        screen.workExperienceDescriptionEdit.setText("写代码");
        screen.findViewById(R.id.work_experience_save_rec_button).performClick();
        Screens.settle(200);
        assertEquals(screen.getString(R.string.work_experience_description_less), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
