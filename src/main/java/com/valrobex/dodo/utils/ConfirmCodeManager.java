package com.valrobex.dodo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmCodeManager {
    private static String confirmCode = null;
    private static long codeBeginTime = 0;
    private static Timer timer = null;
    private static Button confirmButton;
    public static void generateConfirmCode(Button operateView, String phone) {

        ConnectivityManager manager = (ConnectivityManager) operateView.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 判断网络是否畅通
        NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
        // 如果网络不畅通
        if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
            Toast.makeText(operateView.getContext(), R.string.network_no_link_title, Toast.LENGTH_SHORT)
                    .show();
            return ;
        }
        confirmButton = operateView;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);

        ApiClient.post("http://api.app.example/user/code", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    confirmCode = response.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                codeBeginTime = (new Date()).getTime();
                timer = new Timer(60000, 1000, operateView);
                timer.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    public static boolean checkCode(String inputCode) {
        String message = null;
        boolean isRight = false;

        Date now = new Date();
        // 验证码有效期为180秒
        if ((now.getTime() - codeBeginTime) / 1000 > 180) {
            message = "验证码已过期";
        } else if (inputCode.equals(confirmCode)) {
            isRight = true;
        } else {
            message = "验证码错误";
        }

        if (!isRight) {
            Toast.makeText(confirmButton.getContext(), message, Toast.LENGTH_LONG).show();
        }
        return isRight;
    }
}
