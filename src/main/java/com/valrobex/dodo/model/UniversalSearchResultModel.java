/*
 * Groups universal search results by card category. parseList turns each JSON object's "type" and
 * "items" into one group and hands the items to UniversalSearchResultItemModel.parseList. The
 * Parcelable methods write the category as its ordinal (-1 for null) followed by the typed item
 * list, and read them back in that order.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.model.enumtype.CardCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalSearchResultModel implements Parcelable{

    public CardCategory type = null;
    public ArrayList<UniversalSearchResultItemModel> items = null;

    protected UniversalSearchResultModel(Parcel in) {
        int tmpType = in.readInt() ;
        // -1 restores null. Any other value must be a CardCategory ordinal, from the same
        // declaration order used when it was written.
        this.type = tmpType == -1 ? null : CardCategory.values()[tmpType];
        this.items = in.createTypedArrayList(UniversalSearchResultItemModel.CREATOR);
    }

    private UniversalSearchResultModel(CardCategory type,ArrayList<UniversalSearchResultItemModel> items){
        this.type = type;
        this.items = items;
    }

    /**
     * Keeps the server's group order. A missing "type" or "items" key, or an element that is not
     * an object, throws JSONException and abandons the whole list.
     */
    public static ArrayList<UniversalSearchResultModel> parseList(JSONArray array) throws JSONException{
        ArrayList<UniversalSearchResultModel> resList = new ArrayList<>(array.length());

        for(int i = 0;i<array.length();i++){

            JSONObject o = array.getJSONObject(i);
            resList.add(
                new UniversalSearchResultModel(CardCategory.fromValue(o.getInt("type")), UniversalSearchResultItemModel.parseList(o.getJSONArray("items")))
            );

        }

        return resList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        // The typed list pairs with createTypedArrayList and the item CREATOR in the Parcel
        // constructor.
        dest.writeTypedList(this.items);
    }

    public static final Creator<UniversalSearchResultModel> CREATOR = new Creator<UniversalSearchResultModel>() {
        @Override
        public UniversalSearchResultModel createFromParcel(Parcel source) {
            return new UniversalSearchResultModel(source);
        }

        @Override
        public UniversalSearchResultModel[] newArray(int size) {
            return new UniversalSearchResultModel[size];
        }
    };
}
