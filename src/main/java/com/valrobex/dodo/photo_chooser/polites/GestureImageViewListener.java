package com.valrobex.dodo.photo_chooser.polites;

/**
 * GestureImageViewListener class.
 *
 * This class defines the possible callback methods that will be
 * called from GestureImageView.
 */
public interface GestureImageViewListener {
  /**
   * onPosition method.
   *
   * This method is called whenever scrolling of
   * the image is done.
   */
  public void onPosition(float focusX, float focusY);

  /**
   * onScale method.
   *
   * This method is called whenever zooming or scaling
   * of the image is done.
   */
  public void onScale(float scale);

  /*
   * onTouch method.
   *
   * This method is called whenever any touch (single touch only) event
   * happens.
   */
  public void onTouch(float x, float y);
}
