package com.valrobex.dodo.activities.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.Screens;
import com.valrobex.dodo.activities.SimpleScannerActivity;
import com.valrobex.dodo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWealthActivityTest {
    private MyWealthActivity wealth;

    @Before
    public void openMyWealth() throws Exception {
        StubServer.start();
        StubServer.reset();
        Screens.login("13800000001", "zhangwei123");
        wealth = Screens.start(MyWealthActivity.class);
        Screens.waitUntil(() -> Screens.texts(wealth).contains("75"));
    }

    /** Scans a code with the scanner stand-in, as the camera would read it, and hands the result back. */
    private void scan(String code) {
        wealth.findViewById(R.id.scan).performClick();
        Screens.allowPermissions(wealth);
        Activity scanner = Screens.next(wealth);
        assertEquals(SimpleScannerActivity.class, scanner.getClass());
        ((EditText) scanner.findViewById(R.id.scanner_code_input)).setText(code);
        scanner.findViewById(R.id.scanner_confirm).performClick();
        Screens.returnResult(scanner, wealth);
    }

    @Test
    public void showsTheBalanceAndTheTasks() {
        List<String> texts = Screens.texts(wealth);
        assertTrue(texts.contains(wealth.getString(R.string.currency_description_title)));
        assertTrue(texts.contains("完善个人资料"));
        assertTrue(texts.contains("上传头像"));
    }

    @Test
    public void paysTheAmountAShopTerminalAsksFor() {
        scan(StubServer.requestPayment("951", 30));
        MaterialDialog confirm = (MaterialDialog) Screens.dialog();
        assertEquals(String.format(wealth.getString(R.string.wealth_pay_confirm), 30, 0.3), confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(45, StubServer.wealth("1"));
        Screens.waitUntil(() -> Screens.texts(wealth).contains("45"));
    }

    @Test
    public void paysAShopFromItsPrintedCode() {
        scan("niubi2:951;燕园打印社");
        MaterialDialog payment = (MaterialDialog) Screens.dialog();
        assertEquals(String.format(wealth.getString(R.string.wealth_pay), "燕园打印社"), payment.getTitleView().getText().toString());
        ((EditText) payment.findViewById(R.id.payment_wealth)).setText("20");
        payment.getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> StubServer.wealth("1") == 55);
    }

    @Test
    public void paysOverHttps() {
        StubServer.setCleartextRefused(true);
        try {
            scan(StubServer.requestPayment("951", 30));
            ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
            Screens.waitUntil(() -> StubServer.wealth("1") == 45);
            scan("niubi2:951;燕园打印社");
            MaterialDialog payment = (MaterialDialog) Screens.dialog();
            ((EditText) payment.findViewById(R.id.payment_wealth)).setText("20");
            payment.getActionButton(DialogAction.POSITIVE).performClick();
            Screens.waitUntil(() -> StubServer.wealth("1") == 25);
        } finally {
            StubServer.setCleartextRefused(false);
        }
    }

    @Test
    public void limitsAShopPaymentToTheBalance() {
        scan("niubi2:951;燕园打印社");
        EditText amount = (EditText) Screens.dialog().findViewById(R.id.payment_wealth);
        amount.setText("500");
        assertEquals("75", amount.getText().toString());
        amount.setText("007");
        assertEquals("7", amount.getText().toString());
    }

    @Test
    public void refusesCodesItCannotPay() {
        scan("http://www.app.example/");
        assertEquals(wealth.getString(R.string.wealth_scan_failed), ShadowToast.getTextOfLatestToast());

        scan("niubi:s1;k1;abc");
        assertEquals(wealth.getString(R.string.wealth_pay_failed), ((MaterialDialog) Screens.dialog()).getTitleView().getText().toString());
        assertEquals(75, StubServer.wealth("1"));
    }

    @Test
    public void reportsTheServersRefusalOfAPaymentAlreadyMade() {
        String code = StubServer.requestPayment("951", 10);
        scan(code);
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> StubServer.wealth("1") == 65);
        scan(code);
        ((MaterialDialog) Screens.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitUntil(() -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(65, StubServer.wealth("1"));
    }

    @Test
    public void opensTheBasicInfoForAnUnfinishedProfileTask() {
        Screens.click(wealth, "获取");
        Screens.waitUntil(() -> Screens.next(wealth) instanceof UserBasicInfoActivity);
    }

    @Test
    public void aRowThatShowedADoneTaskShowsAnOpenOneEnabled() {
        RecyclerView list = (RecyclerView) wealth.findViewById(R.id.recycler_list);
        RecyclerView.ViewHolder done = null;
        int open = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View action = list.getChildAt(i).findViewById(R.id.action);
            if (action != null && action.isEnabled()) {
                open = list.getChildAdapterPosition(list.getChildAt(i));
            } else if (action != null) {
                done = list.getChildViewHolder(list.getChildAt(i));
            }
        }
        // the list hands the row of a done task on to an open one, as when it scrolls or reloads
        list.getAdapter().onBindViewHolder(done, open);
        assertTrue(done.itemView.findViewById(R.id.action).isEnabled());
    }

    @Test
    public void aTaskCheckAnsweredAfterTheScreenClosedIsDropped() {
        Screens.beforeAnswers(1, () -> {
            Screens.click(wealth, "获取");
            Screens.back(wealth);
        });
        assertTrue(wealth.isDestroyed());
    }

    @Test
    public void listsTheWealthHistory() {
        wealth.findViewById(R.id.bill_detail).performClick();
        Activity history = Screens.next(wealth);
        assertEquals(WealthHistoryActivity.class, history.getClass());
        Screens.waitUntil(() -> Screens.texts(history).contains("注册奖励"));
        assertFalse(Screens.texts(history).isEmpty());
    }
}
