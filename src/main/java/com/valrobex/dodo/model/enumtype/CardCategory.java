/*
 * Maps numeric card category codes to categories with string-resource labels, and uses the code as
 * the string form.
 */
package com.valrobex.dodo.model.enumtype;

import android.support.annotation.Nullable;

import com.valrobex.dodo.R;

public enum CardCategory {
    Position(1, R.string.position), Company(2, R.string.company), Person(3, R.string.person), Moment(4,R.string.moment);
    private int value;
    public int labelRes;

    CardCategory(int value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }

    /**
     * A code outside 1 to 4 returns null, so callers must check.
     */
    @Nullable
    public static CardCategory fromValue(int value) {
        for (CardCategory g : values()) {
            if (g.value == value) return g;
        }
        return null;
    }

    /**
     * Gives the numeric code, e.g. "3" for Person, not the constant name.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }


}
