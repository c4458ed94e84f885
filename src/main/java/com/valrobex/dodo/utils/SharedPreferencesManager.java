/*
 * Persists the app's login session, saved login details, last known location, call and message
 * settings, inviter code and one-time flags in the application's default SharedPreferences,
 * through one shared instance. init must run with the Application before any other method, because
 * every getter and setter reads the sharedPreferences field that init fills. Writes use apply(),
 * so the in-memory value changes at once while the disk write happens in the background. Most
 * setters return the instance so calls can be chained. Getters supply a fallback for keys never
 * written, so callers get a defined result on first run.
 */
package com.valrobex.dodo.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.valrobex.dodo.model.LoginInfo;

public class SharedPreferencesManager {
    private static final String KEY_TOKEN = "token";
    private static final String HAS_NEW_NOTIFICATION = "has_new_notification";
    private static final String KEY_CURRENT_USER_NAME = "username";
    private static final String KEY_CURRENT_USER_ID = "userId";
    private static final String KEY_CURRENT_USER_AVATAR = "userAvatarURL";
    private static final String AUTO_SAVE_PHONE_NUMBER = "save_phone_number";
    private static final String AUTO_SAVE_PASSWORD = "save_password";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private static final String IS_FIRST_TIME_OPENED = "is_first_time_opened";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String COMMEND_CALLS = "commend_calls";
    private static final String THROUGH_PHONE = "through_phone";
    private static final String THROUGH_DODO = "through_dodo";
    private static final String RECEIVE_NEW_MESSAGE = "receive_new_message";
    private static final String NEW_MESSAGE_SOUND_ON = "new_message_sound";
    private static final String NEW_MESSAGE_VIBRATION_ON = "new_message_vibration";
    private static final String NEW_MESSAGE_NO_DISTURB = "new_message_no_disturb";

    /**
     * Default for every on/off setting except no-disturb, so a fresh install starts with calls and
     * message alerts enabled.
     */
    public static final boolean SETTING_ITEM_DEFAULT = true;
    public static final boolean SETTING_NO_DISTURB_DEFAULT = false;
    /**
     * Returned by the location getters until a coordinate has been stored; callers compare against
     * it to tell that no location is known.
     */
    public static final double LONGITUDE_LATITUDE_INVALID = -1;

    /**
     * Returned for the phone number and the password in getLastLoginInfo when none has been saved.
     */
    public static final String LOGIN_INFO_INVALID = "";

    /**
     * Stays null until init runs; any access before then throws NullPointerException.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * Created eagerly at class load, so getInstance never returns null, but the instance cannot be
     * used until init has run.
     */
    private static SharedPreferencesManager manager = new SharedPreferencesManager();

    public static SharedPreferencesManager getInstance() {
        return manager;
    }

