/*
 * Relationship kinds, each paired with a lowercase string code, with a reverse lookup from code to
 * constant.
 */
package com.valrobex.dodo.model.enumtype;

import android.support.annotation.Nullable;

public enum UserRelationship {
    SELF("self"),
    FRIEND("friend"),
    STRANGER("stranger");
    String postValue;

    UserRelationship(String postValue) {
        this.postValue = postValue;
    }

    public String getPostValue() {
        return postValue;
    }

    /**
     * Matching is exact and case-sensitive, and an unknown or null code returns null.
     */
    @Nullable
    public static UserRelationship fromPostValue(String postValue) {
        for (UserRelationship r : UserRelationship.values()) {
            if (r.getPostValue().equals(postValue)) {
                return r;
            }
        }
        return null;
    }

}
