/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (no Maven registry serves ShareSDK).
 * show() builds the share from the fields set on it, lets the customize callback adjust it for the
 * system text platform (ShortMessage), and hands the result to Android as a plain-text ACTION_SEND
 * through the share chooser.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String siteUrl;
    private String url;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setSiteUrl(siteUrl);
        params.setUrl(url);
        if (customizeCallback != null) {
            customizeCallback.onShare(new ShortMessage(context), params);
        }
        String body = params.getText() != null ? params.getText() : "";
        if (params.getUrl() != null) {
            body = body.length() == 0 ? params.getUrl() : body + "  " + params.getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (params.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, params.getTitle());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
