/*
 * Does nothing on any callback of the slide-right-out animation it is attached to, so that
 * animation changes no layout's visibility by itself.
 */
package com.fenvetro.iringtone.sms.lite.adapter;

import android.view.animation.Animation;

final class NoOpAnimationListener implements Animation.AnimationListener {

	private ListItemAdapter	owner;

	NoOpAnimationListener(ListItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
