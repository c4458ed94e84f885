package com.valrobex.dodo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valrobex.dodo.R;

public final class LogoHelper {
    public static int dpToPx(Context context, float dp) {
        return (int) (0.5f + dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable createAvatarDrawable(Context context, String colorKey, String name) {
        if (name == null || name.length() == 0) {
            return context.getResources().getDrawable(R.drawable.no_company_logo);
        }
        String str = "";
        int length = name.length();
        if (length <= 2) {
            str = name.toUpperCase();
        } else if (length <= 4) {
            str = name.substring(0, 2).toUpperCase();
        } else {
            str = name.substring(2, 4).toUpperCase();
        }
        Resources resources = context.getResources();
        com.a.a.a_2.c_2 builder = com.a.a.a_2.a().a().a(resources.getDimensionPixelSize(R.dimen.position_item_picture_size)).b(resources.getDimensionPixelSize(R.dimen.position_item_picture_size)).c((int) (context.getResources().getDisplayMetrics().scaledDensity * 18.0f + 0.5f)).b();
        com.a.a.a.a_2 materialColorPalette = com.a.a.a.a_2.b;
        // Same key always picks the same color
        int color = materialColorPalette.c.get(Math.abs(colorKey.hashCode()) % materialColorPalette.c.size()).intValue();
        return builder.a(str, color);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url, String colorKey, String name) {
        if (url == null || url.equals("")) {
            imageView.setImageDrawable(LogoHelper.createAvatarDrawable(context, colorKey, name));
            return;
        }
        com.h.a.u.a(context).a(url).a(R.drawable.picture_holder).a(LogoHelper.createAvatarDrawable(context, colorKey, name)).a(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size).a().a(imageView, null);
    }
}
