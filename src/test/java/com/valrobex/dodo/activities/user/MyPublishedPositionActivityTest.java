package com.valrobex.dodo.activities.user;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.stubserver.StubServer;
import com.valrobex.dodo.views.adapters.PositionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPublishedPositionActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private static void setStatusFromDetail(PositionDetailActivity detail, String dialogTitle) {
        detail.findViewById(R.id.set_position_outdated).performClick();
        Screens.idle();
        MaterialDialog confirm = (MaterialDialog) Screens.dialog();
        assertTrue(Screens.texts(detail).contains(dialogTitle));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void theHeaderOfAPositionListOpensMyPublishedPositions() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new PositionAdapter(host, new ArrayList<>(), (byte) 0));
        host.setContentView(list);
        Screens.idle();
        list.getChildAt(0).performClick();
        assertEquals(MyPublishedPositionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerSetsAPositionOutdatedAndActiveAgainFromItsDetail() {
        Screens.login("13800000005", "chenjing123");
        MyPublishedPositionActivity mine = Screens.start(MyPublishedPositionActivity.class);
        Screens.waitUntil(() -> Screens.texts(mine).contains("初中数学家教"));
        assertTrue(Screens.texts(mine).contains("查看简历(0)"));
        Screens.click(mine, "初中数学家教");
        PositionDetailActivity detail = (PositionDetailActivity) Screens.next(mine);
        Screens.waitUntil(() -> Screens.texts(detail).contains("设为过期"));
        assertFalse(Screens.texts(detail).contains(detail.getString(R.string.job_detail_post_job)));

        setStatusFromDetail(detail, "设为过期");
        TextView button = (TextView) detail.findViewById(R.id.set_position_outdated);
        Screens.waitUntil(() -> "重新开放".contentEquals(button.getText()));
        assertEquals(2, StubServer.record("positions", "106").optInt("status"));

        // a pull on the list shows the change there
        ((NewRecyclerListFragment) mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).refreshListener.onRefresh();
        Screens.waitUntil(() -> Screens.texts(mine).contains("职位已过期"));

        setStatusFromDetail(detail, "重新开放职位");
        Screens.waitUntil(() -> "设为过期".contentEquals(button.getText()));
        assertEquals(1, StubServer.record("positions", "106").optInt("status"));
    }

    @Test
    public void anotherUsersPositionsOpenWithoutTheirResumes() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPublishedPositionActivity.class)
                .putExtra("param_user_id", "3").putExtra("name", "王芳");
        MyPublishedPositionActivity theirs = Screens.start(MyPublishedPositionActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(theirs).contains("Android开发实习生"));
        List<String> texts = Screens.texts(theirs);
        assertTrue(texts.toString(), texts.contains("王芳发布的职位") && texts.contains("Java后端开发工程师"));
        assertFalse(texts.toString(), texts.contains("查看简历(1)") || texts.contains("查看简历(0)"));
    }

    @Test
    public void theListLoadsAgainAfterTheScreenIsTurned() {
        Screens.login("13800000005", "chenjing123");
        org.robolectric.android.controller.ActivityController<MyPublishedPositionActivity> controller =
                Robolectric.buildActivity(MyPublishedPositionActivity.class).setup();
        Screens.waitUntil(() -> Screens.texts(controller.get()).contains("初中数学家教"));
        MyPublishedPositionActivity turned = controller.recreate().get();
        Screens.waitUntil(() -> Screens.texts(turned).contains("初中数学家教"));
    }
}
