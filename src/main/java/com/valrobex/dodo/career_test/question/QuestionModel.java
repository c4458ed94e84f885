/*
 * Represents one question as an id, its text and a list of ChoiceModel answers. fromJson builds it
 * from a JSON object. The Parcelable members copy it across Android components by writing the id,
 * the text and the choice list in the same order that the Parcel constructor reads them back.
 */
package com.valrobex.dodo.career_test.question;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionModel implements Parcelable {
    public String questionId = "";
    public String content = "";
    public ArrayList<ChoiceModel> choices = null;

    public QuestionModel(Parcel in) {
        questionId = in.readString();
        content = in.readString();
        choices = new ArrayList<ChoiceModel>();
        choices = in.readArrayList(ChoiceModel.class.getClassLoader());
    }

    private QuestionModel(String questionId, String content, ArrayList<ChoiceModel> choices) {
        this.questionId = questionId;
        this.content = content;
        this.choices = choices;
    }

    /**
     * Expects JSON such as {"content": "Which?", "answers": {"A": "Yes", "B": "No"}}, which yields
     * content "Which?" and the choices (A, Yes) and (B, No), in the order that keys() returns
     * them. The questionId comes from the caller, not from the JSON. A missing content or answers
     * field throws JSONException.
     */
    public static QuestionModel fromJson(String questionId, JSONObject json) throws JSONException {
        String content = json.getString("content");
        ArrayList<ChoiceModel> choices = new ArrayList<ChoiceModel>();
        JSONObject choiceList =json.getJSONObject("answers");
        Iterator<String> keys = choiceList.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = choiceList.getString(key);
            choices.add(new ChoiceModel(key, value));
        }
        return new QuestionModel(questionId, content, choices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(content);
        // writeList stores each ChoiceModel through its own writeToParcel. The constructor's
        // readArrayList needs ChoiceModel's class loader to find its CREATOR when it reads them
        // back.
        dest.writeList(choices);
    }

    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };
}
