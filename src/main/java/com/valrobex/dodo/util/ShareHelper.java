/*
 * Opens the one-tap share panel for an invitation code or a topic status. Each method initializes
 * the share SDK, fills a OnekeyShare with title, text, links and logo, and registers a callback.
 * For SMS and email, the callback moves the link into the text and clears the link and image
 * fields, because those channels send text only.
 */
package com.valrobex.dodo.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;

import com.valrobex.dodo.R;
import com.valrobex.dodo.topic.model.TopicStatusModel;

public final class ShareHelper {

    public static void shareInvitation(final Context context, String code) {
        final String text, title;
        // Both resource strings are format templates, and the invitation code fills their
        // placeholder.
        text = String.format(context.getString(R.string.sms_invite_to_zhiquan), code);
        title = String.format(context.getString(R.string.share_your_invitation_code_to_your_friends), code);
        // The SDK is initialized on every call before the share panel is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(text);
        oks.setTitleUrl(context.getString(R.string.invitation_url));
        oks.setSiteUrl("www.app.example");
        oks.setImageUrl(context.getString(R.string.zhiquan_logo));
        oks.setUrl(context.getString(R.string.invitation_url));
        // 短信和邮件只分享文本，把链接附加在文本后面
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (ShortMessage.NAME.equals(platform.getName())
                        || Email.NAME.equals(platform.getName())) {
                    // getUrl is read before setUrl(null) below, so the link is kept in the text.
                    // Reversing the order would append "null".
                    paramsToShare.setText(paramsToShare.getText() + "  " + paramsToShare.getUrl());
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImageUrl(null);
                    paramsToShare.setSiteUrl(null);
                    paramsToShare.setUrl(null);
                }
            }
        });
        oks.show(context);
    }

    /**
     * Does nothing when model is null.
     */
    public static void shareMoment(final Context context, TopicStatusModel model) {
        if (model != null) {
            final String text, momentUrl;
            String title;
            momentUrl = context.getString(R.string.share_moment_url, model.id);
            title = context.getString(R.string.default_moment_title);
            // A blank content keeps the default title. Otherwise content of up to 23 characters is
            // used whole, and longer content is cut: 30 characters become the first 23 plus "..",
            // 25 in all.
            if (!StringUtils.isBlank(model.content)) {
                if (model.content.length() <= 23) {
                    title = model.content;
                } else {
                    title = model.content.substring(0, 23) + "..";
                }
            }
            // The text is the full content, not the shortened title, and it may be blank.
            text = model.content;
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(title);
            oks.setTitleUrl(momentUrl);
            oks.setSiteUrl("www.app.example");
            oks.setText(text);
            oks.setImageUrl(context.getString(R.string.zhiquan_logo));
            oks.setUrl(momentUrl);
            // 短信和邮件只分享文本，把链接附加在文本后面
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (ShortMessage.NAME.equals(platform.getName())
                            || Email.NAME.equals(platform.getName())) {
                        // As in shareInvitation, the URL is read before it is cleared.
                        paramsToShare.setText(paramsToShare.getText() + "  " + paramsToShare.getUrl());
                        paramsToShare.setTitleUrl(null);
                        paramsToShare.setImageUrl(null);
                        paramsToShare.setSiteUrl(null);
                        paramsToShare.setUrl(null);
                    }
                }
            });
            oks.show(context);
        }
    }
}
