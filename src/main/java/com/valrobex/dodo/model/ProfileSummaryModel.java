/*
 * Carries a profile's display strings, a visit count, a visitor list and a hasNew flag.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

public final class ProfileSummaryModel {
    public ProfileSummaryModel(String name, String company, String avatar, String position, String education, int visitCount) {
        this.name = name;
        this.company = company;
        this.avatar = avatar;
        this.position = position;
        this.education = education;
        this.visitCount = visitCount;
    }
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public ArrayList<VisitUserModel> visitors;
    public String name,company,avatar,position,education;
    private int visitCount;
    public boolean hasNew;


}
