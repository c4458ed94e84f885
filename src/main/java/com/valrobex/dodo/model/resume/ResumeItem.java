/*
 * Defines a read-only resume entry exposing a title, a time and a content string.
 */
package com.valrobex.dodo.model.resume;

public interface ResumeItem {
    String getTitle();

    String getTime();

    String getContent();
}
