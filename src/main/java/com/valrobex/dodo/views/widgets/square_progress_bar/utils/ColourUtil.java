/*
 * Supplies a shared list of Android holo colour resource IDs: getColourArray fills the static list
 * on its first call and returns that same list object on every call.
 */
package com.valrobex.dodo.views.widgets.square_progress_bar.utils;

import java.util.ArrayList;

public class ColourUtil {
  /**
   * Callers get this list itself, so any change they make is seen by later calls, and a list that
   * was emptied gets refilled.
   */
  static ArrayList<Integer> colourArray = new ArrayList<>();

  public static ArrayList<Integer> getColourArray() {
    // Fill the shared list only once so repeated calls don't append duplicates
    if (colourArray.isEmpty()) {
      colourArray.add(android.R.color.holo_blue_bright);
      colourArray.add(android.R.color.holo_blue_dark);
      colourArray.add(android.R.color.holo_blue_light);
      colourArray.add(android.R.color.holo_green_dark);
      colourArray.add(android.R.color.holo_green_light);
      colourArray.add(android.R.color.holo_orange_dark);
      colourArray.add(android.R.color.holo_orange_light);
      colourArray.add(android.R.color.holo_purple);
      colourArray.add(android.R.color.holo_red_dark);
      colourArray.add(android.R.color.holo_red_light);
    }
    return colourArray;
  }
}
