package com.valrobex.dodo.career_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.career_test.result.CareerTestResultFragment;
import com.valrobex.dodo.career_test.result.CareerTestResultModernFragment;
import com.valrobex.dodo.career_test.result.model.CareerTestResultModernModel;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CareerTestListActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void answeringTheMbtiTestShowsTheTypeTheServerComputes() {
        CareerTestListActivity list = Screens.start(CareerTestListActivity.class);
        list.findViewById(R.id.test_two_container).performClick();
        final CareerTestActivity test = (CareerTestActivity) Screens.next(list);

        for (int answered = 0; answered < 100 && result(test) == null; answered++) {
            Screens.waitUntil(() -> result(test) != null || choices(test) != null);
            GridView choices = choices(test);
            if (choices != null) {
                Screens.tap(choices.getChildAt(0).findViewById(R.id.ripple));
            }
        }
        Screens.waitUntil(() -> result(test) != null && result(test).getView() != null);
        List<JSONObject> results = StubServer.records("quiz_results");
        assertEquals("MBTI", results.get(results.size() - 1).optString("type"));
        assertTrue(String.join("|", Screens.texts(test)).contains(results.get(results.size() - 1).optString("code")));
        Screens.turn(test); // the system makes the result page again from its saved state
    }

    @Test
    public void aTestWhoseQuestionsTheServerCannotGiveShowsNone() {
        StubServer.setConfig("quiz", new JSONObject()); // the server holds no question sets
        CareerTestListActivity list = Screens.start(CareerTestListActivity.class);
        int answered = StubServer.answered();
        list.findViewById(R.id.test_two_container).performClick();
        CareerTestActivity test = (CareerTestActivity) Screens.next(list);
        Screens.waitUntil(() -> StubServer.answered() > answered);
        Screens.settle(500);
        assertNull(choices(test));
    }

    @Test
    public void aTestLeftBeforeItsQuestionsArriveShowsThemOnReturnAndClosedTakesThemWithoutFailing() {
        CareerTestListActivity list = Screens.start(CareerTestListActivity.class);
        list.findViewById(R.id.test_two_container).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // the user goes to the home screen before the questions arrive, and comes back
        ActivityController<CareerTestActivity> away = Robolectric.buildActivity(CareerTestActivity.class, intent);
        Screens.beforeAnswers(1, () -> away.setup().pause().saveInstanceState(new Bundle()).stop());
        away.restart().resume();
        Screens.waitUntil(() -> choices(away.get()) != null);
        away.pause().stop().destroy();
        // the user closes the test before the questions arrive
        ActivityController<CareerTestActivity> closed = Robolectric.buildActivity(CareerTestActivity.class, intent);
        Screens.beforeAnswers(1, () -> closed.setup().pause().stop().destroy());
    }

    @Test
    public void theModernResultPageShowsItsTypeAfterTheScreenIsMadeAgain() throws Exception {
        CareerTestResultModernModel model = CareerTestResultModernModel.parseFromJson(new JSONObject(
                "{\"string\":\"INTJ 建筑师\",\"data\":{\"person\":\"牛顿\",\"feature\":\"独立\",\"position\":\"工程师\"}}"));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CareerTestResultModernFragment.newInstance(model)).commitNow();
        host.recreate();
        Screens.idle();
        assertTrue(Screens.texts(host.get()).contains("牛顿"));
    }

    private static GridView choices(Activity activity) {
        return (GridView) activity.findViewById(R.id.question_choices_container);
    }

    private static Fragment result(CareerTestActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_questionnaire_container);
        return fragment instanceof CareerTestResultFragment ? fragment : null;
    }
}
