/*
 * Fills an ImageView with an avatar. When a URL is given, Picasso loads it resized to the position
 * item picture size, and a letter tile serves as the error image. Without a URL, the letter tile
 * is set directly. The tile is a TextDrawable rectangle holding up to two letters of the name on a
 * color derived from the key.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.valrobex.dodo.R;

public final class LogoHelper {
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating so that the result rounds to the nearest pixel. For example,
        // 3 dp at density 2.625 is 7.875, plus 0.5 gives 8.375, which truncates to 8.
        return (int) (0.5f + dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable createAvatarDrawable(Context context, String colorKey, String name) {
        if (name == null || name.length() == 0) {
            // A null or empty name gets the fixed placeholder drawable, and the color key is
            // ignored.
            return context.getResources().getDrawable(R.drawable.no_company_logo);
        }
        String letters = "";
        int length = name.length();
        // Names of up to two characters are used whole, names of three or four characters use
        // their first two, and longer names use their third and fourth. For example, "Li" gives
        // "LI", "Acme" gives "AC" and "Valrobex" gives "LR".
        if (length <= 2) {
            letters = name.toUpperCase();
        } else if (length <= 4) {
            letters = name.substring(0, 2).toUpperCase();
        } else {
            letters = name.substring(2, 4).toUpperCase();
        }
        Resources resources = context.getResources();
        // The tile matches the picture dimension, and its 18 sp font size is converted to pixels
        // with scaledDensity and rounded.
        TextDrawable.IShapeBuilder builder = TextDrawable.builder().beginConfig().width(resources.getDimensionPixelSize(R.dimen.position_item_picture_size)).height(resources.getDimensionPixelSize(R.dimen.position_item_picture_size)).fontSize((int) (context.getResources().getDisplayMetrics().scaledDensity * 18.0f + 0.5f)).endConfig();
        ColorGenerator materialColorPalette = ColorGenerator.MATERIAL;
        // Same key always picks the same color
        int color = materialColorPalette.getColor(colorKey);
        return builder.buildRect(letters, color);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url, String colorKey, String name) {
        if (url == null || url.equals("")) {
            imageView.setImageDrawable(LogoHelper.createAvatarDrawable(context, colorKey, name));
            return;
        }
        // The letter tile is built up front as the error image even when the download succeeds.
        com.squareup.picasso.Picasso.with(context).load(url).placeholder(R.drawable.picture_holder).error(LogoHelper.createAvatarDrawable(context, colorKey, name)).resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size).centerInside().into(imageView, null);
    }
}
