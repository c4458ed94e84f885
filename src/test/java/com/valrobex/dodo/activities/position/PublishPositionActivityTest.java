package com.valrobex.dodo.activities.position;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.InputAddressActivity;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.user.MyPublishedPositionActivity;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.widgets.SelectableBeginEndTwoTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishPositionActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static MaterialDialog tap(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        Screens.idle();
        return (MaterialDialog) Screens.dialog();
    }

    private static void type(MaterialDialog dialog, String text) {
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
    }

    private static void salary(PublishPositionActivity form, int unitId, String min, String max) {
        MaterialDialog dialog = tap(form, R.id.publish_condition_salary);
        ((RadioGroup) dialog.findViewById(R.id.salary_unit)).check(unitId);
        ((EditText) dialog.findViewById(R.id.salary_min)).setText(min);
        ((EditText) dialog.findViewById(R.id.salary_max)).setText(max);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.idle();
    }

    private static String row(Activity screen, int rowId) {
        return ((SelectableBeginEndTwoTextView) screen.findViewById(rowId)).getEndText();
    }

    private static PublishPositionActivity openForm() {
        Screens.login("13800000003", "wangfang123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        shadowOf(mine).clickMenuItem(R.id.publish_position);
        return (PublishPositionActivity) Screens.next(mine);
    }

    @Test
    public void publishesAPositionThatShowsInMyPositionsAndInTheFeed() {
        Screens.login("13800000003", "wangfang123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(mine).contains("Java后端开发工程师"));
        shadowOf(mine).clickMenuItem(R.id.publish_position);
        PublishPositionActivity form = (PublishPositionActivity) Screens.next(mine);

        type(tap(form, R.id.publish_position_name), "测试开发工程师");
        Screens.chooseItem(tap(form, R.id.publish_work_type), "全职");
        Screens.chooseItem(tap(form, R.id.publish_condition_degree), "本科");
        salary(form, R.id.salary_unit_day, "150", "200");
        type(tap(form, R.id.publish_company_name), "  晨光工作室 ");
        Screens.chooseItem(tap(form, R.id.publish_company_type), "民营企业");
        form.findViewById(R.id.publish_work_address).performClick();
        InputAddressActivity address = (InputAddressActivity) Screens.next(form);
        address.findViewById(R.id.choose_district).performClick();
        Screens.idle();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((EditText) address.findViewById(R.id.input_address)).setText("中关村大街1号");
        address.findViewById(R.id.save).performClick();
        assertTrue(address.isFinishing());
        Screens.returnResult(address, form);
        ((EditText) form.findViewById(R.id.publish_position_description)).setText("负责接口测试");

        assertEquals("晨光工作室", row(form, R.id.publish_company_name));
        assertTrue(row(form, R.id.publish_work_address), row(form, R.id.publish_work_address).endsWith(" 中关村大街1号"));
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        Screens.waitUntil(form::isFinishing);

        JSONObject published = null;
        for (JSONObject p : StubServer.records("positions")) {
            if (p.optString("title").equals("测试开发工程师")) {
                published = p;
            }
        }
        assertEquals("3", published.optString("publisher_id"));
        assertEquals("晨光工作室", published.optString("company_name"));
        assertEquals(1, published.optInt("type"));
        assertEquals(2, published.optInt("education_id"));
        assertEquals(2, published.optInt("company_type"));
        assertEquals("中关村大街1号", published.optString("address"));
        assertEquals(3, published.optJSONObject("salary").optInt("type"));
        assertEquals(200, published.optJSONObject("salary").optInt("max"));
        Screens.waitUntil(() -> Screens.texts(mine).contains("测试开发工程师"));

        Screens.login("13800000001", "zhangwei123");
        MainActivity main = Screens.start(MainActivity.class);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycler_list);
        Screens.waitUntil(() -> {
            if (Screens.texts(main).contains("测试开发工程师")) {
                return true;
            }
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            Screens.idle();
            return Screens.texts(main).contains("测试开发工程师");
        });
        Screens.waitForRequest(main.getSupportFragmentManager().getFragments().get(0), "loader");
    }

    @Test
    public void asksForEachMissingFieldBeforePosting() {
        PublishPositionActivity form = openForm();
        int before = StubServer.records("positions").size();
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_name_incomplete), ShadowToast.getTextOfLatestToast());
        type(tap(form, R.id.publish_position_name), "店员");
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_work_type_incomplete), ShadowToast.getTextOfLatestToast());
        Screens.chooseItem(tap(form, R.id.publish_work_type), "兼职");
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_salary_text_incomplete), ShadowToast.getTextOfLatestToast());
        tap(form, R.id.publish_condition_salary).getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(form.getString(R.string.position_salary_no_limit), row(form, R.id.publish_condition_salary));
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_company_name_incomplete), ShadowToast.getTextOfLatestToast());
        type(tap(form, R.id.publish_company_name), "   ");
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_company_name_incomplete), ShadowToast.getTextOfLatestToast());
        type(tap(form, R.id.publish_company_name), "小店");
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        assertEquals(form.getString(R.string.position_company_city_incomplete), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        Screens.settle(300);
        assertEquals(before, StubServer.records("positions").size());
    }

    @Test
    public void rejectsSalaryTextThatIsNotANumberAndOrdersTheBounds() {
        PublishPositionActivity form = openForm();
        salary(form, R.id.salary_unit_month, "5k", "8000");
        assertEquals(form.getString(R.string.salary_bad_input), ShadowToast.getTextOfLatestToast());
        assertNull(form.salary);
        salary(form, R.id.salary_unit_month, "-3", "8000");
        assertNull(form.salary);

        salary(form, R.id.salary_unit_week, "8000", "5000");
        assertEquals(5000, form.salary.min);
        assertEquals(8000, form.salary.max);
        MaterialDialog again = tap(form, R.id.publish_condition_salary);
        assertEquals(R.id.salary_unit_week, ((RadioGroup) again.findViewById(R.id.salary_unit)).getCheckedRadioButtonId());
        assertEquals("5000", ((EditText) again.findViewById(R.id.salary_min)).getText().toString());
        again.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(form.salary.noLimit);
    }

    @Test
    public void editsOwnPositionFromItsDetail() {
        Screens.login("13800000005", "chenjing123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(mine).contains("初中数学家教"));
        Screens.click(mine, "初中数学家教");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(mine);
        Screens.waitUntil(() -> Screens.texts(detail).contains("初中数学家教"));
        int before = StubServer.records("positions").size();
        detail.findViewById(R.id.edit_position_content).performClick();
        PublishPositionActivity form = (PublishPositionActivity) Screens.next(detail);
        assertTrue(form instanceof EditJobActivity);
        assertEquals("初中数学家教", row(form, R.id.publish_position_name));
        assertTrue(Screens.texts(form).contains(form.getString(R.string.update)));

        type(tap(form, R.id.publish_position_name), "高中数学家教");
        shadowOf(form).clickMenuItem(R.id.action_publish_position);
        Screens.waitUntil(form::isFinishing);
        JSONObject edited = StubServer.record("positions", "106");
        assertEquals("高中数学家教", edited.optString("title"));
        assertEquals(before, StubServer.records("positions").size());
        // what the form was not asked to change stays as it was
        assertEquals("个人", edited.optString("company_name"));
        assertEquals("310100", edited.optString("city_id"));
        assertEquals("上海市杨浦区", edited.optString("address"));
        assertEquals("每周两次，每次两小时。", edited.optString("description"));
        assertEquals(4, edited.optJSONObject("salary").optInt("type"));
        assertEquals(120, edited.optJSONObject("salary").optInt("max"));
        assertEquals(1, edited.optInt("status"));
    }
}
