/*
 * Shares web pages to WeChat, either to a chat session or to the timeline, through the WeChat SDK.
 * One lazily created instance holds the IWXAPI handle. init must run before any share call,
 * because it creates and registers that handle. Both public share methods build the same webpage
 * message and differ only in the scene value they put on the request.
 */
package com.valrobex.dodo.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.valrobex.dodo.utils.BitmapUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareToWeChatHelper {
    private static ShareToWeChatHelper instance = null;

    private static final String TAG = "ShareToWeChatHelper";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set by init and null until then; every send goes through it.
     */
    private IWXAPI api = null;

    private ShareToWeChatHelper() {

    }

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static ShareToWeChatHelper getInstance() {
        if (instance == null) {
            instance = new ShareToWeChatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        registerToWeChat(context);
    }

    private void registerToWeChat(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void shareWebPageToSession(@NonNull String webPageUrl, @NonNull String title, @Nullable String description, @Nullable Bitmap thumbnail) {
        shareWebPage(webPageUrl, title, description, thumbnail, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWebPageToTimeline(@NonNull String webPageUrl, @NonNull String title, @Nullable String description, @Nullable Bitmap thumbnail) {
        shareWebPage(webPageUrl, title, description, thumbnail, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareWebPage(@NonNull String webPageUrl, @NonNull String title, @Nullable String description, @Nullable Bitmap thumbnail, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // Description and thumbnail are optional: when either is null, its message field is left
        // unset.
        if (description != null) {
            msg.description = description;
        }
        if (thumbnail != null) {
            msg.thumbData = BitmapUtil.bitmapToByteArray(thumbnail, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        sendRequest(req);
    }

    private void sendRequest(SendMessageToWX.Req req) {
        // Needs the handle made in init, which DoDoApplication calls at start.
        api.sendReq(req);
        Log.e(TAG, "send request");
    }

    public IWXAPI getApi() {
        return api;
    }
}
