/*
 * Holds the full detail of one job position, built from a server JSON object by parse and passed
 * between screens as a Parcelable. parse reads each field and resolves ids to shared models
 * through CategoryDataSource, CityManager and the enum-like model classes. It then calls the
 * private constructor and sets the coordinates afterwards. Whether the position has a company id
 * decides whether the provider label or the employee count is taken from the JSON. writeToParcel
 * and the Parcel constructor must list the fields in exactly the same order and types, since the
 * parcel stores values without names.
 */
package com.valrobex.dodo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valrobex.dodo.api.CategoryDataSource;
import com.valrobex.dodo.model.enumtype.PositionQuestionModel;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionDetailModel implements Parcelable {
    /**
     * Starts as an empty string, so an instance whose id was never assigned still has a non-null
     * id.
     */
    public String id = "";
    public String title;
    public String companyName;
    /**
     * 公司简介
     */
    private String companyIntro;
    public SalaryModel salary;
    /**
     * 公司网址
     */
    private String companyWebsite;
    public EducationModel education;
    public ArrayList<String> skills;
    public ArrayList<String> features;
    public CityModel city;
    public String address;
    public double latitude;
    public double longitude;
    public String capacity;
    public String description;
    /**
     * 职位的其它备注
     */
    private String jobRemark;
    public int appliedStatus;
    public boolean favorite;
    public PositionCategoryModel category;
    public CompanyType companyType;
    public ActiveStatus status;
    public PositionTypeModel positionType;
    private int employeeNumber;
    /**
     * Not set by parse; it is filled only by the Parcel constructor or by code in this package,
     * and travels through parceling as a typed list.
     */
    ArrayList<VisitUserModel> visitUsers;
    public ArrayList<PositionListItemModel> positionList;
    public int appliedNumber;
    @Nullable
    public String companyId;
    public String companyLogo;
    /**
     * 招聘专员的用户模型
     */
    @Nullable
    public UserLabelModel providerLabel;
    public ArrayList<PositionQuestionModel> questions;
    @Nullable
    public String startDate;
    @Nullable
    public String endDate;

    /**
     * Reads fields in the order writeToParcel writes them; a change to one must be mirrored in the
     * other, or every later field is read from the wrong position.
     */
    protected PositionDetailModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.companyName = in.readString();
        this.companyIntro = in.readString();
        this.salary = in.readParcelable(SalaryModel.class.getClassLoader());
        this.companyWebsite = in.readString();
        this.education = in.readParcelable(EducationModel.class.getClassLoader());
        this.features = new ArrayList<>();
        // readStringList fills an existing list, so a fresh list is created before each read.
        in.readStringList(this.features);
        this.skills = new ArrayList<>();
        in.readStringList(this.skills);
        this.city = in.readParcelable(CityModel.class.getClassLoader());
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.capacity = in.readString();
        this.description = in.readString();
        this.jobRemark = in.readString();
        this.appliedStatus = in.readInt();
        // favorite travels as an int, 1 for true and 0 for false.
        this.favorite = in.readInt() == 1;
        this.category = in.readParcelable(PositionCategoryModel.class.getClassLoader());
        this.companyType = in.readParcelable(CompanyType.class.getClassLoader());
        // status is stored as its numeric value and turned back into an ActiveStatus through
        // fromValue.
        this.status = ActiveStatus.fromValue(in.readInt());
        this.positionType = in.readParcelable(PositionTypeModel.class.getClassLoader());
        this.employeeNumber = in.readInt();
        this.providerLabel = (UserLabelModel) in.readParcelable(UserLabelModel.class.getClassLoader());
        this.companyId = in.readString();
        this.companyLogo = in.readString();
        this.visitUsers = in.createTypedArrayList(VisitUserModel.CREATOR);
        this.positionList = in.createTypedArrayList(PositionListItemModel.CREATOR);
        this.questions = in.createTypedArrayList(PositionQuestionModel.CREATOR);
        this.appliedNumber = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    private PositionDetailModel(String id, @Nullable String companyId, String title, String companyName, @Nullable String companyLogo, SalaryModel salary,
                                EducationModel education, ArrayList<String> features, ArrayList<String> skills, CityModel city, String address, String description,
                                int employeeNumber, @Nullable UserLabelModel providerLabel, PositionCategoryModel category, CompanyType companyType, ActiveStatus status,
                                PositionTypeModel positionType, int appliedStatus, boolean favorite, ArrayList<PositionQuestionModel> questions, String capacity,
                                int appliedNumber, @Nullable String startDate, @Nullable String endDate) {
        this.id = id;
        this.companyId = companyId;
        this.title = title;
        this.companyName = companyName;
        this.companyLogo = companyLogo;
        this.salary = salary;
        this.education = education;
        this.features = features;
        this.skills = skills;
        this.city = city;
        this.address = address;
        // Newlines become HTML line breaks here, so the stored description is HTML-formatted; a
        // parceled copy keeps this converted form.
        this.description = description.replace("\n", "<br/>");
        this.employeeNumber = employeeNumber;
        this.providerLabel = providerLabel;
        this.category = category;
        this.companyType = companyType;
        this.status = status;
        this.positionType = positionType;
        this.appliedStatus = appliedStatus;
        this.favorite = favorite;
        this.questions = questions;
        this.capacity = capacity;
        this.appliedNumber = appliedNumber;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The id comes from the caller, not the JSON. Fields read with get* are required and make
     * parse throw JSONException when missing or of the wrong type. Fields read with opt* fall back
     * to defaults: a missing "capacity" or "start_date" becomes an empty string and a missing
     * "applied_number" becomes 0.
     */
    public static PositionDetailModel parse(String id, JSONObject jsonObject) throws JSONException {
        // optString gives an empty string, not null, when "company_id" is absent, and the check
        // below treats that as no company.
        String companyId = jsonObject.optString("company_id");
        String companyLogo = jsonObject.getString("company_logo");
        String title = jsonObject.getString("title");
        String companyName = jsonObject.getString("company_name");
        EducationModel education = EducationModel.fromValue(jsonObject.getInt("education_id"));
        String address = jsonObject.getString("address");
        String description = jsonObject.getString("description");
        // Category, city and the enum-like models are looked up from ids rather than built from
        // nested JSON.
        PositionCategoryModel category = CategoryDataSource.getById(jsonObject.getString("category"));
        CompanyType type = CompanyType.fromValue(jsonObject.getInt("company_type"));
        ActiveStatus status = ActiveStatus.fromValue(jsonObject.getInt("status"));
        PositionTypeModel positionType = PositionTypeModel.fromValue(jsonObject.getInt("type"));
        CityModel city = CityManager.getCityById(jsonObject.getString("city_id"));
        SalaryModel salary = SalaryModel.fromJson(jsonObject.getJSONObject("salary"));
        // Both "skills_requirement" and "features" are required arrays; each element is read as a
        // string, and an empty array gives an empty list.
        JSONArray skillsJsonArray = jsonObject.getJSONArray("skills_requirement");
        ArrayList<String> skills = new ArrayList<>();
        for (int i = 0; i < skillsJsonArray.length(); i++)
            skills.add(skillsJsonArray.getString(i));

        JSONArray featuresJsonArray = jsonObject.getJSONArray("features");
        ArrayList<String> features = new ArrayList<>();
        for (int i = 0; i < featuresJsonArray.length(); i++)
            features.add(featuresJsonArray.getString(i));

        // Only one branch runs. A position without a company id takes the publisher's label from
        // the optional "provider" object. A position with a company id takes the employee count
        // instead, defaulting to 0. The value the branch skips stays null or 0.
        UserLabelModel userLabel = null;
        int number = 0;
        if (StringUtils.isNullOrEmpty(companyId)) {
            JSONObject jsonProvider = jsonObject.optJSONObject("provider");
            if (jsonProvider != null)
                userLabel = UserLabelModel.fromJson(jsonProvider);
        } else {
            number = jsonObject.optInt("company_employee_number", 0);
        }
        String capacity = jsonObject.optString("capacity");

        int appliedNumber = jsonObject.optInt("applied_number");
        int appliedStatus = jsonObject.getInt("applied");
        boolean favorite = jsonObject.getBoolean("is_favorite");
        // When "questions" is missing, optJSONArray passes null to
        // PositionQuestionModel.parseList.
        ArrayList<PositionQuestionModel> questions = PositionQuestionModel.parseList(jsonObject.optJSONArray("questions"));
        // latitude and longitude are not constructor arguments, so they are assigned on the built
        // object below.
        PositionDetailModel detail = new PositionDetailModel(
                id,
                companyId,
                title,
                companyName,
                companyLogo,
                salary,
                education,
                features,
                skills,
                city,
                address,
                description,
                number,
                userLabel,
                category,
                type,
                status,
                positionType,
                appliedStatus,
                favorite,
                questions,
                capacity,
                appliedNumber,
                jsonObject.optString("start_date"),
                jsonObject.optString("end_date")
        );
        // the map shows the work place; a position without one has no coordinates (-1)
        detail.latitude = jsonObject.optDouble("latitude", -1);
        detail.longitude = jsonObject.optDouble("longitude", -1);
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.companyName);
        dest.writeString(this.companyIntro);
        // Nested models are written with flags 0 and read back with their own class loaders in the
        // Parcel constructor.
        dest.writeParcelable(this.salary, 0);
        dest.writeString(this.companyWebsite);
        dest.writeParcelable(this.education, 0);
        dest.writeStringList(this.features);
        dest.writeStringList(this.skills);
        dest.writeParcelable(this.city, 0);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.capacity);
        dest.writeString(this.description);
        dest.writeString(this.jobRemark);
        dest.writeInt(this.appliedStatus);
        dest.writeInt(this.favorite ? 1 : 0);
        dest.writeParcelable(this.category, 0);
        dest.writeParcelable(this.companyType, 0);
        // Writes the numeric value of status, which the reading side turns back into an
        // ActiveStatus through fromValue.
        dest.writeInt(status.value);
        dest.writeParcelable(this.positionType, 0);
        dest.writeInt(employeeNumber);
        dest.writeParcelable(this.providerLabel, 0);
        dest.writeString(this.companyId);
        dest.writeString(this.companyLogo);
        // visitUsers, positionList and questions are written as typed lists and recreated with
        // each type's CREATOR on the reading side.
        dest.writeTypedList(this.visitUsers);
        dest.writeTypedList(this.positionList);
        dest.writeTypedList(this.questions);
        dest.writeInt(this.appliedNumber);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }

    public static final Parcelable.Creator<PositionDetailModel> CREATOR = new Parcelable.Creator<PositionDetailModel>() {
        @Override
        public PositionDetailModel createFromParcel(Parcel source) {
            return new PositionDetailModel(source);
        }

        @Override
        public PositionDetailModel[] newArray(int size) {
            return new PositionDetailModel[size];
        }
    };
}
