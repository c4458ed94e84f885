/*
 * Builds the JSON body for a phone-contact upload away from the main thread. ContactUploadTask
 * loads the device contacts through FriendManager in doInBackground, wraps them with the current
 * user id in a ContactPayload, and serializes that with a Gson instance whose exclusion strategy
 * drops four PhoneContactInfo fields. onPostExecute then hands the JSON string to the callback, or
 * reports failure code 1000 when no JSON was produced.
 */
package com.valrobex.dodo.util;

import android.content.Context;
import android.os.AsyncTask;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.im.FriendManager;
import com.valrobex.dodo.model.PhoneContactInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ContactSync {
    // Keeps only the fields the contact upload needs
    private final class ContactExclusionStrategy implements ExclusionStrategy {
        private ContactExclusionStrategy() {
        }

        @Override
        public final boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public final boolean shouldSkipField(FieldAttributes attributes) {
            // Fields are dropped only when they are declared on PhoneContactInfo and named id,
            // flag, description or avatar. Fields of every other class, including ContactPayload's
            // own two, are still serialized.
            return attributes.getDeclaringClass() == PhoneContactInfo.class && (attributes.getName().equals("id") || attributes.getName().equals("flag") || attributes.getName().equals("description") || attributes.getName().equals("avatar"));
        }
    }

    /**
     * Serialized as the upload body with the keys set by the annotations, so it has the shape
     * {"user": userId, "contacts": [...]}.
     */
    private final class ContactPayload {
        @SerializedName(value = "user")

        String userId;
        @SerializedName(value = "contacts")

        ArrayList<PhoneContactInfo> contacts;

        public ContactPayload(ArrayList<PhoneContactInfo> contactInfos) {
            super();
            CurrentUser.getInstance();
            // The user id is read when the payload is constructed, which happens on the background
            // thread inside buildContactsJson.
            this.userId = CurrentUser.getUserId();
            this.contacts = contactInfos;
        }
    }

    /**
     * Because this is a non-static inner class, constructing it requires an enclosing ContactSync
     * instance.
     */
    public final class ContactUploadTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private Callback<String> callback;


        @Override
        protected final String doInBackground(Void[] params) {
            return ContactUploadTask.this.buildContactsJson();
        }

        @Override
        protected final void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json == null || json.isEmpty()) {
                // A null context, an empty contact list and an exception inside buildContactsJson
                // all leave the result null. All three therefore reach the callback as the same
                // code-1000 failure, whose message says the contact list is empty or permission to
                // read contacts is missing.
                this.callback.onFailure(1000, "通讯录为空或没有读取通讯录权限");
                return;
            }
            this.callback.onSuccess(json);
        }

        public ContactUploadTask(Context context, Callback<String> callback) {
            super();
            this.context = context;
            this.callback = callback;
        }

        /**
         * Returns null unless a context is present and at least one contact was loaded. Any
         * exception thrown while loading or serializing is printed and swallowed, so the result is
         * again null.
         */
        private String buildContactsJson() {
            String json = null;
            try {
                Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ContactExclusionStrategy()).create();
                if (this.context != null) {
                    FriendManager.getInstance();
                    ArrayList<PhoneContactInfo> contactInfos = FriendManager.loadPhoneContacts(this.context);
                    if (!contactInfos.isEmpty()) {
                        json = gson.toJson(new ContactPayload(contactInfos));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
