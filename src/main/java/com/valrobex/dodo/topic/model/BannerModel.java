/*
 * Represents one banner entry parsed from a JSON array, with an image, a link and a type code
 * mapped onto the nested enum, and passes it between Android components as a Parcelable. Objects
 * come either from fromJsonArray or, after parceling, from CREATOR, which calls the Parcel
 * constructor. That constructor must read the fields in the same order writeToParcel writes them.
 */
package com.valrobex.dodo.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerModel implements Parcelable {
    public String image;
    public String link;
    public BannerType type;

    private BannerModel() {

    }

    protected BannerModel(Parcel in) {
        image = in.readString();
        link = in.readString();
        // The int written by writeToParcel is mapped back through fromCode, so an unknown code is
        // restored as BLANK.
        type = BannerType.fromCode(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(link);
        // type must be set before parceling, because a null type throws here when its code is
        // read.
        dest.writeInt(type.code);
    }




    /**
     * Builds one model per array element, in index order. Any missing "image", "link" or "type"
     * key, or a non-object element, throws JSONException, and no partial list is returned.
     */
    public static List<BannerModel> fromJsonArray(JSONArray array) throws JSONException {
        int count = array.length();
        List<BannerModel> result = new ArrayList<>(count);
        for(int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            BannerModel model = new BannerModel();
            model.image = object.getString("image");
            model.link = object.getString("link");
            model.type = BannerType.fromCode(object.getInt("type"));
            result.add(model);
        }

        return result;
    }

    public enum BannerType {
        BLANK(0),
        WEB(1),
        POSITION_LIST(2);
        private int code;

        BannerType(int code) {
            this.code = code;
        }

        /**
         * Maps codes 0, 1 and 2 to their constants. Any other value, such as 7 or -1, falls to
         * BLANK, so the result is never null.
         */
        public static BannerType fromCode(int code) {
            BannerType t = null;
            switch (code) {
                case 0:
                    t = BLANK;
                    break;
                case 1:
                    t = WEB;
                    break;
                case 2:
                    t = POSITION_LIST;
                    break;
                default:
                    t = BLANK;
            }

            return t;
        }

    }

    public static final Creator<BannerModel> CREATOR = new Creator() {
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
