package com.valrobex.dodo.career_test;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.career_test.result.CareerTestResultFragment;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static GridView choices(Activity activity) {
        return (GridView) activity.findViewById(R.id.question_choices_container);
    }

    private static Fragment result(CareerTestActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_questionnaire_container);
        return fragment instanceof CareerTestResultFragment ? fragment : null;
    }
}
