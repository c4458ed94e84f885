/*
 * Holds one campus talk's details, with the user's attendance state, the list of visiting users
 * and the company behind it. The constructor sets only id, company id, time and location;
 * attendance, visitors and company start unset until their setters are called, so these can be
 * loaded separately.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

public class WillPreachDetailModel {
    private String id;
    private String companyId;
    private String time;
    private String location;
    private boolean attended;
    private ArrayList<VisitUserModel> visitUserModels;
    /**
     * Holds a CompanyModel and stays null until setCompanyDetailModel is called.
     */
    private CompanyModel companyDetailModel;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getTime() {
        return time;
    }

    public String getLocation() {
        return location;
    }

    public boolean isAttended() {
        return attended;
    }

    public CompanyModel getCompanyDetailModel() {
        return companyDetailModel;
    }

    /**
     * Returns null until setVisitUserModels has been called.
     */
    public ArrayList<VisitUserModel> getVisitUserModels() {
        return visitUserModels;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }

    public void setVisitUserModels(ArrayList<VisitUserModel> visitUserModels) {
        this.visitUserModels = visitUserModels;
    }

    public void setCompanyDetailModel(CompanyModel companyDetailModel) {
        this.companyDetailModel = companyDetailModel;
    }

    public WillPreachDetailModel(String id, String companyId, String time, String location) {
        this.id = id;
        this.companyId = companyId;
        this.time = time;
        this.location = location;
    }
}
