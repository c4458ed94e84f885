/*
 * Common contract for resume sections: a summary line and Context-dependent detail text.
 */
package com.valrobex.dodo.model.resume;

import android.content.Context;

public interface ResumeEntry {
    String getSummary();
    String getDetails(Context context);
}
