package com.valrobex.dodo.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumePreviewActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** Opens the resume check from the apply dialog of a position, as a job seeker does. */
    private static ResumePreviewActivity previewFromAPosition(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class);
        intent.putExtra("param_position_id", "101");
        PositionDetailActivity position = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitUntil(() -> position.findViewById(R.id.post_position) != null && position.findViewById(R.id.post_position).isShown());
        position.findViewById(R.id.post_position).performClick();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        ResumePreviewActivity preview = (ResumePreviewActivity) Screens.next(position);
        Screens.waitUntil(() -> Screens.texts(preview).contains(name));
        return preview;
    }

    @Test
    public void confirmsACompleteResume() {
        Screens.login("13800000001", "zhangwei123");
        ResumePreviewActivity preview = previewFromAPosition("张伟");
        Screens.waitUntil(() -> Screens.texts(preview).contains("校园二手交易平台")); // the résumé's sections follow its header
        ResumePreviewActivity turned = Screens.turn(preview); // the system makes the screen again from its saved state
        Screens.waitUntil(() -> Screens.texts(turned).contains("校园二手交易平台"));
        turned.findViewById(R.id.resume_preview_confirm).performClick();
        Screens.waitUntil(turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
    }

    @Test
    public void namesTheMissingItemsOfAnIncompleteResume() {
        Screens.login("13800000005", "chenjing123");
        ResumePreviewActivity preview = previewFromAPosition("陈静");
        String hint = String.format(preview.getString(R.string.resume_incomplete_hint), "求职意向、自我评价");
        // the hint stays in front of the résumé, whose own loading dialog came and went after it
        Screens.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && hint.equals(((MaterialDialog) dialog).getContentView().getText().toString())));
        preview.findViewById(R.id.resume_preview_confirm).performClick();
        Screens.settle(300);
        assertFalse(preview.isFinishing());
    }

    @Test
    public void anIncompleteResumeClosedBeforeItsCheckAnswersShowsNoHint() {
        Screens.login("13800000005", "chenjing123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumePreviewActivity.class);
        intent.putExtra("user_id", StubServer.userByPhone("13800000005").optString("id"));
        ActivityController<ResumePreviewActivity> preview = Robolectric.buildActivity(ResumePreviewActivity.class, intent);
        Screens.beforeAnswers(2, () -> { // the user's info and the check
            preview.setup().get().findViewById(R.id.resume_preview_cancel).performClick();
            preview.pause().stop().destroy();
        });
        String hint = String.format(preview.get().getString(R.string.resume_incomplete_hint), "求职意向、自我评价");
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof MaterialDialog
                && hint.equals(((MaterialDialog) dialog).getContentView().getText().toString())));
    }

    @Test
    public void showsTheResumeThatArrivedWhileTheUserWasAway() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumePreviewActivity.class);
        intent.putExtra("user_id", StubServer.userByPhone("13800000001").optString("id"));
        ActivityController<ResumePreviewActivity> preview = Robolectric.buildActivity(ResumePreviewActivity.class, intent);
        // the user leaves the screen before the user's info arrives, and comes back to it later
        StubServer.whileAnswersWait(() -> preview.setup().pause().saveInstanceState(new Bundle()).stop());
        Screens.waitUntil(() -> preview.get().getSupportFragmentManager().findFragmentById(R.id.resume_body_container) != null);
        preview.restart().resume();
        Screens.waitUntil(() -> Screens.texts(preview.get()).contains("张伟"));
        preview.pause().stop().destroy();
    }
}