    /**
     * Reads the default preferences of the application context; calling init again just replaces
     * the field with the same preferences.
     */
    public void init(Application application) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application
                .getApplicationContext());
    }

    /**
     * SharedPreferences has no double type, so the coordinate is kept as the raw 64-bit pattern of
     * the double in a long. The fallback is the bit pattern of -1, so a missing key decodes back
     * to exactly -1.0.
     */
    public double getLongitude() {
        return Double.longBitsToDouble(sharedPreferences.getLong(LONGITUDE,
                Double.doubleToLongBits(LONGITUDE_LATITUDE_INVALID)));
    }

    /**
     * Encodes with doubleToLongBits so getLongitude recovers the identical value; for example,
     * 116.39 is stored as a long and read back as 116.39 with no rounding.
     */
    public SharedPreferencesManager setLongitude(double longitude) {
        sharedPreferences.edit().putLong(LONGITUDE, Double.doubleToLongBits(longitude)).apply();
        return this;
    }

    /**
     * Uses the same bit-pattern encoding and -1 fallback as getLongitude.
     */
    public double getLatitude() {
        return Double.longBitsToDouble(sharedPreferences.getLong(LATITUDE,
                Double.doubleToLongBits(LONGITUDE_LATITUDE_INVALID)));
    }

    public SharedPreferencesManager setLatitude(double latitude) {
        sharedPreferences.edit().putLong(LATITUDE, Double.doubleToLongBits(latitude)).apply();
        return this;
    }

    /**
     * Removes only the saved password; the saved phone stays, so getLastLoginInfo then returns the
     * phone with the invalid placeholder as the password.
     */
    public void clearPassword() {
        sharedPreferences.edit().remove(AUTO_SAVE_PASSWORD).apply();
    }

    /**
     * Null when no one has logged in or after logout.
     */
    public String getToken() {
        return sharedPreferences.getString(KEY_TOKEN, null);
    }

    public SharedPreferencesManager setToken(String token) {
        sharedPreferences.edit().putString(KEY_TOKEN, token).apply();
        return this;
    }

    public SharedPreferencesManager setCurrentUserID(String userID) {
        sharedPreferences.edit().putString(KEY_CURRENT_USER_ID, userID).apply();
        return this;
    }

    public SharedPreferencesManager setCurrentUserAvatarURL(String URL) {
        sharedPreferences.edit().putString(KEY_CURRENT_USER_AVATAR, URL).apply();
        return this;
    }

    public String getCurrentUsername() {
        return sharedPreferences.getString(KEY_CURRENT_USER_NAME, null);
    }

    public SharedPreferencesManager setCurrentUsername(String userName) {
        sharedPreferences.edit().putString(KEY_CURRENT_USER_NAME, userName).apply();
        return this;
    }

    public String getCurrentUserId() {
        return sharedPreferences.getString(KEY_CURRENT_USER_ID, null);
    }

    public String getCurrentUserAvatar() {
        return sharedPreferences.getString(KEY_CURRENT_USER_AVATAR, null);
    }

    /**
     * Clears only the session keys in one edit: token, username, user id and avatar. The saved
     * phone and password, location, settings and flags survive, so getLastLoginInfo can still
     * return the last login.
     */
    public void logout() {
        sharedPreferences.edit().remove(KEY_TOKEN).remove(KEY_CURRENT_USER_NAME)
                .remove(KEY_CURRENT_USER_ID).remove(KEY_CURRENT_USER_AVATAR).apply();
    }

    /**
     * Each field falls back on its own, so a saved phone with a cleared password yields a real
     * phone and the placeholder password.
     */
    public LoginInfo getLastLoginInfo() {
        return new LoginInfo(
                sharedPreferences.getString(AUTO_SAVE_PHONE_NUMBER, LOGIN_INFO_INVALID),
                sharedPreferences.getString(AUTO_SAVE_PASSWORD, LOGIN_INFO_INVALID)
        );
    }

    /**
     * Writes the two fields in separate edits, each applied on its own.
     */
    public SharedPreferencesManager saveLoginInfo(String AutoSavePhoneNumber, String
            AutoSavePassword) {
        sharedPreferences.edit().putString(AUTO_SAVE_PHONE_NUMBER, AutoSavePhoneNumber).apply();
        sharedPreferences.edit().putString(AUTO_SAVE_PASSWORD, AutoSavePassword).apply();
        return this;
    }


    /**
     * True through SETTING_ITEM_DEFAULT when never set; the through-phone, through-dodo, receive,
     * sound and vibration getters below follow the same rule.
     */
    public boolean getCommendCalls() {
        return sharedPreferences.getBoolean(COMMEND_CALLS, SETTING_ITEM_DEFAULT);
    }

    public SharedPreferencesManager setCommendCalls(boolean commendCalls) {
        sharedPreferences.edit().putBoolean(COMMEND_CALLS, commendCalls).apply();
        return this;
    }

    public boolean getThroughDodo() {
        return sharedPreferences.getBoolean(THROUGH_DODO, SETTING_ITEM_DEFAULT);
    }

    public boolean getThroughPhone() {
        return sharedPreferences.getBoolean(THROUGH_PHONE, SETTING_ITEM_DEFAULT);
    }

    public SharedPreferencesManager setThroughPhone(boolean throughPhone) {
        sharedPreferences.edit().putBoolean(THROUGH_PHONE, throughPhone).apply();
        return this;
    }

    public SharedPreferencesManager setThroughDoDo(boolean throughDoDo) {
        sharedPreferences.edit().putBoolean(THROUGH_DODO, throughDoDo).apply();
        return this;
    }

    public boolean getReceiveNewMessage() {
        return sharedPreferences.getBoolean(RECEIVE_NEW_MESSAGE, SETTING_ITEM_DEFAULT);
    }

    public SharedPreferencesManager setReceiveNewMessage(boolean
                                                                 receiveNewMessage) {
        sharedPreferences.edit().putBoolean(RECEIVE_NEW_MESSAGE, receiveNewMessage).apply();
        return this;
    }

    public boolean getNewMessageSoundOn() {
        return sharedPreferences.getBoolean(NEW_MESSAGE_SOUND_ON, SETTING_ITEM_DEFAULT);
    }

    public SharedPreferencesManager setNewMessageSoundOn(boolean newMessageSoundOn) {
        sharedPreferences.edit().putBoolean(NEW_MESSAGE_SOUND_ON, newMessageSoundOn).apply();
        return this;
    }

    public boolean getNewMessageVibrationOn() {
        return sharedPreferences.getBoolean(NEW_MESSAGE_VIBRATION_ON, SETTING_ITEM_DEFAULT);
    }

    public SharedPreferencesManager setNewMessageVibrationOn(boolean newMessageVibrationOn) {
        sharedPreferences.edit().putBoolean(NEW_MESSAGE_VIBRATION_ON, newMessageVibrationOn)
                .apply();
        return this;
    }

    /**
     * Unlike the other switches, this one falls back to false, so no-disturb is off until it is
     * turned on.
     */
    public boolean getNewMessageNoDisturb() {
        return sharedPreferences.getBoolean(NEW_MESSAGE_NO_DISTURB, SETTING_NO_DISTURB_DEFAULT);
    }

    public SharedPreferencesManager setNewMessageNoDisturb(boolean newMessageNoDisturb) {
        sharedPreferences.edit().putBoolean(NEW_MESSAGE_NO_DISTURB, newMessageNoDisturb).apply();
        return this;
    }

    /**
     * Null when no inviter code has been stored.
     */
    @Nullable
    public String getInviterInvitationCode() {
        return sharedPreferences.getString("inviter_invitation_code", null);
    }

    public SharedPreferencesManager setInviterInvitationCode(String invitationCode) {
        sharedPreferences.edit().putString("inviter_invitation_code",invitationCode).apply();
        return this;
    }

    /**
     * True until setEnteredWealth has run once; no method here sets it back to true.
     */
    public boolean isFirstEnterWealth() {
        return sharedPreferences.getBoolean("is_first_enter_wealth",true);
    }

    public SharedPreferencesManager setEnteredWealth() {
        sharedPreferences.edit().putBoolean("is_first_enter_wealth",false).apply();
        return this;
    }

    /**
     * Checks whether the given activity name is in the stored '|'-separated list of guided activities.
     *
     * @param activityName activity name to look up
     */

    public boolean activityIsGuided(String activityName) {
        boolean isGuided = false;
        // Null or empty names are reported as not guided without reading storage.
        if (activityName == null || "".equalsIgnoreCase(activityName)) return isGuided;
        // An absent list reads as empty, which splits into a single empty entry that cannot match
        // because empty names were rejected above.
        String guidedList = sharedPreferences.getString(KEY_GUIDE_ACTIVITY, "");
        // The bar is escaped because split takes a regex, and an unescaped bar would split between
        // every character.
        String[] guidedNames = guidedList.split("\\|");
        for (String guidedName : guidedNames) {
            // Matching ignores case, so a stored list "Main|Guide" reports both "guide" and "MAIN"
            // as guided. The loop keeps scanning after a match, so duplicate entries make no
            // difference.
            if (activityName.equalsIgnoreCase(guidedName)) {
                isGuided = true;
            }
        }
        return isGuided;
    }


    public void setIsGuided(String activityName) {
        if (activityName != null && "".equalsIgnoreCase(activityName)) return;
    }
}
