package com.valrobex.dodo.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;

/**
 * 短信和邮件只分享文本，把链接附加在文本后面
 */
public final class ShareContentCustomizer implements ShareContentCustomizeCallback {

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (ShortMessage.NAME.equals(platform.getName())
                || Email.NAME.equals(platform.getName())) {
            paramsToShare.setText(paramsToShare.getText() + "  " + paramsToShare.getUrl());
            paramsToShare.setTitleUrl(null);
            paramsToShare.setImageUrl(null);
            paramsToShare.setSiteUrl(null);
            paramsToShare.setUrl(null);
        }
    }
}
