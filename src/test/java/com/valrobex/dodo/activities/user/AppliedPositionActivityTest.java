package com.valrobex.dodo.activities.user;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.model.AppliedPositionListItemModel;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppliedPositionActivityTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** The applications the tab lists, as "title status". */
    static List<String> tab(AppliedPositionActivity screen, int index) {
        List<String> rows = new ArrayList<>();
        if (screen.fragments.get(index).adapter != null) {
            for (Object item : ((com.valrobex.dodo.views.adapters.BaseListAdapter<?, ?>) screen.fragments.get(index).adapter).items) {
                AppliedPositionListItemModel a = (AppliedPositionListItemModel) item;
                rows.add(a.title + " " + a.status);
            }
        }
        return rows;
    }

    public static AppliedPositionActivity openFromTheMeTab() {
        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.waitWhileTimePasses(() -> Screens.texts(main).contains("我申请的职位"));
        Screens.click(main, "我申请的职位");
        return (AppliedPositionActivity) Screens.next(main);
    }

    @Test
    public void showsANewApplicationUnderAllButNotUnderViewed() {
        Screens.login("13800000001", "zhangwei123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class).putExtra("param_position_id", "102");
        PositionDetailActivity detail = Screens.start(PositionDetailActivity.class, intent);
        Screens.waitWhileTimePasses(() -> Screens.texts(detail).contains("Android开发实习生"));
        detail.findViewById(R.id.post_position).performClick();
        Screens.idle();
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> Screens.texts(detail).contains("已投递"));

        AppliedPositionActivity applied = openFromTheMeTab();
        Screens.waitWhileTimePasses(() -> tab(applied, 0).equals(Arrays.asList("Android开发实习生 0", "产品经理 0")));
        assertTrue(Screens.texts(applied).contains("未读"));
        Screens.click(applied, "被查看");
        Screens.waitWhileTimePasses(() -> !applied.loadTasks.containsKey(1) && !applied.firstLoad[1]);
        assertEquals(0, tab(applied, 1).size());
    }
}
