/*
 * Stores one job search as a row of the ORMLite table search_history. The constructor flattens the
 * keyword and filters into columns, keeping the type as its id and the salary as a small JSON
 * string, and stamps the current time. The getters rebuild the type and salary models from those
 * columns.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位搜索记录：关键词和当时的筛选条件 (职位性质、行业领域、地点、薪水)
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory implements Parcelable {
    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "category_name")
    private String categoryName;
    @DatabaseField(columnName = "city_name")
    private String cityName;
    /**
     * 薪水，存为 {"type": 单位, "min": 下限, "max": 上限}
     */
    @DatabaseField(columnName = "salary_level")
    private String salaryLevel;
    @DatabaseField(columnName = "date")
    private long date;

    /**
     * A null type is stored as 0 and a null salary as a null column. For example, a MONTH
     * 5000-8000 salary becomes {"type":1,"min":5000,"max":8000}, which getSalaryLevel parses back.
     */
    public SearchHistory(String content, PositionTypeModel type, String categoryName, String cityName, SalaryModel salary) {
        this.content = content;
        this.type = type == null ? 0 : type.id;
        this.categoryName = categoryName;
        this.cityName = cityName;
        this.salaryLevel = salary == null ? null
                : "{\"type\":" + salary.getUnitCode() + ",\"min\":" + salary.min + ",\"max\":" + salary.max + "}";
        this.date = System.currentTimeMillis();
    }

    public String getContent() {
        return content;
    }

    /**
     * Resolves the stored id through PositionTypeModel.fromValue, including the 0 stored for no
     * type.
     */
    public PositionTypeModel getType() {
        return PositionTypeModel.fromValue(type);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Never returns null. A null column or unparseable text gives a no-limit SalaryModel instead
     * of an error.
     */
    public SalaryModel getSalaryLevel() {
        try {
            return salaryLevel == null ? new SalaryModel() : SalaryModel.fromJson(new JSONObject(salaryLevel));
        } catch (JSONException e) {
            return new SalaryModel();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * No-argument constructor for ORMLite, which creates rows this way before filling the
     * annotated fields.
     */
    public SearchHistory() {
    }

    protected SearchHistory(Parcel in) {
    }

    public static final Creator<SearchHistory> CREATOR = new Creator<SearchHistory>() {
        @Override
        public SearchHistory createFromParcel(Parcel source) {
            return new SearchHistory(source);
        }

        @Override
        public SearchHistory[] newArray(int size) {
            return new SearchHistory[size];
        }
    };
}
