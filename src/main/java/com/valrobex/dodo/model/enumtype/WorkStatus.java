/*
 * Maps codes 1 and 2 to student and in-work statuses.
 */
package com.valrobex.dodo.model.enumtype;

import android.support.annotation.Nullable;

public enum WorkStatus {
    STUDENT(1),IN_WORK(2);
    int value;

    WorkStatus(int value) {
        this.value = value;
    }

    /**
     * Any other code returns null, so callers must check.
     */
    @Nullable
    public static WorkStatus fromValue(int value){
        for (WorkStatus status:values()){
            if (status.value==value) return status;
        }
        return null;
    }


}
