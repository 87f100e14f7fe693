package com.fenvetro.iringtone.sms.lite.services;

import android.content.Intent;
import com.fenvetro.iringtone.sms.lite.model.DataModel;

/**
 * private class with runnable to execute parent main classes
 *
 */
final class CheckUpdateTask implements Runnable {

	/**
	 * Check update service  
	 */
	private CheckUpdateService service;

	/**
	 * This is class constructor
	 * 
	 * @param service
	 */
	CheckUpdateTask(CheckUpdateService service) {
		this.service = service;
	}

	/**
	 * Run thread 
	 */
	@Override
	public final void run() {
		// Get data model
		DataModel model = DataModel.getInstance(this.service.context);
		
		// Check for valid update
		if (model.checkForUpdate()) {
			model.updateFromServer();
			// Notify that the update finished
			Intent updateAllIntent = new Intent("update_all_success");
			this.service.context.sendBroadcast(updateAllIntent);
		}
	}

}
