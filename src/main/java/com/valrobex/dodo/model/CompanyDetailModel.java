/*
 * Holds one company's profile, scores and open positions for display, built either directly
 * through the constructor or from a server JSON object through fromJson. fromJson reads the
 * company fields and the "positions" array, turns each array entry into a PositionListItemModel
 * that reuses the company's id, logo URL and name, and then hands everything to the constructor.
 * The constructor rewrites the description for HTML display. Only the comment count and the five
 * scores have setters, so every other field stays as constructed.
 */
package com.valrobex.dodo.model;

import com.valrobex.dodo.utils.PositionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CompanyDetailModel 储存公司信息
 */

public class CompanyDetailModel {

    private String id;
    private String logoUrl;//公司 Logo 显示的 URL
    private String companyName;//公司名称
    private ArrayList<String> tags;//公司标签
    private String province;//公司所在省
    private String city;//公司所在城市
    private String address;//公司地址
    private String webSite;//公司官网
    private String description;//公司简介
    private String scale;//公司规模
    private int commentNumber;//公司评价数
    private int positionNumber;//公司所招职位数
    private int followNumber;//公司收藏数
    private boolean isFollowed;//本用户是否收藏了这个公司
    private double ratingScore;//公司综合分数
    private double companyWelfareScore;//公司福利分数
    private double workEnvironmentScore;//工作环境分数
    private double workStressScore;//工作压力分数
    private double prospectsScore;//公司前景分数
    private ArrayList<PositionListItemModel> positionListItemModels;//职位列表

    public CompanyDetailModel(String id, String logoUrl, String companyName, ArrayList<String> tags, String province, String city, String address,
                              String webSite, String description, String scale, int commentNumber, int positionNumber, int followNumber, boolean isFollowed,
                              double ratingScore, double companyWelfareScore, double workEnvironmentScore, double workStressScore, double prospectsScore,
                              ArrayList<PositionListItemModel> positionListItemModels) {
        this.id = id;
        this.logoUrl = logoUrl;
        this.companyName = companyName;
        this.tags = tags;
        this.province = province;
        this.city = city;
        this.address = address;
        this.webSite = webSite;
        // The description must not be null, or replace throws a NullPointerException; each newline
        // becomes a line-break tag, so "Good pay\nNice team" is stored as "Good pay<br/>Nice
        // team".
        this.description = description.replace("\n", "<br/>");
        this.scale = scale;
        this.commentNumber = commentNumber;
        this.positionNumber = positionNumber;
        this.followNumber = followNumber;
        this.isFollowed = isFollowed;
        this.ratingScore = ratingScore;
        this.companyWelfareScore = companyWelfareScore;
        this.workEnvironmentScore = workEnvironmentScore;
        this.workStressScore = workStressScore;
        this.prospectsScore = prospectsScore;
        this.positionListItemModels = positionListItemModels;
    }

    /**
     * The company id comes from the caller, not from the JSON. Every key read below with a get
     * method must be present, or org.json throws a JSONException and no model is returned.
     */
    public static CompanyDetailModel fromJson(String companyId, JSONObject result) throws JSONException {
        JSONArray positions = result.getJSONArray("positions");
        // The position count is taken from the array length rather than from a server field, so an
        // empty "positions" array gives 0 and an empty list.
        int positionNumber = positions.length();
        ArrayList<PositionListItemModel> positionListItemModels = new ArrayList<>();
        String logoUrl = result.getString("logo");
        String companyName = result.getString("name");
        // Read before the loop together with the logo and name because each position item repeats
        // them; the boxed Double is unboxed when passed to the constructor.
        Double ratingScore = result.getDouble("rating_score");
        for (int i = 0; i < positionNumber; i++) {
            JSONObject job = positions.getJSONObject(i);
            // Each item gets this company's id, logo and name, and a salary string built by
            // PositionUtil.salaryIntToString from the integer salary_min and salary_max; the last
            // argument is always null here.
            PositionListItemModel positionListItemModel = new PositionListItemModel(job.getString("id"), companyId, logoUrl,
                    job.getString("name"), companyName, PositionUtil.salaryIntToString(job.getInt("salary_min"), job.getInt("salary_max")),
                    job.getString("city"), job.getString("work_experience"), null);
            positionListItemModels.add(positionListItemModel);
        }

        // Tags are always passed as null, so getTags returns null for any model built through
        // fromJson.
        return new CompanyDetailModel(companyId,
                logoUrl,
                companyName,
                null,
                result.getString("province"),
                result.getString("city"),
                result.getString("address"),
                result.getString("site"),
                result.getString("description"),
                result.getString("scale"),
                result.getInt("comment_number"),
                positionNumber,
                result.getInt("follow_number"),
                (result.getInt("following") == 1),
                ratingScore,
                result.getDouble("company_welfare_score"),
                result.getDouble("work_environment_score"),
                result.getDouble("work_stress_score"),
                result.getDouble("prospects_score"),
                positionListItemModels);
    }

    public String getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * May be null when the model came from fromJson, so callers must check before iterating.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getDescription() {
        return description;
    }

    public String getScale() {
        return scale;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    /**
     * Lets the screen update the count, for example after a new comment, without rebuilding the
     * whole model.
     */
    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getPositionNumber() {
        return positionNumber;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public double getRatingScore() {
        return ratingScore;
    }

    /**
     * The overall score and the four sub-scores below have setters so they can be refreshed after
     * a new rating.
     */
    public void setRatingScore(double ratingScore) {
        this.ratingScore = ratingScore;
    }

    public double getCompanyWelfareScore() {
        return companyWelfareScore;
    }

    public void setCompanyWelfareScore(double companyWelfareScore) {
        this.companyWelfareScore = companyWelfareScore;
    }

    public double getWorkEnvironmentScore() {
        return workEnvironmentScore;
    }

    public void setWorkEnvironmentScore(double workEnvironmentScore) {
        this.workEnvironmentScore = workEnvironmentScore;
    }

    public double getWorkStressScore() {
        return workStressScore;
    }

    public void setWorkStressScore(double workStressScore) {
        this.workStressScore = workStressScore;
    }

    public double getProspectsScore() {
        return prospectsScore;
    }

    public void setProspectsScore(double prospectsScore) {
        this.prospectsScore = prospectsScore;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other holder
     * of this model.
     */
    public ArrayList<PositionListItemModel> getPositionListItemModels() {
        return positionListItemModels;
    }
}
