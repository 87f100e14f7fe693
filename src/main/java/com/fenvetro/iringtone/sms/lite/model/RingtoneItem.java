package com.fenvetro.iringtone.sms.lite.model;

import java.util.Date;

/**
 * Ringtone item, either stored locally or available on the server
 *
 */
public final class RingtoneItem {

	/**
	 * Name of file of ringtone item
	 */
	private String name;

	/**
	 * Created date of local item Date null on server item
	 */
	private Date date;

	/**
	 * Duration in milliseconds, 0 until it is measured
	 */
	private long duration;

	/**
	 * Size, only set for local ringtone items
	 */
	private long size;

	/**
	 * Boolean to check if file is Downloaded
	 */
	private boolean downloaded;

	/**
	 * Source of Ringtone only not NULL with Server item
	 */
	private DownloadInfo source;

	/**
	 * Set duration
	 * @param duration
	 */
	public final void setDuration(long duration) {
		// The duration is 0 until this setter is called, for both local and server items.
		this.duration = duration;
	}

	/**
	 * Return duration
	 * @return duration
	 */
	public final long getDuration() {
		return duration;
	}

	/**
	 * Return name
	 * @return name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Local item constructor with  
	 * @param name  of Ringtone
	 * @param date  of Ringtone
	 * @param size  of Ringtone
	 */
	public RingtoneItem(String name, Date date, long size) {
		// Local item: it has no download source and no duration yet, and its size and date come
		// from the stored file.
		this.name = name;
		this.date = date;
		this.duration = 0;
		this.size = size;
		this.downloaded = false;
		this.source = null;
	}

	/**
	 * Server Item constructor
	 * @param name
	 * @param source
	 */
	public RingtoneItem(String name, DownloadInfo source) {
		// Server item: date stays null and size stays 0, so callers should not read these until
		// the item exists locally.
		this.name = name;
		this.date = null;
		this.duration = 0;
		this.size = 0;
		this.downloaded = false;
		this.source = source;
	}

	/**
	 * Return source
	 * @return source
	 */
	public final DownloadInfo getSource() {
		// Null for items built with the local constructor.
		return source;
	}

	/**
	 * Return the key the list is sorted by
	 * @return name, since server items have no date
	 */
	public final String getSortKey() {
		return name;
	}

}
