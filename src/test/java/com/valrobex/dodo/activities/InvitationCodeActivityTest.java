package com.valrobex.dodo.activities;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.user.MyWealthActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void showsMyInviterAndMyCodeFromTheWealthScreen() {
        Screens.login("13800000002", "lina123456");
        MyWealthActivity wealth = Screens.start(MyWealthActivity.class);
        Screens.settle(500);
        shadowOf(wealth).clickMenuItem(R.id.invitation_code);
        Activity invitation = Screens.next(wealth);
        assertEquals(InvitationCodeActivity.class, invitation.getClass());

        Screens.waitUntil(() -> Screens.texts(invitation).contains(String.format(invitation.getString(R.string.you_have_already_invite_by_placeholder), "张伟")));
        assertTrue(Screens.texts(invitation).contains(invitation.getString(R.string.my_inviter)));
        assertTrue(Screens.texts(invitation).contains(invitation.getString(R.string.my_invitation_code)));
    }

    @Test
    public void redeemsAnInvitationCodeAndRefusesAnUnknownOne() {
        Screens.login("13800000005", "chenjing123");
        Activity invitation = Screens.start(InvitationCodeActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), InvitationCodeActivity.class)
                        .putExtra("param_invitation_code", "CJ2024"));
        Screens.waitUntil(() -> invitation.findViewById(R.id.apply) != null);
        int before = StubServer.wealth("1");

        Screens.type(invitation, R.id.input_invitation_code, "NOSUCH");
        invitation.findViewById(R.id.apply).performClick();
        Screens.waitUntil(() -> Screens.texts(invitation).contains(invitation.getString(R.string.use_invitation_code_failed_check_it)));
        Screens.dialog().dismiss();
        assertTrue(invitation.findViewById(R.id.apply).isEnabled());

        Screens.type(invitation, R.id.input_invitation_code, "ZW2024");
        invitation.findViewById(R.id.apply).performClick();
        String congratulation = String.format(invitation.getString(R.string.use_invitation_code_success_congratulation), "张伟");
        Screens.waitUntil(() -> Screens.texts(invitation).contains(congratulation));
        ((MaterialDialog) Screens.dialog()).cancel();
        Screens.idle();
        assertTrue(Screens.texts(invitation).contains(String.format(invitation.getString(R.string.you_have_already_invite_by_placeholder), "张伟")));
        assertEquals("1", StubServer.userByPhone("13800000005").optString("inviter"));
        assertEquals(before + 20, StubServer.wealth("1"));
    }
}
