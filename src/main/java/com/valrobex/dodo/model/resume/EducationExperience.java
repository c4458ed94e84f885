/*
 * Models one education entry of a resume (school, major, degree, ranking, highlight lines and a
 * start and end time), built from a server JSON array or restored from a Parcel. parseList reads
 * each element, replaces missing times with "至今" and feeds the private field constructor, which
 * splits the '|'-joined description into highlights. joinHighlights does the reverse join for
 * sending data back. getSummary and getDetails, from ResumeEntry, turn the stored fields into a
 * title line and a multi-line detail text.
 */
package com.valrobex.dodo.model.resume;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.enumtype.EducationRanking;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：教育经历类
 */
public class EducationExperience implements Parcelable, ResumeEntry {

    public String recordId = null;
    public String school = null;
    public String major = null;
    public EducationModel degree = null;
    public EducationRanking ranking = null;
    public List<String> highlights = null;
    public String startTime = null;
    public String endTime = null;
    public Date date = null;
    Calendar calendar = Calendar.getInstance();  //获取系统时间
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    String yearMonth = year + "-" + month;
    DateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * The ranking arrives as an int and is mapped through EducationRanking.fromValue. highlights
     * is always a new list: a blank string gives an empty list, and "a|b|c" gives ["a", "b", "c"].
     * The regex escape is needed because a bare '|' would split between every character.
     */
    private EducationExperience(String recordId, String school, String major, EducationModel degree, int ranking, String highlights, String startTime, String endTime) {
        this.recordId = recordId;
        this.school = school;
        this.major = major;
        this.degree = degree;
        this.ranking = EducationRanking.fromValue(ranking);
        this.highlights = new ArrayList<>();
        if (!StringUtils.isBlank(highlights)) {
            Collections.addAll(this.highlights, highlights.split("\\|"));
        }
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * @param array schools json array
     * @return schools list
     */
    public static ArrayList<EducationExperience> parseList(JSONArray array) {
        ArrayList<EducationExperience> educations = new ArrayList<>();
        int N = array.length();
        for (int i = 0; i < N; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);

                String recordId = obj.optString("id");
                String school = obj.optString("school");
                String major = obj.optString("major");
                EducationModel degree = EducationModel.fromValue(obj.optInt("degree_id", -1));
                int rankingId = obj.optInt("grade", 1);
                String highlights = obj.optString("description");

                // An empty description becomes null, which the constructor treats as blank and
                // turns into an empty highlights list.
                if(StringUtils.isNullOrEmpty(highlights)){
                    highlights = null;
                }

                // Unlike the opt calls above, getString throws when "admission" is absent, which
                // drops this element. A present but empty value becomes "至今" instead.
                String startTime = obj.getString("admission");
                if (StringUtils.isNullOrEmpty(startTime)) {
                    startTime = "至今";
                }
                String endTime = obj.getString("graduation");
                if (StringUtils.isNullOrEmpty(endTime)) {
                    endTime = "至今";
                }
                educations.add(new EducationExperience(recordId, school, major, degree, rankingId, highlights, startTime, endTime));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return educations;
    }

    /**
     * Inverse of the split in the constructor: ["a", "b"] gives "a|b", while null or an empty list
     * gives "" rather than null.
     */
    public static String joinHighlights(List<String> highlights) {
        if (highlights == null || highlights.size() == 0) {
            return "";
        }
        return StringUtils.join(highlights.toArray(new String[highlights.size()]), "|");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordId);
        dest.writeString(this.school);
        dest.writeString(this.major);
        // Every field is written in a fixed order that the Parcel constructor must read back in
        // the same sequence.
        dest.writeParcelable(this.degree, 0);
        dest.writeParcelable(this.ranking, 0);
        dest.writeStringList(this.highlights);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public static final Parcelable.Creator<EducationExperience> CREATOR = new Parcelable.Creator<EducationExperience>() {
        @Override
        public EducationExperience createFromParcel(Parcel source) {
            return new EducationExperience(source);
        }

        @Override
        public EducationExperience[] newArray(int size) {
            return new EducationExperience[size];
        }
    };

    private EducationExperience(Parcel in) {
        this.recordId = in.readString();
        this.school = in.readString();
        this.major = in.readString();
        this.degree = in.readParcelable(EducationModel.class.getClassLoader());
        this.ranking = in.readParcelable(EducationRanking.class.getClassLoader());
        this.highlights = new ArrayList<>();
        // readStringList fills the list it is given, so the list has to be created first.
        in.readStringList(this.highlights);
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    @Override
    public final String getSummary() {
        StringBuilder summary = new StringBuilder();
        summary.append(school);
        if (degree != null) {
            summary.append('(');
            summary.append(degree.name);
            summary.append(")");
        }
        // The date range is left out only when both ends are "至今". For example, start "2015-09"
        // and end "至今" produce "school(degree)2015-09 - 至今". An end value of "up_to_now" is also
        // shown as "至今".
        if(!startTime.equals("至今") || !endTime.equals("至今")) {

            summary.append(startTime);
            summary.append(" - ");
            summary.append(endTime.equals("up_to_now") ? "至今" : endTime);
        }
        return summary.toString();
    }

    @Override
    public final String getDetails(Context context) {
        StringBuilder details = new StringBuilder();
        details.append(major);
        details.append('\n');
        // Highlights are joined with spaces onto one line. The ranking line uses a localized
        // title, such as "title:" followed by the ranking name.
        if (highlights.size() > 0) {
            details.append(StringUtils.join(highlights.toArray(new String[highlights.size()]), " "));
            details.append('\n');
        }
        details.append(context.getString(R.string.education_ranking_title)).append(":").append(ranking.name);
        return details.toString();
    }
}
