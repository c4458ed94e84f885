/*
 * Moves an image after a fling by turning a velocity in pixels per second into per-step offsets,
 * then shrinking that velocity by a fixed factor each step. The offsets go to the listener, not to
 * the view passed to update. The listener hears onComplete in the same update call that returns
 * false.
 */
package com.valrobex.dodo.photo_chooser.polites;

/**
 * FlingAnimation class.
 *
 * This class handles the fling animation of the view
 * after the user lifts their finger.
 */
public class FlingAnimation implements Animation {
	private float velocityX;
	private float velocityY;
	/**
	 * Applied once per update call, so the slowdown per second depends on how often update runs.
	 */
	private float factor = 0.95f ;
	private float threshold = 10f;
	private FlingAnimationListener listener;

	/*
	 * Update animation.
	 *
	 * This method is called on each animation step
	 * to perform the fling animation.  The state of the animation
	 * is held in the private variables.
	 */
	public boolean update(GestureImageView img, long time) {
		// Change vector coordinates to seconds and apply to the image
		float sec = ((float)time)/1000;
		float dx = velocityX*sec;
		float dy = velocityY*sec;

		// Reduce velocity by deceleration factor
		velocityX *= factor;
		velocityY *= factor;

		// Do we have more animation to do?
		boolean more = (Math.abs(velocityX)>threshold || Math.abs(velocityY)>threshold);
		if(listener!=null) {
			listener.onMove(dx, dy);
			if(!more) {
				listener.onComplete();
			}
		}
		return more;
	}

	/**
	 * setVelocityX method.
	 *
	 * This method sets the initial X velociy
	 * of the animation.  This should be in
	 * units of pixels/second.
	 */
	public void setVelocityX(float vx) {
		this.velocityX = vx;
	}

	/**
	 * setVelocityY method.
	 *
	 * This method sets the initial Y velocity
	 * of the animation.  This should be in
	 * units of pixels/second.
	 */
	public void setVelocityY(float vy) {
		this.velocityY = vy;
	}

	/**
	 * setFactor method.
	 *
	 * This method sets the deceleration factor
	 * of the fling animation.  The value is
	 * multiplied against the velocity on
	 * every update.
	 */
	public void setFactor(float factor) {
		this.factor = factor;
		
	}

	/**
	 * setLister method
	 * 
	 * This method sets the listener to be called
	 * on events of the animation.  Such as movement,
	 * and completion.
	 */
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
