/*
 * Callback receiving the new focus point on each step of a move animation.
 */
package com.valrobex.dodo.photo_chooser.polites;

/*
 * This interface defines the callbacks
 * for an Move Animation Listener.
 *
 * onMove will be called on each update of the animation.
 */
public interface MoveAnimationListener {
  public void onMove(float focusX, float focusY);
}
