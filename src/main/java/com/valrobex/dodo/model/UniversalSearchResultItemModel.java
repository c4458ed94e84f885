package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合搜索结果中的一项 (职位, 公司, 人, 动态)
 */
public class UniversalSearchResultItemModel implements Parcelable {
    public String id;
    public String name;
    public String logoUrl;
    public int positionType;

    private UniversalSearchResultItemModel() {
    }

    public static ArrayList<UniversalSearchResultItemModel> parseList(JSONArray array) throws JSONException {
        ArrayList<UniversalSearchResultItemModel> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            UniversalSearchResultItemModel item = new UniversalSearchResultItemModel();
            item.id = obj.getString("id");
            item.name = obj.getString("name");
            // without a logo the result shows the placeholder (Picasso refuses an empty path)
            item.logoUrl = obj.optString("logo").length() > 0 ? obj.optString("logo") : null;
            item.positionType = obj.optInt("position_type");
            items.add(item);
        }
        return items;
    }

    protected UniversalSearchResultItemModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.logoUrl = in.readString();
        this.positionType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.positionType);
    }

    public static final Creator<UniversalSearchResultItemModel> CREATOR = new Creator<UniversalSearchResultItemModel>() {
        public UniversalSearchResultItemModel createFromParcel(Parcel source) {
            return new UniversalSearchResultItemModel(source);
        }

        public UniversalSearchResultItemModel[] newArray(int size) {
            return new UniversalSearchResultItemModel[size];
        }
    };
}
