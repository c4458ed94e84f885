package com.valrobex.dodo.fragments;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.JobFairActivity;
import com.valrobex.dodo.activities.WillPreachActivity;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.model.RecruitmentMeetingModel.MeetingType;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older meeting list, which nothing in the app starts: hosted directly with meetings as JobFairActivity and WillPreachActivity read them. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentMeetingListFragmentTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** A meeting in parcel order: id, type, title, city, address, distance, time, contact, attendee count, company id. */
    private static RecruitmentMeetingModel meeting(String id, MeetingType type, String title, String address, Double distance,
                                                   String time, int attendees, String companyId) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeInt(type.ordinal());
        parcel.writeString(title);
        parcel.writeString("北京");
        parcel.writeString(address);
        parcel.writeValue(distance);
        parcel.writeString(time);
        parcel.writeString(null);
        parcel.writeInt(attendees);
        parcel.writeString(companyId);
        parcel.setDataPosition(0);
        return RecruitmentMeetingModel.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void showsTheMeetingsAndATapOpensTheJobFairOrTheCampusTalk() {
        Screens.login("13800000001", "zhangwei123");
        ArrayList<RecruitmentMeetingModel> meetings = new ArrayList<>(Arrays.asList(
                meeting("601", MeetingType.TYPE_WILL_PREACH, "星海科技校园宣讲会", "北京大学百周年纪念讲堂", 1200.0, "2030-10-15 14:00", 12, "11"),
                meeting("602", MeetingType.TYPE_JOB_FAIR, "北京高校秋季双选会", "清华大学综合体育馆", null, "2030-11-02 09:00", 300, "")));
        FragmentActivity host = Screens.start(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RecruitmentMeetingListFragment.newInstance(meetings)).commitNow();
        Screens.idle();
        List<String> texts = Screens.texts(host);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("星海科技校园宣讲会", "北京 1.2km", "2030-10-15 14:00", "12人想去",
                "北京高校秋季双选会", "北京", "2030-11-02 09:00", "300人想去")));

        Screens.click(host, "星海科技校园宣讲会");
        Intent talk = shadowOf(host).getNextStartedActivity();
        assertEquals(WillPreachActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("601", ((RecruitmentMeetingModel) talk.getParcelableExtra("param_recruitment_meeting")).title);

        Screens.click(host, "北京高校秋季双选会");
        JobFairActivity fair = (JobFairActivity) Screens.next(host);
        Screens.waitUntil(() -> Screens.texts(fair).containsAll(Arrays.asList("北京高校秋季双选会", "清华大学综合体育馆", "我想去")));
    }
}
