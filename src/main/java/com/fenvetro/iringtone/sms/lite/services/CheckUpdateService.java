package com.fenvetro.iringtone.sms.lite.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.fenvetro.iringtone.sms.lite.util.Logger;

/**
 * This class is services to check update data on server
 *
 */

public class CheckUpdateService extends Service {

	/**
	 * Dummy context
	 */
	Context context;

	/**
	 * Wroker thread
	 */
	private Thread worker;

	/**
	 * Bind method
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so this service only runs when started.
		return null;
	}

	/**
	 * On creat
	 */
	@Override
	public void onCreate() {
		// Get context
		this.context = this;

		// Create worker
		if (this.worker != null) {
			this.worker.interrupt();
			this.worker = null;
		}
		Logger.error("Check update");
		this.worker = new Thread(new CheckUpdateTask(this));
		this.worker.start();
	}
}
