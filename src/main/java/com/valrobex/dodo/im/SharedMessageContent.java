/*
 * Defines a custom RongIM message that shares a job position, tagged "app:sharedMessage". Its four
 * string fields travel as a UTF-8 JSON object (written by encode, read by the byte constructor)
 * and as four parcel strings in a fixed order (written by writeToParcel, read by the Parcel
 * constructor). Each pair must agree on keys and order for a message to survive the round trip.
 */
package com.valrobex.dodo.im;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:sharedMessage", flag = 3)
public class SharedMessageContent extends MessageContent {

    private String positionID;
    private String portrait;
    private String positionName;
    private String companyName;

    public SharedMessageContent(){

    }

    /**
     * Rebuilds a message from the bytes made by encode, swallowing every failure. If UTF-8
     * decoding fails, message stays null and the JSON parse fails and is caught, leaving all four
     * fields null. A key missing from the JSON leaves only that field null.
     */
    public SharedMessageContent(byte[] data){
        String message = null;

        try {
            message = new String(data, "UTF-8");
        } catch (Exception e){
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("position_id")){
                positionID = jsonObject.optString("position_id");
            }
            if (jsonObject.has("portrait")){
                portrait = jsonObject.optString("portrait");
            }
            if (jsonObject.has("position_name")){
                positionName = jsonObject.optString("position_name");
            }
            if (jsonObject.has("company_name")){
                companyName = jsonObject.optString("company_name");
            }

        } catch (Exception e){
        }

    }

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();

        try {
            // JSONObject.put with a null value leaves that key out, and the byte constructor then
            // leaves the field null again, so null fields round-trip as null.
            jsonObject.put("position_id", positionID);
            jsonObject.put("portrait", portrait);
            jsonObject.put("position_name", positionName);
            jsonObject.put("company_name", companyName);

        } catch (JSONException e) {
        }

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (Exception doesNotHappen){
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order defines the parcel layout that the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, positionID);
        ParcelUtils.writeToParcel(dest, portrait);
        ParcelUtils.writeToParcel(dest, positionName);
        ParcelUtils.writeToParcel(dest, companyName);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<SharedMessageContent> CREATOR = new Creator<SharedMessageContent>() {

        @Override
        public SharedMessageContent createFromParcel(Parcel source) {
            return new SharedMessageContent(source);
        }

        @Override
        public SharedMessageContent[] newArray(int size) {
            return new SharedMessageContent[size];
        }
    };

    public SharedMessageContent(Parcel in){
        // Reads must follow writeToParcel's order exactly. Swapping any two lines would put values
        // into the wrong fields.
        positionID = ParcelUtils.readFromParcel(in);
        portrait = ParcelUtils.readFromParcel(in);
        positionName = ParcelUtils.readFromParcel(in);
        companyName = ParcelUtils.readFromParcel(in);
    }

}
