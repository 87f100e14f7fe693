package com.fenvetro.iringtone.sms.lite.activity;

import android.content.Intent;

/**
 * Runnable that launches the IRingtone activity and finishes the flash
 * activity.
 */
final class IRingtoneFlashLauncher implements Runnable {

	private IRingtoneFlash flash;

	IRingtoneFlashLauncher(IRingtoneFlash flash) {
		this.flash = flash;
	}

	/**
	 * The flash activity finishes after starting IRingtone, so Back does not return to it.
	 */
	@Override
	public void run() {
		Intent intent = new Intent(flash.getApplication(), IRingtone.class);
		flash.startActivity(intent);
		flash.finish();
	}
}
