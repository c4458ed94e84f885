/*
 * Turns position fields into Chinese display text: a salary range in thousands, required years of
 * experience, and education level.
 */
package com.valrobex.dodo.utils;

public class PositionUtil {
    public static String salaryIntToString(int salaryMin, int salaryMax) {
        String salary;
        // A zero bound means no limit on that side: (0,0) is the negotiable label, (0,8) is "8K"
        // and below, (5,0) is "5K" and above, (5,5) is "5K", and (5,8) is "5K-8K".
        if (salaryMin == 0) {
            if (salaryMax == 0)
                salary = "面谈";
            else
                salary = salaryMax + "K及以下";
        } else if (salaryMax == 0)
            salary =  salaryMin + "K及以上";
        else if (salaryMin == salaryMax)
            salary = salaryMin + "K";
        else
            salary = salaryMin + "K" + "-" + salaryMax + "K";
        return salary;
    }

    public static String convertWorkExperienceReadable(String workExperience) {
        // Null or "0" means no experience requirement; "3" becomes "3年以上".
        return workExperience == null || workExperience.equals("0") ?
                "工作经验不限" :
                workExperience + "年以上";
    }

    public static String convertEducationReadable(String education) {
        // education must not be null, since equals is called on it.
        return education.equals("不限") ? "学历不要求" : education;
    }
}
