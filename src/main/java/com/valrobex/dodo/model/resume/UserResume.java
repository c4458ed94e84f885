/*
 * Builds a whole resume from one JSON object, passing each section to its own type's parser and
 * collecting the results in public fields. parseFromJson reads the basic info, six list sections
 * and two single-object sections, each guarded separately so that one malformed or missing section
 * does not stop the others. List sections start as empty lists and are replaced only when their
 * JSON array has entries; the other fields stay null when their data is absent or fails to parse.
 * The two getters then read the first education and work entry from the parsed lists.
 */
package com.valrobex.dodo.model.resume;

import com.valrobex.dodo.model.UserBasicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResume {
    public static final String UP_TO_NOW = "up_to_now";
    public static final String TILL_NOW = "至今";
    public UserBasicInfo userBasicInfo;
    public ArrayList<EducationExperience> educations = new ArrayList<>();
    public ArrayList<WorkExperience> workExperiences = new ArrayList<>();
    public ArrayList<ProjectExperience> projectExperiences = new ArrayList<>();
    public ArrayList<SocialWork> socialWorks = new ArrayList<>();
    public ArrayList<Award> awards = new ArrayList<>();
    public ArrayList<Skill> skills = new ArrayList<>();
    public Introduction introduction;
    public Objective objective;

    /**
     * Private, so instances come only from parseFromJson.
     */
    private UserResume() {
    }

    public static UserResume parseFromJson(JSONObject jsonObject) {
        UserResume userResume = new UserResume();

        // With org.json, getJSONObject throws JSONException when the key is missing or is not an
        // object, leaving userBasicInfo null; the exception is printed and parsing moves on to the
        // next section.
        try {
            JSONObject basicInfoJsonObj = jsonObject.getJSONObject("basic_info");
            userResume.userBasicInfo = UserBasicInfo.fromJson(basicInfoJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray educationJsonArray = jsonObject.getJSONArray("education");
            // An empty array keeps the preinitialized empty list, so callers can iterate
            // educations without a null check.
            if (educationJsonArray != null && educationJsonArray.length() > 0) {
                userResume.educations = EducationExperience.parseFromJson(educationJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray workExpJsonArray = jsonObject.getJSONArray("work_experience");
            if (workExpJsonArray != null && workExpJsonArray.length() > 0) {
                userResume.workExperiences = WorkExperience.parseFromJson(workExpJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray projectExpJsonArray = jsonObject.getJSONArray("projectexp");
            if (projectExpJsonArray != null && projectExpJsonArray.length() > 0) {
                userResume.projectExperiences = ProjectExperience.parseFromJson(projectExpJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray socialWorkJsonArray = jsonObject.getJSONArray("social_work");
            if (socialWorkJsonArray != null && socialWorkJsonArray.length() > 0) {
                userResume.socialWorks = SocialWork.parseFromJson(socialWorkJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray awardsJsonArray = jsonObject.getJSONArray("honor");
            if (awardsJsonArray != null && awardsJsonArray.length() > 0) {
                userResume.awards = Award.parseFromJson(awardsJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray skillJsonArray = jsonObject.getJSONArray("skill");
            if (skillJsonArray != null && skillJsonArray.length() > 0) {
                userResume.skills = Skill.parseFromJson(skillJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves introduction null instead of throwing.
            if (!jsonObject.isNull("introduction")) {
                userResume.introduction = Introduction.parseFromJson(jsonObject.getJSONObject("introduction"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!jsonObject.isNull("objective")) {
                userResume.objective = Objective.parseFromJson(jsonObject.getJSONObject("objective"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even when every section failed, so callers get a resume with empty lists and
        // null fields rather than an exception.
        return userResume;
    }

    /**
     * Returns element 0 of educations, or null for a null or empty list; whichever entry the JSON
     * array listed first is what callers receive.
     */
    public EducationExperience getLatestEducationExperience() {
        if (educations == null || educations.size() == 0) {
            return null;
        } else {
            return educations.get(0);
        }
    }

    /**
     * Same rule as the education getter: element 0 of workExperiences, or null when there is none.
     */
    public WorkExperience getLatestWorkExperience() {
        if (workExperiences == null || workExperiences.size() == 0) {
            return null;
        } else {
            return workExperiences.get(0);
        }
    }
}
