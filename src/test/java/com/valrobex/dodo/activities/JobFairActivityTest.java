package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.model.RecruitmentMeetingModel;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobFairActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * The job fair as the meeting list hands it on. JobFairActivity reads its fields in order as
     * id, (type), title, city, address, (distance), time, (contact), capacity, (company id).
     */
    static Intent jobFair(String id) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeInt(RecruitmentMeetingModel.MeetingType.TYPE_JOB_FAIR.ordinal());
        parcel.writeString("北京高校秋季双选会");
        parcel.writeString("北京");
        parcel.writeString("清华大学综合体育馆");
        parcel.writeValue(null);
        parcel.writeString("2030-11-02 09:00");
        parcel.writeString(null);
        parcel.writeInt(300);
        parcel.writeString("");
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobFairActivity.class);
        return intent.putExtra("param_recruitment_meeting", RecruitmentMeetingModel.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void attendingAJobFairAddsMeToItsAttendees() {
        Screens.login("13800000001", "zhangwei123");
        JobFairActivity fair = Screens.start(JobFairActivity.class, jobFair("602"));
        Screens.waitUntil(() -> fair.findViewById(R.id.button_attend) != null);
        assertTrue(Screens.texts(fair).containsAll(Arrays.asList("北京高校秋季双选会", "北京", "清华大学综合体育馆", "2030-11-02 09:00", "我想去")));
        assertEquals(1, ((ViewGroup) fair.findViewById(R.id.horizontal_avatar_container)).getChildCount());

        fair.findViewById(R.id.button_attend).performClick();
        Screens.waitUntil(() -> "已报名".equals(((TextView) fair.findViewById(R.id.button_attend)).getText().toString()));
        assertTrue(StubServer.record("events", "602").optJSONArray("attendees").toString().contains("\"1\""));

        JobFairActivity again = Screens.start(JobFairActivity.class, jobFair("602"));
        Screens.waitUntil(() -> again.findViewById(R.id.button_attend) != null);
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.horizontal_avatar_container)).getChildCount());
        assertTrue(Screens.texts(again).contains("已报名"));
    }

    @Test
    public void aCampusTalkOpenedAsAJobFairShowsTheServerError() {
        Screens.login("13800000001", "zhangwei123");
        JobFairActivity fair = Screens.start(JobFairActivity.class, jobFair("601"));
        Screens.waitUntil(() -> Screens.texts(fair).contains("服务器出错了，请稍后再试"));
    }
}
