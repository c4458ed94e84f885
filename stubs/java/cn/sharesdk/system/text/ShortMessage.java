/*
 * Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage (no Maven registry serves
 * ShareSDK): the system text-message share target.
 */
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = ShortMessage.class.getSimpleName();

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
