/*
 * Maps stored integer codes to an active or inactive status.
 */
package com.valrobex.dodo.model;

public enum ActiveStatus {
    ACTIVE(1), INACTIVE(2);
    int value;

    ActiveStatus(int value) {
        this.value = value;
    }

    public static ActiveStatus fromValue(int value) {
        switch (value) {
            case 1:
                return ACTIVE;
            case 2:
                return INACTIVE;
            // Unknown codes, such as 0 or 3, fall back to ACTIVE rather than null.
            default:
                return ACTIVE;
        }
    }
}
