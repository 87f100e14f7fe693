package com.fenvetro.iringtone.sms.lite.model;

import java.io.File;
import java.io.FilenameFilter;

final class AudioFileFilter implements FilenameFilter {
	/**
	 * Pass dataModel
     */
	private DataModel model;

	/**
	 * String extensions
     */
	private final String[] extensions;

	/**
	 * Default constructor with passing dataModel to model
	 * @param model
     */
	AudioFileFilter(DataModel model) {
		// Init model
		this.model = model;

		// Add extensions
		extensions = new String[2];
		extensions[0] = "3gp";
		extensions[1] = "mp3";
	}

	/**
	 * Accept files ending with one of the audio extensions
	 */
	@Override
	public final boolean accept(File directory, String name) {
		// This is a plain, case-sensitive suffix test with no dot required. For example,
		// "song.MP3" is rejected and "xmp3" is accepted.
		for (String extension : this.extensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}

		return false;
	}
}
