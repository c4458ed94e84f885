/*
 * Holds one topic status: the post text, images and counts, the posting user's profile, the
 * replies, the users who gave a zan and an optional location. fromJson fills it from JSON, and it
 * is passed between Android components as a Parcelable. fromJson reads required keys with getters
 * that throw JSONException when a key is absent, and guards optional keys with has or isNull
 * checks, which leaves the field defaults in place. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so a field added to one must be added at the same position
 * in the other. Nested MarkUser follows the same pattern for a single user entry.
 */
package com.valrobex.dodo.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.dodo.model.POIModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicStatusModel implements Parcelable {
    public String id = null;
    public String content = null;
    public String createTime = null;
    public ArrayList<String> images = null;
    /**
     * -1 remains when the JSON has no "anonymous" key. TopicStatusHolder treats only 1 as
     * anonymous, so -1 counts as not anonymous.
     */
    public int anonymous = -1;
    public int forwardNum = 0;
    public ArrayList<CommentModel> comments = null;
    public int zanNum = 0;
    public int zan = 0;
    public int replyNum = 0;

    public String userId = null;
    public String userName = null;
    public String avatar = null;
    public boolean isFriendOrSelf = false;
    public int sex = -1;
    public int age = -1;
    public int distance = 0;
    public String description = null;
    public String company = null;
    public String position = null;

    /**
     * fromJson never sets this field; it is only carried through parceling.
     */
    public CommentModel topComment = null;

    public ArrayList<MarkUser> zanUsers = null;
    public POIModel location;



    public TopicStatusModel() {

    }

    protected TopicStatusModel(Parcel in) {
        id = in.readString();
        content = in.readString();
        createTime = in.readString();
        images = in.createStringArrayList();
        anonymous = in.readInt();
        forwardNum = in.readInt();
        // Each nested list or parcelable uses the CREATOR or class loader of its own type, and
        // these types must match the writeTypedList and writeParcelable calls in writeToParcel.
        comments = in.createTypedArrayList(CommentModel.CREATOR);
        zanNum = in.readInt();
        zan = in.readInt();
        replyNum = in.readInt();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        isFriendOrSelf = in.readByte() != 0;
        sex = in.readInt();
        age = in.readInt();
        distance = in.readInt();
        description = in.readString();
        company = in.readString();
        position = in.readString();
        topComment = in.readParcelable(CommentModel.class.getClassLoader());
        zanUsers = in.createTypedArrayList(MarkUser.CREATOR);
        location = in.readParcelable(POIModel.class.getClassLoader());
    }

    /**
     * Assigns the fields inside an instance initializer of an anonymous subclass, so the first
     * JSONException stops construction. For example, "images": null leaves images null, while
     * "images": ["a","b"] yields a list holding both strings in order.
     */
    public static TopicStatusModel fromJson(final JSONObject json) throws JSONException {
        return new TopicStatusModel() {{
            this.id = json.getString("id");
            this.content = json.getString("content");
            this.createTime = json.getString("create_time");
            if (json.has("anonymous"))
                this.anonymous = json.getInt("anonymous");
            this.forwardNum = json.getInt("forward_num");
            if (!json.isNull("images")) {
                JSONArray imageArray = json.getJSONArray("images");
                this.images = new ArrayList<>();
                int imageCount = imageArray.length();
                for(int i = 0; i < imageCount; i++) {
                    this.images.add(imageArray.getString(i));
                }
            }

            // These three counts are required; a missing key throws.
            zanNum = json.getInt("zan_num");
            replyNum = json.getInt("reply_num");
            zan = json.getInt("zan");

            JSONObject creator = json.getJSONObject("creator");
            if(creator != null) {
                this.userId = creator.getString("user_id");
                this.userName = creator.getString("user_name");
                this.sex = creator.getInt("sex");
                this.avatar = creator.getString("avatar");
                // isNull is true both for an absent key and for a JSON null, so in either case
                // distance stays 0.
                if (!creator.isNull("distance")) {
                    this.distance = creator.getInt("distance");
                }
                this.description = creator.getString("description");
                // Company and position are filled only when "desarray" holds at least two entries,
                // taken from indexes 0 and 1. A shorter array leaves both null, and extra entries
                // are ignored.
                if (creator.has("desarray")) {
                    JSONArray desarray = creator.getJSONArray("desarray");
                    if (desarray != null && 2 <= desarray.length()) {
                        this.company = desarray.getString(0);
                        this.position = desarray.getString(1);
                    }
                }
                this.age = creator.getInt("age");
                this.isFriendOrSelf = creator.getBoolean("is_friend_or_self");
            }
            // When there is no "replies" key, comments gets an empty list rather than null.
            if (json.has("replies"))
                comments = CommentModel.fromJsonArray(json.getJSONArray("replies"));
            else
                comments = new ArrayList<CommentModel>();
            // Unlike comments, zanUsers stays null when "zan_people" is absent or null.
            if (json.has("zan_people") && !json.isNull("zan_people"))
                this.zanUsers = parseMarkUsers(json.getJSONArray("zan_people"));
            // Without a "location" key, location stays null; otherwise the object is handed to
            // POIModel.parse.
            if (json.has("location"))
                this.location = POIModel.parse(json.getJSONObject("location"));

        }};
    }

    /**
     * Converts each array element into a MarkUser, in order. An element missing any of the three
     * required keys throws.
     */
    static ArrayList<MarkUser> parseMarkUsers(JSONArray markUserArray) throws JSONException {
        ArrayList<MarkUser> markUsers = new ArrayList<MarkUser>();
        int size = markUserArray.length();
        for(int i = 0; i < size; i++) {
            JSONObject o = markUserArray.getJSONObject(i);
            markUsers.add(new MarkUser(o));
        }
        return markUsers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeStringList(images);
        dest.writeInt(anonymous);
        dest.writeInt(forwardNum);
        // Parcel writes a null list as a null marker, and the matching create call reads it back
        // as null, so images, comments and zanUsers keep their null state across a round trip.
        dest.writeTypedList(comments);
        dest.writeInt(zanNum);
        dest.writeInt(zan);
        dest.writeInt(replyNum);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeByte(isFriendOrSelf ? (byte) 1 : (byte) 0);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(distance);
        dest.writeString(description);
        dest.writeString(company);
        dest.writeString(position);
        // topComment and location may be null. writeParcelable records the null, and
        // readParcelable then returns null.
        dest.writeParcelable(topComment, 0);
        dest.writeTypedList(zanUsers);
        dest.writeParcelable(location, 0);
    }

    /**
     * Recreates plain TopicStatusModel instances, so a parceled object comes back as the base
     * class rather than the anonymous subclass that fromJson returns.
     */
    public static final Creator<TopicStatusModel> CREATOR = new Creator() {
        public TopicStatusModel createFromParcel(Parcel in) {
            return new TopicStatusModel(in);
        }

        public TopicStatusModel[] newArray(int size) {
            return new TopicStatusModel[size];
        }
    };

    /**
     * One user from the "zan_people" array. The JSON constructor requires "user_id", "user_name"
     * and "avatar".
     */
    public static class MarkUser implements Parcelable {
        public String userId = null;
        public String userName = null;
        public String avatar = null;

        /**
         * Reads the three strings back in the order writeToParcel writes them.
         */
        protected MarkUser(Parcel in) {
            userId = in.readString();
            userName = in.readString();
            avatar = in.readString();
        }

        public MarkUser(JSONObject o) throws JSONException {
            userId = o.getString("user_id");
            userName = o.getString("user_name");
            avatar = o.getString("avatar");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(avatar);
        }

        public static final Creator<MarkUser> CREATOR = new Creator() {
            public MarkUser createFromParcel(Parcel in) {
                return new MarkUser(in);
            }

            public MarkUser[] newArray(int size) {
                return new MarkUser[size];
            }
        };
    }
}
