/*
 * Holds a salary as a unit plus a min-max range. A zero bound is open-ended, and a missing unit or
 * two zero bounds mean no limit. Both constructors, fromJson and the Parcel constructor all pass
 * through setRange, which clamps and orders the bounds and derives noLimit, so a new model always
 * starts out obeying those rules. formatSalary and getLocalizedString turn the range into display
 * text using string resources for each unit. getUnitCode and getUnitViewId expose the unit as a
 * wire code or a view id.
 */
package com.valrobex.dodo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valrobex.dodo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryModel implements Parcelable {
    /**
     * True when there is no unit or both bounds are zero. In that case unit is null and
     * formatSalary prints the no-limit text.
     */
    public boolean noLimit;
    public int min;
    public int max;
    @Nullable
    private SalaryUnit unit;

    public SalaryModel() {
        setRange(null, 0, 0);
    }

    public SalaryModel(@NonNull SalaryUnit unit, int min, int max) {
        setRange(unit, min, max);
    }

    /**
     * Looks the "type" code up among the units. A code that matches none, such as 0, gives a
     * no-limit model and the bounds are ignored. "type", "min" and "max" are all required, so a
     * missing key throws JSONException.
     */
    public static SalaryModel fromJson(JSONObject json) throws JSONException {
        SalaryUnit unit = null;
        int unitCode = json.getInt("type");
        for (SalaryUnit u : SalaryUnit.values()) {
            if (u.code == unitCode) {
                unit = u;
                break;
            }
        }
        int min = json.getInt("min");
        int max = json.getInt("max");
        return unit == null ? new SalaryModel() : new SalaryModel(unit, min, max);
    }

    /**
     * Negative bounds clamp to 0, then two non-zero bounds are swapped if reversed. For example,
     * (MONTH, 8000, 5000) becomes min 5000, max 8000. (MONTH, -3, 0) becomes 0 and 0, so noLimit
     * is true and the unit is dropped to null.
     */
    private void setRange(@Nullable SalaryUnit unit, int min, int max) {
        min = min < 0 ? 0 : min;
        max = max < 0 ? 0 : max;
        // a zero bound means open-ended, so only two non-zero bounds are ordered
        if (min != 0 && max != 0 && min > max) {
            int temp = min;
            min = max;
            max = temp;
        }
        noLimit = (min == 0 && max == 0) || unit == null;
        this.unit = noLimit ? null : unit;
        this.min = min;
        this.max = max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes -1 when there is no unit. The Parcel constructor finds no unit for -1 and so
        // rebuilds a no-limit model.
        dest.writeInt(unit != null ? unit.code : -1);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
    }

    /**
     * Each unit pairs a code used in JSON and parcels with a label string resource and the id of
     * the view that selects it.
     */
    public enum SalaryUnit {
        MONTH(1, R.string.position_salary_by_month, R.id.salary_unit_month),
        WEEK(2, R.string.position_salary_by_week, R.id.salary_unit_week),
        DAY(3, R.string.position_salary_by_day, R.id.salary_unit_day),
        HOUR(4, R.string.position_salary_by_hour, R.id.salary_unit_hour);
        private int code;
        int labelRes;
        int unitViewId;

        SalaryUnit(int code, int labelRes, int unitViewId) {
            this.code = code;
            this.labelRes = labelRes;
            this.unitViewId = unitViewId;
        }

        /**
         * Returns null when no unit uses the given view id.
         */
        public static SalaryUnit findByUnitViewId(int unitViewId) {
            for (SalaryUnit unit : SalaryUnit.values()) {
                if (unit.unitViewId == unitViewId) {
                    return unit;
                }
            }
            return null;
        }
    }

    protected SalaryModel(Parcel in) {
        SalaryUnit unit = null;
        int unitCode = in.readInt();
        for (SalaryUnit u : SalaryUnit.values()) {
            if (u.code == unitCode) {
                unit = u;
                break;
            }
        }
        // Arguments evaluate left to right, so min is read before max, matching writeToParcel.
        setRange(unit, in.readInt(), in.readInt());
    }

    public static final Creator<SalaryModel> CREATOR = new Creator<SalaryModel>() {
        public SalaryModel createFromParcel(Parcel source) {
            return new SalaryModel(source);
        }

        public SalaryModel[] newArray(int size) {
            return new SalaryModel[size];
        }
    };

    /**
     * Amounts under 1000 print as they are, larger ones in thousands with a K. For example, 500
     * gives "500", 3000 gives "3K" and 4500 gives "4.5K". The one-decimal form follows
     * String.format's default locale.
     */
    private static String formatAmount(int amount) {
        if (amount < 1000) {
            return String.format("%d", amount);
        } else if (amount % 1000 == 0) {
            return String.format("%d%s", amount / 1000, "K");
        } else {
            return String.format("%.1f%s", (double) amount / (double) 1000, "K");
        }
    }

    /**
     * Branches on the shape of the range. Equal bounds print one amount, a zero min gives the
     * less-than text plus max, a zero max gives the more-than text plus min, and otherwise it
     * prints "min-max". Each form ends with the unit label, so MONTH 5000-8000 prints "5K-8K "
     * plus the month label. Past the noLimit branch, unit is non-null, because setRange clears it
     * only together with setting noLimit.
     */
    public final String formatSalary(Context context) {
        if (this.noLimit) {
            return context.getString(R.string.position_salary_no_limit);
        } else if (min == max) {
            return String.format("%s%s", formatAmount(min), context.getString(unit.labelRes));
        } else if (min == 0) {
            return String.format("%s%s%s", context.getString(R.string.salary_less_than), formatAmount(max), context.getString(unit.labelRes));
        } else if (max == 0) {
            return String.format("%s%s%s", context.getString(R.string.salary_more_than), formatAmount(min), context.getString(unit.labelRes));
        } else {
            return String.format("%s-%s %s", formatAmount(min), formatAmount(max), context.getString(unit.labelRes));
        }
    }

    /**
     * 作为筛选条件显示 (搜索记录): 不限或薪水范围
     */
    public final String getLocalizedString(Context context) {
        // Uses the generic unlimited text for the no-limit case and formatSalary otherwise.
        return this.noLimit ? context.getString(R.string.unlimited) : formatSalary(context);
    }

    /**
     * Returns 0 when there is no unit. Unit codes run from 1 to 4, so feeding 0 back through
     * fromJson yields a no-limit model again.
     */
    public final int getUnitCode() {
        return unit != null ? unit.code : 0;
    }

    public final int getUnitViewId() {
        return unit != null ? unit.unitViewId : 0;
    }
}
