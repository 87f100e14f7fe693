/*
 * Keeps the app's ringtone settings in the private SharedPreferences file "ringtone_preference"
 * behind one shared instance. Int values go through two private helpers that refuse a null key,
 * while long and boolean values build the editor inline. Each getter falls back to 0 or false when
 * a key was never written, and each setter commits synchronously.
 */
package com.fenvetro.iringtone.sms.lite.model;

import android.content.Context;
import android.content.SharedPreferences;
import com.fenvetro.iringtone.sms.lite.util.Logger;

public final class RingtonePreferences {

	private static RingtonePreferences instance;

	private Context context;

	private RingtonePreferences(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the context from that first call
	 * is kept and contexts passed later are ignored.
	 */
	public static synchronized RingtonePreferences getInstance(Context context) {
		if (instance == null) {
			instance = new RingtonePreferences(context);

		}
		return instance;
	}

	/**
	 * Returns the result of commit, or false without writing when the key is null; the public
	 * setters discard this value.
	 */
	private boolean savePreferenceInt(String preferenceName, int number) {
		if (preferenceName == null) {
			Logger.error("Invalid input parameter");
			return false;
		} else {
			SharedPreferences preference = context.getSharedPreferences(
					"ringtone_preference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putInt(preferenceName, number);
			return editor.commit();
		}
	}

	/**
	 * Yields 0 both for a null key and for a key never stored, so a stored 0 looks the same as
	 * unset.
	 */
	private int getPreferenceInt(String preferenceName) {
		if (preferenceName == null) {
			Logger.error("Invalid input parameter");
			return (0);
		} else {
			SharedPreferences preference = context.getSharedPreferences(
					"ringtone_preference", Context.MODE_PRIVATE);
			return preference.getInt(preferenceName, 0);

		}
	}

	public void setManagedVersion(int managedVersion) {
		savePreferenceInt("managed_version", managedVersion);
	}

	public int getManagedVersion() {
		return getPreferenceInt("managed_version");
	}

	/**
	 * Stored as a long under its own key; getManagedLastUpdate reads it back and returns 0 before
	 * the first write.
	 */
	public void setManagedLastUpdate(long managedLastUpdate) {
		SharedPreferences preference = context.getSharedPreferences(
				"ringtone_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong("managed_last_update", managedLastUpdate);
		editor.commit();

	}

	public long getManagedLastUpdate() {
		SharedPreferences preference = context.getSharedPreferences(
				"ringtone_preference", Context.MODE_PRIVATE);
		return preference.getLong("managed_last_update", 0);
	}

	public void setRingtoneInit(boolean status) {

		SharedPreferences preference = context.getSharedPreferences(
				"ringtone_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("ringtone_init", status);
		editor.commit();

	}

	/**
	 * False until setRingtoneInit(true) has been committed.
	 */
	public boolean isRingtoneInit() {

		SharedPreferences preference = context.getSharedPreferences(
				"ringtone_preference", Context.MODE_PRIVATE);
		return preference.getBoolean("ringtone_init", false);

	}

	public void setManagedServerVersion(int managedServerVersion) {
		savePreferenceInt("managed_server_version", managedServerVersion);
	}

	public int getManagedServerVersion() {
		return getPreferenceInt("managed_server_version");
	}

	public void setRingtoneUpdate(boolean status) {

		SharedPreferences preference = context.getSharedPreferences(
				"ringtone_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("ringtone_update", status);
		editor.commit();

	}

	/**
	 * Local and server totals live under separate keys, so writing one leaves the other unchanged.
	 */
	public void setManagedTotalId(int totalID) {
		savePreferenceInt("managed_totalid", totalID);
	}

	public int getManagedTotalId() {
		return getPreferenceInt("managed_totalid");
	}

	public void setManagedServerTotalId(int serverTotalID) {
		savePreferenceInt("managed_server_totalid", serverTotalID);
	}

	public int getManagedServerTotalId() {
		return getPreferenceInt("managed_server_totalid");
	}

}
