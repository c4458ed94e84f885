package com.valrobex.dodo.activities.position;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PositionRecommendPeopleActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsTheFriendsAtThePositionsCompanyWhoCanRecommend() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class)
                .putExtra("param_position_id", "101");
        PositionDetailActivity detail = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail).contains("Java后端开发工程师"));
        detail.findViewById(R.id.company_employee_info).performClick();
        PositionRecommendPeopleActivity people = (PositionRecommendPeopleActivity) Screens.next(detail);
        Screens.waitUntil(() -> Screens.texts(people).contains("王芳"));
        List<String> texts = Screens.texts(people);
        // 赵磊 works there too, but is no friend of 张伟
        assertFalse(texts.toString(), texts.contains("赵磊"));
    }
}
