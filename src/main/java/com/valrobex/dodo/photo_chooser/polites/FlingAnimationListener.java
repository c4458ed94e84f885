/*
 * Receives per-step offsets from FlingAnimation; onComplete follows the final onMove within the
 * same update call.
 */
package com.valrobex.dodo.photo_chooser.polites;

/*
 * This interface defines the callbacks
 * for an Fling Animation Listener.
 *
 * onMove will be called on each update of the animation.
 * onComplete will be called when the animation is complete
 * (but not when it is interrupted).
 */
public interface FlingAnimationListener {
  public void onMove(float dx, float dy);
  public void onComplete();
}
