/*
 * Shows the adapter's setting layout when the info layout starts sliding out, and hides the info
 * layout once the slide ends.
 */
package com.fenvetro.iringtone.sms.lite.adapter;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
	private ListItemAdapter	owner;

	SlideOutListener(ListItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (owner.settingLayout != null) {
			// show setting layout while info layout slides out
			owner.settingLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The adapter clears these fields when the selected row's view is recycled for another
		// row.
		if (owner.infoLayout != null) {
			owner.infoLayout.setVisibility(View.INVISIBLE);
		}
	}
}
