/*
 * Declares one getter through which an implementer exposes its Toolbar.
 */
package com.valrobex.dodo.fragments;

import android.support.v7.widget.Toolbar;

public interface ToolbarProvider
{
    Toolbar getToolbar();
}
