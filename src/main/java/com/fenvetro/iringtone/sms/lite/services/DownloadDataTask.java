package com.fenvetro.iringtone.sms.lite.services;

import com.fenvetro.iringtone.sms.lite.model.DataModel;

/**
 * Task class
 *
 */
final class DownloadDataTask implements Runnable {
	/**
	 * Pass Download model DownloadDataService
	 */
	private DownloadDataService service;

	/**
	 * This is class constructor
	 * 
	 * @param service
	 */
	DownloadDataTask(DownloadDataService service) {
		this.service = service;
	}

	/**
	 * Runtask thread
	 */
	@Override
	public final void run() {
		// Get dataModel instance
		DataModel model = DataModel.getInstance(this.service.context);

		// Check for valid update
		if (model.checkForUpdate()) {
			model.updateFromServer();
		}
	}

}
