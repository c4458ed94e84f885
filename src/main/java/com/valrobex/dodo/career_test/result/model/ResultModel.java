/*
 * A plain Serializable holder for the four text fields of a career test result, passed to the
 * result fragment inside a Bundle.
 */
package com.valrobex.dodo.career_test.result.model;

public final class ResultModel implements java.io.Serializable {
    public String title = null;
    public String representatives = null;
    public String personality = null;
    public String suitablePositions = null;
}
