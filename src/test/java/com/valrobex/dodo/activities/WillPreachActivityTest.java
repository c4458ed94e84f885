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
public class WillPreachActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsTheTalkWithItsCompanyAndAttendingAddsMe() {
        // the campus talk as the meeting list hands it on; WillPreachActivity reads its fields in order as
        // id, (type), title, city, address, (distance), time, (contact), (capacity), company id
        Parcel parcel = Parcel.obtain();
        parcel.writeString("601");
        parcel.writeInt(RecruitmentMeetingModel.MeetingType.TYPE_WILL_PREACH.ordinal());
        parcel.writeString("星海科技校园宣讲会");
        parcel.writeString("北京");
        parcel.writeString("北京大学百周年纪念讲堂");
        parcel.writeValue(null);
        parcel.writeString("2030-10-15 14:00");
        parcel.writeString(null);
        parcel.writeInt(200);
        parcel.writeString("11");
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WillPreachActivity.class)
                .putExtra("param_recruitment_meeting", RecruitmentMeetingModel.CREATOR.createFromParcel(parcel));

        Screens.login("13800000005", "chenjing123");
        WillPreachActivity talk = Screens.start(WillPreachActivity.class, intent);
        Screens.waitUntil(() -> talk.findViewById(R.id.button_attend) != null);
        String texts = Screens.texts(talk).toString();
        assertTrue(texts, texts.contains("2030-10-15 14:00") && texts.contains("北京 - 北京大学百周年纪念讲堂"));
        assertTrue(texts, Screens.texts(talk).containsAll(Arrays.asList("星海科技", "星海科技是一家专注于企业云服务的互联网公司。", "我想去")));
        assertEquals(1, ((ViewGroup) talk.findViewById(R.id.horizontal_avatar_container)).getChildCount());

        talk.findViewById(R.id.button_attend).performClick();
        Screens.waitUntil(() -> "已报名".equals(((TextView) talk.findViewById(R.id.button_attend)).getText().toString()));
        assertTrue(StubServer.record("events", "601").optJSONArray("attendees").toString().contains("\"5\""));
    }
}
