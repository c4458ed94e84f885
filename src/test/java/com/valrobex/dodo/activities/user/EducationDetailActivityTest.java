package com.valrobex.dodo.activities.user;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.model.enumtype.EducationRanking;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.util.ResourceUpdater;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EducationDetailActivityTest {
    private UserCenterResumeActivity hub;
    private EducationDetailActivity screen;

    @Before
    public void openANewEducation() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("北京大学"));
        hub.findViewById(R.id.edit_resume_education).performClick();
        screen = (EducationDetailActivity) Screens.next(hub);
    }

    /** Chooses the school or major from its searchable list, as a user types and taps it. */
    private void choose(int row, String query, String item) {
        screen.findViewById(row).performClick();
        Activity list = Screens.next(screen);
        Screens.settle(300);
        Screens.searchView(list).setQuery(query, false);
        Screens.waitUntil(() -> Screens.texts(list).contains(item));
        Screens.click(list, item);
        Screens.returnResult(list, screen);
    }

    /** Software engineering at Tsinghua, a master's degree begun in September 2020 and ended in the given month. */
    private void fillInAMasterAtTsinghuaFrom2020Until(int year, int month) {
        choose(R.id.education_school_item, "清华", "清华大学");
        choose(R.id.education_major_item, "软件", "软件工程");
        screen.findViewById(R.id.education_degree_item).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), "硕士");
        screen.findViewById(R.id.education_begin_time_item).performClick();
        Screens.pickMonth(2020, 9);
        screen.findViewById(R.id.education_end_time_item).performClick();
        Screens.pickMonth(year, month);
    }

    @Test
    public void addsAnEducationThatTheResumeShows() {
        fillInAMasterAtTsinghuaFrom2020Until(2023, 6);
        screen.findViewById(R.id.education_ranking_item).performClick();
        Screens.chooseItem((MaterialDialog) Screens.dialog(), EducationRanking.getLabels()[0]);
        screen.findViewById(R.id.education_save_rec_button).performClick();
        Screens.waitUntil(screen::isFinishing);
        Screens.returnResult(screen, hub);

        Screens.waitUntil(() -> Screens.texts(hub).contains("清华大学"));
        JSONObject added = StubServer.userByPhone("13800000001").optJSONArray("education").optJSONObject(1);
        assertEquals("软件工程", added.optString("major"));
        assertEquals("2020-09-01", added.optString("admission"));
        assertEquals("2023-06-01", added.optString("graduation"));
    }

    @Test
    public void aDamagedDownloadOfTheMajorListLeavesTheListEmpty() throws Exception {
        Files.write(Paths.get(ResourceUpdater.getFilesDirPath(), "major.json"), "{\"majors\": [\"软件".getBytes(StandardCharsets.UTF_8));
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what would end the app on a phone
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            screen.findViewById(R.id.education_major_item).performClick();
            Activity list = Screens.next(screen);
            Screens.settle(1000);
            assertFalse(Screens.texts(list).contains("软件工程"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void refusesAGraduationBeforeTheAdmission() {
        fillInAMasterAtTsinghuaFrom2020Until(2019, 6);
        screen.findViewById(R.id.education_save_rec_button).performClick();
        Screens.settle(200);
        assertEquals(screen.getString(R.string.education_invalid_time_range), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
