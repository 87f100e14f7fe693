package com.fenvetro.iringtone.sms.lite.model;

import com.fenvetro.iringtone.sms.lite.util.Logger;

/**
 * Task class
 * 
 *
 */
final class DownloadTask implements Runnable {
	/**
	 * Pass item downloadInfo
     */
	private DownloadInfo item;

	/**
	 * Pass dataModel
     */
	private DataModel model;

	/**
	 * This is class constructor
	 * 
	 * @param model
	 * @param item
	 */
	DownloadTask(DataModel model, DownloadInfo item) {
		// Init model and item
		this.model = model;
		this.item = item;
	}

	/**
	 * Run download item
	 */
	@Override
	public final void run() {
		// The store type becomes 5 after a successful download and -1 after a failed one. Both
		// results are logged at error level.
		if (model.downloadItem(item)) {
			model.updateAndNotify(item, 5);
			Logger.error("Download success");
		} else {
			model.updateAndNotify(item, -1);
			Logger.error("Download succsss");
		}
	}

}
