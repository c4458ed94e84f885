/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (no Maven registry serves
 * ShareSDK): the activity WeChat calls back into. As the SDK does, it reads WeChat's request from
 * the intent that started it ("_wxapi_command_type": 3 WeChat asks the app for a message, 4 WeChat
 * shows a message of the app, whose app data comes as "_wxappextendobject_extInfo"), hands it to
 * the matching hook, and closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int command = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
        if (command == COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
            WXMediaMessage msg = new WXMediaMessage();
            if (intent.hasExtra("_wxappextendobject_extInfo")) {
                WXAppExtendObject appData = new WXAppExtendObject();
                appData.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
                msg.mediaObject = appData;
            }
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
