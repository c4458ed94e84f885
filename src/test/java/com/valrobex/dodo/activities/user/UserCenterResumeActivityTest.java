package com.valrobex.dodo.activities.user;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterResumeActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
    }

    @Test
    public void showsTheWholeResumeAndItsReadOnlyPreview() {
        UserCenterResumeActivity hub = Screens.start(UserCenterResumeActivity.class);
        Screens.waitUntil(() -> Screens.texts(hub).contains("校园二手交易平台"));
        assertFalse(Screens.texts(hub).contains("热爱编程，做事踏实，希望从事后端开发工作。"));
        hub.findViewById(R.id.show_more_info).performClick();
        List<String> texts = Screens.texts(hub);
        assertTrue(texts.contains("热爱编程，做事踏实，希望从事后端开发工作。"));
        assertTrue(texts.contains("全职 北京 后端开发"));
        assertTrue(texts.contains("年级前百分之二"));

        hub.findViewById(R.id.resume_preview).performClick();
        Activity preview = Screens.next(hub);
        assertEquals(UserResumePreviewActivity.class, preview.getClass());
        Screens.waitUntil(() -> Screens.texts(preview).contains("热爱编程，做事踏实，希望从事后端开发工作。"));
        assertTrue(Screens.texts(preview).contains("北京大学"));
        assertFalse(Screens.texts(preview).contains(hub.getString(R.string.resume_edit_basic_info)));
        assertFalse(Screens.texts(preview).contains(hub.getString(R.string.resume_add_work_experience)));
    }

    @Test
    public void deletingTheOnlyEducationTakesItOffTheResume() {
        UserCenterResumeActivity hub = Screens.start(UserCenterResumeActivity.class);
        java.util.function.Supplier<android.view.ViewGroup> educations = () -> hub.findViewById(R.id.resume_item_container);
        Screens.waitUntil(() -> educations.get() != null && educations.get().getChildCount() == 1);
        educations.get().getChildAt(0).performClick();
        Activity detail = Screens.next(hub);
        assertEquals(EducationDetailActivity.class, detail.getClass());
        shadowOf(detail).clickMenuItem(R.id.resume_delete_button);
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(detail::isFinishing);
        Screens.returnResult(detail, hub);
        Screens.waitUntil(() -> educations.get().getChildCount() == 0);
    }
}
