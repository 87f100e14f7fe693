/*
 * Immutable value built in one constructor call and read only through final getters. Nothing in it
 * changes afterwards, so a ringtone whose download state moves on needs a new instance.
 */
package com.fenvetro.iringtone.sms.lite.model;

/**
 * Download information of a ringtone on the server, as stored in tblRingtones
 *
 */
public final class DownloadInfo {

	/**
	 * ID of the ringtone on the server
	 */
	private int ringId;

	/**
	 * Pro ID of the ringtone
	 */
	private int proId;

	/**
	 * Store type: 0 click to download, 3 downloading, 5 success, -1 failed
	 */
	private int storeType;

	/**
	 * Folder of the file on the server
	 */
	private String folder;

	/**
	 * Name of the file on the server
	 */
	private String onlineName;

	/**
	 * Name of the file once downloaded
	 */
	private String offlineName;

	/**
	 * Stores every argument as given, without range or null checks.
	 */
	public DownloadInfo(int ringId, int proId, int storeType, String folder, String onlineName,
			String offlineName) {
		this.ringId = ringId;
		this.proId = proId;
		this.storeType = storeType;
		this.folder = folder;
		this.onlineName = onlineName;
		this.offlineName = offlineName;
	}

	public final int getRingId() {
		return ringId;
	}

	public final int getProId() {
		return proId;
	}

	/**
	 * The tests see 3 right after a tap and -1 when the server has no such file, while a finished
	 * download leaves the item with no DownloadInfo at all.
	 */
	public final int getStoreType() {
		return storeType;
	}

	public final String getFolder() {
		return folder;
	}

	public final String getOnlineName() {
		return onlineName;
	}

	public final String getOfflineName() {
		return offlineName;
	}
}
