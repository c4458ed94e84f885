/*
 * Shows the user's wealth balance and task list in a hosted fragment and handles payments made by
 * scanning a code. Each resume fetches the wealth record through UserApi. That record's balance,
 * invitation code and tasks are pushed into the fragment's adapter and kept in wealthInfo for the
 * invitation-code menu item and the shop payment dialog. A scan result is tried against two text
 * formats, and a match opens a confirm or amount dialog. Confirming posts to a payment endpoint,
 * and the shared paymentCallback shows the outcome and refetches the balance when the server
 * reports success.
 */
package com.valrobex.dodo.activities.user;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.activities.InvitationCodeActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.fragments.MyWealthFragment;
import com.valrobex.dodo.model.WealthTaskModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWealthActivity extends BaseActivity2 {

    /**
     * Created on first launch, or looked up in the fragment manager after recreation, so it always
     * points at the fragment currently in the container.
     */
    private MyWealthFragment wealthFragment;
    /**
     * Stays null until the first successful fetch; the menu handler and the shop dialog both check
     * for that.
     */
    private WealthTaskModel wealthInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the fragment itself, so adding a new one
        // here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            wealthFragment = MyWealthFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, wealthFragment).commit();
        } else {
            wealthFragment = (MyWealthFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        // Inflated here but inflated again for every shop payment, so each dialog gets its own
        // fresh view.
        paymentView = LayoutInflater.from(this).inflate(R.layout.payment_view, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the balance current after returning from other screens,
        // such as the invitation code screen.
        refreshWealth();
    }

    private void refreshWealth() {
        UserApi.getWealth(new Callback<WealthTaskModel>() {
            @Override
            public void onSuccess(WealthTaskModel wealthTaskModel) {
                wealthInfo = wealthTaskModel;
                if (wealthFragment != null) {
                    MyWealthFragment fragment = wealthFragment;
                    // Updates are skipped while the fragment is not visible, but wealthInfo is
                    // still stored for later use.
                    if (fragment.isVisible()) {
                        fragment.shareContent = wealthTaskModel.code;
                        MyWealthFragment.WealthAdapter adapter = fragment.wealthAdapter;
                        adapter.currency = wealthTaskModel.wealth;
                        // The wealth is shown in the first header item
                        if (adapter.firstCount <= 0) {
                            // Guard on the adapter's header count: with no header items, position
                            // 0 would be invalid, so the callback throws instead of notifying.
                            throw new IndexOutOfBoundsException("The given position 0 is not within the position bounds for header items [0 - "
                                    + (adapter.firstCount - 1) + "].");
                        }
                        adapter.notifyItemChanged(0);
                        // Hands the task list to the fragment; the false flag is passed on both
                        // the success and failure paths.
                        fragment.onDataLoaded(wealthTaskModel.tasks, false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (wealthFragment != null) {
                    // Passing null tells the fragment the load finished with no data, so it can
                    // end its loading state.
                    wealthFragment.onDataLoaded(null, false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_wealth, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item does nothing until a wealth record has loaded, because the invitation code
        // comes from that record.
        if (item.getItemId() == R.id.invitation_code && wealthInfo != null) {
            Intent intent = new Intent(this, InvitationCodeActivity.class);
            intent.putExtra("param_invitation_code", wealthInfo.code);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 1243 is handled; data is read without a null
        // check, so that result must carry an intent.
        if (resultCode == RESULT_OK && requestCode == 1243) {
            String result = data.getStringExtra("scan_result");
            String.format("scanResult: %s", result);
            // Both parsers run on the same text, but the prefix checks mean at most one can match;
            // a scan payment takes precedence in the branches below.
            ScanPayment sp = parseScanPayment(result);
            ShopPayment shopPayment = parseShopPayment(result);
            if (sp != null) {
                // An amount that failed to parse is stored as -1, so both it and zero fall into
                // the failure dialog.
                if (sp.amount > 0) {
                    // The title gets the raw amount and the amount divided by 100; for example,
                    // 250 fills in as 250 and 2.5.
                    new MaterialDialog.Builder(MyWealthActivity.this)
                            .title(String.format(getString(R.string.wealth_pay_confirm), sp.amount, (sp.amount / 100.0)))
                            .positiveText(R.string.ok).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("user_id", CurrentUser.getInstance().getUserId());
                                    params.put("socket_id", sp.socketId);
                                    params.put("key", sp.key);
                                    // The amount itself is not sent; only the user, the socket id
                                    // and the key identify the payment.
                                    ApiClient.post("https://api.app.example/pay/payment", params, paymentCallback);
                                }
                            }).show();
                } else {
                    new MaterialDialog.Builder(MyWealthActivity.this).title(R.string.wealth_pay_failed).positiveText(R.string.ok).show();
                }
            } else if (shopPayment != null) {
                // A new view per dialog means the text watcher added below never stacks onto a
                // view from an earlier dialog.
                paymentView = LayoutInflater.from(this).inflate(R.layout.payment_view, null);
                final TextView totalView = (TextView) paymentView.findViewById(R.id.payment_total);
                // The balance caps how much can be entered; before the first fetch the cap is 0,
                // so only 0 can be typed.
                int total = wealthInfo != null ? wealthInfo.wealth : 0;
                totalView.setText(String.valueOf(total));
                final TextView moneyView = (TextView) paymentView.findViewById(R.id.payment_money);
                moneyView.setText(String.format(getString(R.string.wealth_money_value), 0.0));
                final EditText wealthInput = (EditText) paymentView.findViewById(R.id.payment_wealth);
                wealthInput.requestFocus();
                wealthInput.setText("0");
                wealthInput.setSelection(wealthInput.getText().length());
                // Corrects the input in place and updates the money preview as the user types.
                wealthInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String amountStr = s.toString();
                        int amount = 0;
                        boolean error = false;
                        try {
                            // Example with a balance of 500: typing 700 clamps to 500 and rewrites
                            // the text; the rewrite fires this watcher again with "500", which is
                            // valid and shows 5.00.
                            amount = Integer.parseInt(s.toString());
                            if (amount > total) {
                                amount = total;
                                error = true;
                            }
                        } catch (NumberFormatException nfe) {
                            // Empty text leaves amount at 0, so clearing the field writes "0"
                            // back.
                            error = true;
                        }
                        // Leading zeros are stripped by rewriting the text
                        if ((s.length() > 1 && s.charAt(0) == '0')) {
                            error = true;
                        }
                        if (error) {
                            // Rewriting the text triggers this watcher again; the rewritten value
                            // is always a plain in-range number, so the second pass takes the else
                            // branch and the recursion stops.
                            s.replace(0, s.length(), String.valueOf(amount));
                        } else {
                            moneyView.setText(String.format(getString(R.string.wealth_money_value), (amount / 100.0)));
                        }
                    }
                });
                new MaterialDialog.Builder(MyWealthActivity.this).title(String.format(getString(R.string.wealth_pay), shopPayment.shopName)).customView(paymentView, false)
                        .positiveText(R.string.ok).negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // The value is read back from the dialog, and the watcher has
                                // already clamped it to the balance.
                                EditText wealthInput = (EditText) dialog.findViewById(R.id.payment_wealth);
                                final int amount;
                                try {
                                    amount = Integer.parseInt(wealthInput.getText().toString());
                                    // Zero or unparsable input sends no request.
                                    if (amount > 0) {
                                        super.onPositive(dialog);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("user_id", CurrentUser.getInstance().getUserId());
                                        params.put("shop_id", shopPayment.shopId);
                                        // The whole-number input is sent as money with two
                                        // decimals; for example, 1234 becomes "12.34".
                                        params.put("money", String.format("%.2f", amount / 100.0));
                                        ApiClient.post("https://api.app.example/pay/static_payment", params, paymentCallback);
                                    }
                                } catch (NumberFormatException nfe) {

                                }

                            }
                        }).show();
            } else {
                // Any scan text that matches neither format ends here.
                Toast.makeText(this, R.string.wealth_scan_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Field shared by onCreate and the shop payment branch; each dialog uses the most recently
     * inflated view.
     */
    View paymentView;

    // Expects "niubi2:<shopId>;<shopName>"
    ShopPayment parseShopPayment(String content) {
        ShopPayment payment = null;
        if (content != null && !content.isEmpty()) {
            // The prefix must sit at index 0, so a prefix found anywhere else in the text is
            // rejected.
            if (content.indexOf("niubi2:") == 0) {
                // The split takes the text after the seven-character prefix, and exactly two
                // non-empty parts are needed, so a shop name containing ';' is rejected.
                String[] segs = content.substring(7).split(";");
                if (segs.length == 2) {
                    String shopId = segs[0];
                    String shopName = segs[1];
                    if (shopId.length() != 0 && shopName.length() != 0) {
                        payment = new ShopPayment(shopId, shopName);
                    }
                }
            }
        }
        return payment;
    }

    // Expects "niubi:<socketId>;<key>;<amount>"
    ScanPayment parseScanPayment(String content) {
        ScanPayment payment = null;
        if (content != null && !content.isEmpty()) {
            // Strings starting "niubi2:" fail this check because the character after "niubi" is
            // '2', not ':', so the two parsers never match the same text.
            if (content.indexOf("niubi:") == 0) {
                String[] segs = content.substring(6).split(";");
                // Needs exactly three non-empty parts; the amount text is converted later in the
                // ScanPayment constructor, not here.
                if (segs.length == 3) {
                    String socketId = segs[0];
                    String key = segs[1];
                    String amountStr = segs[2];
                    if (socketId.length() != 0 && key.length() != 0 && amountStr.length() != 0) {
                        payment = new ScanPayment(socketId, key, amountStr);
                    }
                }
            }
        }
        return payment;
    }

    /**
     * Shared by both payment requests; a status of 0 means success and triggers a balance refetch.
     */
    JsonHttpResponseHandler paymentCallback = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            String message;
            try {
                int status = response.getInt("status");
                if (status == 0) {
                    message = "支付成功";
                    refreshWealth();
                } else {
                    // For a non-zero status, the server's own message is shown.
                    message = response.getString("message");
                }
            } catch (JSONException jsonException) {
                // A response missing status, or missing message on failure, gets a fixed error
                // message instead.
                message = "数据传输错误，获取支付结果失败";
                new StringBuilder("支付结果异常：").append(response.toString());
            }
            Toast.makeText(MyWealthActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Holds the parsed scan payment; amount is -1 when the amount text is not an integer.
     */
    static final class ScanPayment {
        String socketId;
        String key;
        int amount;

        ScanPayment(String socketId, String key, String amount) {
            this.socketId = socketId;
            this.key = key;
            try {
                // Text such as "12.5" or "abc" throws here, so the amount becomes -1 and the
                // failure dialog is shown.
                this.amount = Integer.parseInt(amount);
            } catch (NumberFormatException nfe) {
                this.amount = -1;
            }
        }
    }

    /**
     * Holds the shop id and shop name from a shop code; the name is shown in the payment dialog
     * title.
     */
    static final class ShopPayment {
        String shopId;
        String shopName;

        ShopPayment(String shopId, String shopName) {
            this.shopId = shopId;
            this.shopName = shopName;
        }
    }
}
