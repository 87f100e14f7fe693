/*
 * Shows the flash layout, then posts an IRingtoneFlashLauncher built with this activity on a
 * main-thread Handler, to run once after FLASH_DELAY.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fenvetro.iringtone.sms.lite.R;

/**
 * Flash screen: shows the app name, then IRingtoneFlashLauncher opens the list.
 */
public class IRingtoneFlash extends Activity {

	/**
	 * In milliseconds; LaunchTest idles 2000 ms, so this delay has passed by then.
	 */
	private static final long FLASH_DELAY = 1500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);
		new Handler().postDelayed(new IRingtoneFlashLauncher(this), FLASH_DELAY);
	}
}
