/*
 * Holds one job fair's details for a detail screen, with its attendance state and list of visiting
 * users. The constructor sets the fixed fields; attended starts false and the visitor list starts
 * null until their setters are called, so both can be filled in after the basic details are known.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

public class JobFairDetailModel {
    private String id;
    private String title;
    private String city;
    private String detailAddress;
    private String time;
    /**
     * Kept as an int count, separate from the visitor list, so it need not match that list's size.
     */
    private int peopleWantToAttend;
    private boolean attended;
    private ArrayList<VisitUserModel> visitUserModels;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getPeopleWantToAttend() {
        return peopleWantToAttend;
    }

    public String getTime() {
        return time;
    }

    public boolean isAttended() {
        return attended;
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

    public JobFairDetailModel(String id, String title, String city, String detailAddress, String time, int peopleWantToAttend) {
        this.id = id;
        this.title = title;
        this.city = city;
        this.detailAddress = detailAddress;
        this.time = time;
        this.peopleWantToAttend = peopleWantToAttend;

    }
}
