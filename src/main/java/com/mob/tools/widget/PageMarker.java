/*
 * Empty marker interface; it declares no members at all.
 */
package com.mob.tools.widget;

public interface PageMarker {
}
