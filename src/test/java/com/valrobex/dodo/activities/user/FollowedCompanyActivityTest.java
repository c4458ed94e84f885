package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowedCompanyActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void aFollowedCompanyShowsInMyFollowedCompanies() {
        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        intent.putExtra("companyId", "12");
        CompanyDetailActivity detail = Screens.start(CompanyDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail).contains("http://www.lanjing.example"));
        detail.findViewById(R.id.follow).performClick();
        Screens.waitUntil(() -> StubServer.userList("1", "followed_companies").contains("12"));

        main.findViewById(R.id.main_tab_me).performClick();
        Screens.idle();
        main.findViewById(R.id.my_followed_company).performClick();
        FollowedCompanyActivity followed = (FollowedCompanyActivity) Screens.next(main);
        Screens.waitUntil(() -> Screens.texts(followed).contains("蓝鲸互联"));
        assertTrue(Screens.texts(followed).toString(), Screens.texts(followed).contains("星海科技"));
        assertTrue(Screens.texts(followed).contains("互联网/IT"));

        Screens.click(followed, "蓝鲸互联");
        Intent opened = shadowOf(followed).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void followedCompaniesThatCannotBeLoadedShowTheLoadingError() {
        Screens.login("13800000001", "zhangwei123");
        StubServer.setCleartextRefused(true); // the server refuses the request
        try {
            FollowedCompanyActivity followed = Screens.start(FollowedCompanyActivity.class);
            Screens.waitUntil(() -> Screens.texts(followed).contains(followed.getString(R.string.loading_error)));
        } finally {
            StubServer.setCleartextRefused(false);
        }
    }
}
