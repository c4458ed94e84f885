package com.valrobex.dodo.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneActivityTest {
    private static final String PHONE = "13900000009";

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void registersByPhoneThenInfoThenRecommendedFriendsAndOpensTheMainScreen() {
        RegisterPhoneActivity phone = Screens.start(RegisterPhoneActivity.class);
        RegisterInfoActivity info = (RegisterInfoActivity) verifyPhone(phone, PHONE, "newuser_1");

        Screens.type(info, R.id.register_name, "孙悦");
        info.findViewById(R.id.choose_school_layout).performClick();
        choose(info, "复旦");
        info.findViewById(R.id.choose_major_layout).performClick();
        choose(info, "软件");
        chooseGender(info, 1);
        Screens.type(info, R.id.register_invitation_code, "ZW2024");
        info.findViewById(R.id.register_btn).performClick();

        Screens.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        Activity friends = Screens.next(info);
        assertEquals(RecommendFriendsListActivity.class, friends.getClass());
        Screens.waitUntil(() -> Screens.dialog() == null);
        friends.findViewById(R.id.button_attend).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = StubServer.userByPhone(PHONE);
        assertEquals(user.optString("id"), CurrentUser.getUserId());
        assertEquals("孙悦", user.optString("name"));
        assertEquals(2, user.optInt("sex"));
        assertEquals(1, user.optInt("state"));
        assertEquals("1", user.optString("inviter"));
        JSONObject education = user.optJSONArray("education").optJSONObject(0);
        assertEquals("复旦大学", education.optString("school"));
        assertEquals("软件工程", education.optString("major"));
    }

    @Test
    public void refusesABadPasswordARegisteredPhoneAndAWrongCode() {
        RegisterPhoneActivity phone = Screens.start(RegisterPhoneActivity.class);
        Screens.type(phone, R.id.register_phone_edittext, PHONE);
        Screens.type(phone, R.id.register_password_edittext, "short");
        phone.findViewById(R.id.register_get_confirm_code).performClick();
        assertEquals(phone.getString(R.string.password_match_error), ShadowToast.getTextOfLatestToast());

        Screens.type(phone, R.id.register_phone_edittext, "13800000001");
        Screens.type(phone, R.id.register_password_edittext, "newuser_1");
        phone.findViewById(R.id.register_get_confirm_code).performClick();
        Screens.waitUntil(() -> Screens.dialog() != null);
        assertTrue(Screens.texts(phone).contains("该手机号已注册"));
        assertNull(StubServer.lastSmsCode("13800000001"));
        Screens.dialog().dismiss();

        Screens.type(phone, R.id.register_phone_edittext, PHONE);
        phone.findViewById(R.id.register_get_confirm_code).performClick();
        Screens.waitUntil(() -> StubServer.lastSmsCode(PHONE) != null);
        Screens.type(phone, R.id.register_code_edittext, "000000".equals(StubServer.lastSmsCode(PHONE)) ? "111111" : "000000");
        phone.findViewById(R.id.register_btn).performClick();
        Screens.waitUntil(() -> phone.getString(R.string.confirm_code_hint_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void registrationInWorkNeedsACompanyAndAValidInviteCode() {
        RegisterPhoneActivity phone = Screens.start(RegisterPhoneActivity.class);
        RegisterInfoActivity info = (RegisterInfoActivity) verifyPhone(phone, PHONE, "newuser_1");
        Screens.type(info, R.id.register_name, "孙悦");
        info.findViewById(R.id.choose_school_layout).performClick();
        choose(info, "浙江");
        info.findViewById(R.id.choose_major_layout).performClick();
        choose(info, "金融");
        chooseGender(info, 0);
        info.findViewById(R.id.is_in_work).performClick();
        info.findViewById(R.id.register_btn).performClick();
        assertEquals(info.getString(R.string.no_empty_company), ShadowToast.getTextOfLatestToast());

        Screens.type(info, R.id.register_company, "星海科技");
        Screens.type(info, R.id.register_career, "测试工程师");
        Screens.type(info, R.id.register_invitation_code, "NOSUCH");
        info.findViewById(R.id.register_btn).performClick();
        Screens.waitUntil(() -> Screens.texts(info).contains("邀请码无效"));
        assertNull(StubServer.userByPhone(PHONE));
    }

    /** Asks for the SMS code, enters what the server sent and returns the info screen that opens. */
    private static Activity verifyPhone(RegisterPhoneActivity phone, String number, String password) {
        Screens.type(phone, R.id.register_phone_edittext, number);
        Screens.type(phone, R.id.register_password_edittext, password);
        phone.findViewById(R.id.register_get_confirm_code).performClick();
        Screens.waitUntil(() -> StubServer.lastSmsCode(number) != null);
        Screens.type(phone, R.id.register_code_edittext, StubServer.lastSmsCode(number));
        phone.findViewById(R.id.register_btn).performClick();
        Screens.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Activity info = Screens.next(phone);
        assertEquals(RegisterInfoActivity.class, info.getClass());
        return info;
    }

    /** In the chooser the info screen opened, searches for the query and taps the first match. */
    private static void choose(Activity info, String query) {
        Activity chooser = Screens.next(info);
        Screens.waitUntil(() -> find(chooser.getWindow().getDecorView(), SearchView.class) != null);
        find(chooser.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.recycler_list);
        Screens.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(chooser.isFinishing());
        Screens.returnResult(chooser, info);
    }

    private static void chooseGender(Activity info, int index) {
        info.findViewById(R.id.choose_gender_layout).performClick();
        RecyclerView genders = ((MaterialDialog) Screens.dialog()).getRecyclerView();
        Screens.waitUntil(() -> genders.getChildCount() > index);
        genders.getChildAt(index).performClick();
        Screens.idle();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
