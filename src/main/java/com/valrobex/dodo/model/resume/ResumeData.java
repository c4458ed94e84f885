/*
 * Collects every section of a resume from one JSON response. parse fills basic info, education,
 * project experience, social work, awards, introduction and objective, each from its own key.
 */
package com.valrobex.dodo.model.resume;

import com.valrobex.dodo.model.UserBasicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有简历信息数据
 */
public final class ResumeData {
    public UserBasicInfo basicInfo;
    public ArrayList<EducationExperience> educations = new ArrayList<>();
    public ArrayList<WorkExperience> workExperiences = new ArrayList<>();
    public ArrayList<SocialWork> socialWorks = new ArrayList<>();
    public ArrayList<Award> awards = new ArrayList<>();
    public Introduction introduction;
    public Objective objective;

    /**
     * Each section sits in its own try block, so a missing or malformed key is only logged, and
     * the other sections are still parsed. The list fields then stay as the empty lists set at
     * declaration, basicInfo and introduction stay null, and objective stays null only if
     * Objective.parse throws. Note that "projectexp" fills workExperiences and "honor" fills
     * awards.
     */
    public static ResumeData parse(JSONObject json) {
        ResumeData resumeData = new ResumeData();

        try {
            resumeData.basicInfo = UserBasicInfo.fromJson(json.getJSONObject("basic_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray education = json.getJSONArray("education");
            // An empty array keeps the preset empty list rather than replacing it with a freshly
            // parsed empty one.
            if (education != null && education.length() > 0) {
                resumeData.educations = EducationExperience.parseList(education);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONArray projectExp = json.getJSONArray("projectexp");
            if (projectExp != null && projectExp.length() > 0) {
                resumeData.workExperiences = WorkExperience.parseList(projectExp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray socialWorkExp = json.getJSONArray("social_work");
            if (socialWorkExp != null && socialWorkExp.length() > 0) {
                resumeData.socialWorks = SocialWork.parseList(socialWorkExp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray awardsJson = json.getJSONArray("honor");
            if (awardsJson != null && awardsJson.length() > 0) {
                resumeData.awards = Award.parseList(awardsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // isNull is true both for an absent key and for an explicit JSON null, and either case
            // leaves introduction null.
            if (!json.isNull("introduction")) {
                resumeData.introduction = Introduction.parse(json.getJSONObject("introduction"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (!json.isNull("objective")) {
                resumeData.objective = Objective.parse(json.getJSONObject("objective"));
            } else {
                // When no objective is sent, an empty Objective is used, so callers see an object
                // rather than null.
                resumeData.objective = new Objective();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resumeData;
    }

    private ResumeData() {
    }

}
