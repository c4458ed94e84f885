/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (Maven Central serves only
 * the later com.tencent.mm.opensdk package). The API it makes registers the app id and asks the
 * package manager whether WeChat is installed. sendReq hands a share to WeChat's entry activity as
 * the SDK does, in an intent whose extras carry the request (scene, title, description, thumbnail,
 * web page); without WeChat on the device it sends nothing and answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWXAppInstalled() || registeredAppId == null || req == null || req.message == null) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity");
                intent.putExtra("_mmessage_appPackage", context.getPackageName());
                intent.putExtra("_mmessage_appId", registeredAppId);
                intent.putExtra("_wxapi_sendmessagetowx_req_scene", req.scene);
                intent.putExtra("_wxobject_title", req.message.title);
                intent.putExtra("_wxobject_description", req.message.description);
                intent.putExtra("_wxobject_thumbdata", req.message.thumbData);
                if (req.message.mediaObject instanceof WXWebpageObject) {
                    intent.putExtra("_wxwebpageobject_webpageUrl", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
