package com.valrobex.dodo.model.enumtype;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请职位时要回答的问题
 */
public class PositionQuestionModel implements Parcelable {
    public String id;
    public String question;
    public String answer;

    private PositionQuestionModel() {
    }

    public static ArrayList<PositionQuestionModel> parseList(@Nullable JSONArray array) throws JSONException {
        ArrayList<PositionQuestionModel> questions = new ArrayList<>();
        if (array == null) {
            return questions;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            PositionQuestionModel question = new PositionQuestionModel();
            question.id = obj.getString("id");
            question.question = obj.getString("question");
            questions.add(question);
        }
        return questions;
    }

    protected PositionQuestionModel(Parcel in) {
        this.id = in.readString();
        this.question = in.readString();
        this.answer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.question);
        dest.writeString(this.answer);
    }

    public static final Creator<PositionQuestionModel> CREATOR = new Creator<PositionQuestionModel>() {
        public PositionQuestionModel createFromParcel(Parcel source) {
            return new PositionQuestionModel(source);
        }

        public PositionQuestionModel[] newArray(int size) {
            return new PositionQuestionModel[size];
        }
    };
}
