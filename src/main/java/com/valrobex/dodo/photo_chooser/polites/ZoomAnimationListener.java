/*
 * Callback for a zoom animation, receiving each step's scale with its center point, then one
 * completion notice.
 */
package com.valrobex.dodo.photo_chooser.polites;

/*
 * This interface defines the callbacks
 * for an Zoom Animation Listener.
 *
 * onZoom will be called on each update of the animation.
 * onComplete will be called when the animation is complete
 * (but not when it is interrupted).
 */
public interface ZoomAnimationListener {
  public void onZoom(float scale, float centerX, float centerY);
  public void onComplete();
}
