// Stand-in for the Rong Cloud IM SDK class io.rong.common.ParcelUtils, written for this app.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        if (value != null) {
            out.writeInt(1);
            out.writeString(value);
        } else {
            out.writeInt(0);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
