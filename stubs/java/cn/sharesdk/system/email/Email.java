/*
 * Stand-in for ShareSDK's cn.sharesdk.system.email.Email (no Maven registry serves ShareSDK): the
 * system e-mail share target.
 */
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = Email.class.getSimpleName();

    public Email(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
