/*
 * Contract for one step of an image animation, called repeatedly until update returns false.
 */
package com.valrobex.dodo.photo_chooser.polites;

public interface Animation {
 
	/**
	 * Implement animated movement
	 *
	 * @param img is the Image view to move
	 * @param time is the time since the last update
	 * @return True if there is more animation to do
	 */
	boolean update(GestureImageView img, long time);
}
