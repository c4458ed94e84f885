/*
 * Describes one position as shown in a list. It is built from a JSON object by parse or parseList,
 * or directly through the public constructor with only the basic fields. Null values mark data the
 * server did not send, and distance uses -1 for an unknown value. writeToParcel and the Parcel
 * constructor carry every field in the same order; educationId and type go through writeValue so
 * that a null survives.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionListItemModel implements Parcelable {
    public String id;
    /**
     * maybe null, if publisher is a user
     */
    @Nullable
    public String companyId;
    /**
     * set null if publisher is a company
     */
    @Nullable
    private String publisherId;
    @Nullable
    private String publisherAvatar;
    public String logo;
    public String title;
    public String companyName;
    public SalaryModel salary;
    public CityModel city;

    /**
     * -1 means no distance is known; both the short constructor and parse fall back to it.
     */
    public int distance = -1;

    private String index;
    public String remark;
    @Nullable
    public ArrayList<Tag> tags;

    @Nullable
    private String publishDate;
    @Nullable
    public Integer educationId; //职位学历要求
    @Nullable
    public Integer type; //职位类型
    @Nullable
    public UserLabelModel providerLabel;

    @Nullable
    private String startDate;
    @Nullable
    private String endDate;

    @Nullable
    public boolean favorite;

    /**
     * Fills every field not given with null, -1 or false, so an item built here has no publisher,
     * index, tags, dates, provider label or distance.
     */
    public PositionListItemModel(String id, String companyId, String logo, String title,
                                 String companyName, SalaryModel salary, CityModel city, Integer type) {
        this(id, companyId, logo, title, companyName, null, null, salary,
                city, null, -1, null, null,
                null, type, null, null, null, false);
    }

    private PositionListItemModel(String id, @Nullable String companyId, String logo, String title,
                                  String companyName, @Nullable String publisherId, @Nullable String publisherAvatar, SalaryModel salary,
                                  CityModel city, String index, int distance, @Nullable ArrayList<Tag> tags,
                                  @Nullable String publishDate, @Nullable Integer educationId, @Nullable Integer type,
                                  @Nullable UserLabelModel providerLabel, @Nullable String startDate, @Nullable String endDate, @Nullable boolean favorite) {
        this.id = id;
        this.companyId = companyId;
        this.logo = logo;
        this.title = title;
        this.companyName = companyName;
        this.publisherId = publisherId;
        this.publisherAvatar = publisherAvatar;
        this.salary = salary;
        this.city = city;
        this.index = index;
        this.distance = distance;
        this.tags = tags;
        this.publishDate = publishDate;
        this.educationId = educationId;
        this.type = type;
        this.providerLabel = providerLabel;
        this.startDate = startDate;
        this.endDate = endDate;
        this.favorite = favorite;
    }

    /**
     * Must read in the same order writeToParcel writes; remark is carried here even though neither
     * other constructor sets it.
     */
    protected PositionListItemModel(Parcel in) {
        this.id = in.readString();
        this.companyId = in.readString();
        this.publisherId = in.readString();
        this.publisherAvatar = in.readString();
        this.logo = in.readString();
        this.title = in.readString();
        this.companyName = in.readString();
        this.salary = in.readParcelable(SalaryModel.class.getClassLoader());
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.distance = in.readInt();
        this.index = in.readString();
        this.remark = in.readString();
        // Restores the list written by writeTypedList, building each element through Tag.CREATOR.
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.publishDate = in.readString();
        // readValue restores the boxed Integer, including null, exactly as writeValue stored it.
        this.educationId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.providerLabel = in.readParcelable(UserLabelModel.class.getClassLoader());
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.favorite = in.readByte() != 0;

    }

    /**
     * A JSONException from any one element ends the whole call, so the caller gets no partial
     * list.
     */
    public static ArrayList<PositionListItemModel> parseList(JSONArray jsonArray) throws JSONException {

        ArrayList<PositionListItemModel> list = new ArrayList<>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parse(jsonArray.getJSONObject(i)));
        }

        return list;
    }

    /**
     * Required keys ("id", "company_logo", "title", "company_name", "salary", "city_id") throw
     * JSONException when missing; the other keys take defaults.
     */
    public static PositionListItemModel parse(JSONObject jsonObject) throws JSONException {
        ArrayList<Tag> tags = null;
        // An absent "tags" key leaves tags null rather than an empty list, so readers must handle
        // both null and empty.
        JSONArray tagsJsonArray = jsonObject.optJSONArray("tags");
        if (tagsJsonArray != null) {
            tags = new ArrayList<>();
            for (int j = 0; j < tagsJsonArray.length(); j++) {
                tags.add(new Tag(tagsJsonArray.getString(j)));
            }
        }
        UserLabelModel userLabelModel = null;
        JSONObject jsonProvider = jsonObject.optJSONObject("provider");
        if (jsonProvider != null)
            userLabelModel = UserLabelModel.fromJson(jsonProvider);
        CityModel cityModel = CityManager.getCityById(jsonObject.getString("city_id"));
        return new PositionListItemModel(
                jsonObject.getString("id"),
                jsonObject.isNull("company_id") ? null : jsonObject.getString("company_id"),
                jsonObject.getString("company_logo"),
                jsonObject.getString("title"),
                jsonObject.getString("company_name"),
                jsonObject.optString("publisher_id"),
                jsonObject.optString("publisher_avatar"),
                SalaryModel.fromJson(jsonObject.getJSONObject("salary")),
                cityModel,
                jsonObject.has("index") ? jsonObject.getString("index") : null,
                jsonObject.optInt("distance_me", -1),
                tags,
                jsonObject.optString("publish_date"),
                jsonObject.isNull("education_id") ? null : jsonObject.getInt("education_id"),
                jsonObject.isNull("type") ? null : jsonObject.getInt("type"),
                userLabelModel,
                jsonObject.optString("start_date"),
                jsonObject.optString("end_date"),
                jsonObject.optBoolean("is_favorite", false)
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.companyId);
        dest.writeString(this.publisherId);
        dest.writeString(this.publisherAvatar);
        dest.writeString(this.logo);
        dest.writeString(this.title);
        dest.writeString(this.companyName);
        dest.writeParcelable(this.salary, flags);
        dest.writeParcelable(this.city, flags);
        dest.writeInt(this.distance);
        dest.writeString(this.index);
        dest.writeString(this.remark);
        dest.writeTypedList(this.tags);
        dest.writeString(this.publishDate);
        dest.writeValue(this.educationId);
        dest.writeValue(this.type);
        dest.writeParcelable(this.providerLabel, flags);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // favorite is written as a single byte, 1 for true, and any nonzero byte reads back as
        // true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PositionListItemModel> CREATOR = new Parcelable.Creator<PositionListItemModel>() {
        @Override
        public PositionListItemModel createFromParcel(Parcel source) {
            return new PositionListItemModel(source);
        }

        @Override
        public PositionListItemModel[] newArray(int size) {
            return new PositionListItemModel[size];
        }
    };
}
