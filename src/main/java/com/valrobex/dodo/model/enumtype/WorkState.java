/*
 * Two work states, each tied to an integer code, with a lookup that turns a code back into its
 * constant.
 */
package com.valrobex.dodo.model.enumtype;

import android.support.annotation.Nullable;

public enum  WorkState {
    STUDENT(1), IN_WORK(2);
    int postValue;

    public int getPostValue() {
        return postValue;
    }

    WorkState(int postValue) {

        this.postValue = postValue;
    }

    /**
     * Any code other than 1 or 2 returns null.
     */
    @Nullable
    public static WorkState fromPostValue(int postValue) {
        for (WorkState ws : WorkState.values()) {
            if (ws.getPostValue() == postValue) {
                return ws;
            }
        }
        return null;
    }
}
