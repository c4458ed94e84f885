/*
 * Maps relation strings to self, friend or stranger.
 */
package com.valrobex.dodo.model.enumtype;

public enum RelationType {
    SELF("self"), FRIEND("friend"), STRANGER("stranger");

    String value;

    RelationType(String value) {
        this.value = value;
    }

    /**
     * Unmatched input, including null, falls back to STRANGER.
     */
    public static RelationType fromValue(String value) {
        for (RelationType t : values()) {
            if (t.value.equals(value))
                return t;
        }
        return STRANGER;
    }
}
