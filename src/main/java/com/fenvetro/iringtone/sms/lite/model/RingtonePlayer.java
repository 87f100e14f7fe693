/*
 * Plays one file from the shared storage folder with a new MediaPlayer on each play call. This
 * object receives the completion and error callbacks and forwards completion to an optional
 * listener.
 */
package com.fenvetro.iringtone.sms.lite.model;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.fenvetro.iringtone.sms.lite.util.Logger;

public final class RingtonePlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener
{

	private String path;
	private Context context;
	private MediaPlayer player;
	private DataModel dataModel;
	private boolean completed;
	private boolean hasError;
	private MediaPlayer.OnCompletionListener completionListener;

	public RingtonePlayer(Context context, String path)
	{
		this.context = context;
		this.path = path;
		if (dataModel == null)
		{
			dataModel = DataModel.getInstance(context);
		}
	}

	public final void setCompletionListener(
			MediaPlayer.OnCompletionListener completionListener)
	{
		this.completionListener = completionListener;
	}

	public final boolean play()
	{
		// The path is the storage folder joined with the name given to the constructor.
		StringBuffer buffer = new StringBuffer(String.valueOf(DataModel.getStorageFolder()));
		buffer.append("/");
		buffer.append(path);
		// Releases any previous player first, so repeated play calls do not leave native players
		// open.
		if (player != null)
		{
			player.release();
		}
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try
		{
			player.setDataSource(buffer.toString());
			player.prepare();
			// Asks the system music service to pause before this playback starts.
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			context.sendBroadcast(i);
			player.start();
			return true;
		}
		catch (Exception ex)
		{
			Logger.error("play failed");
			return false;
		}
	}

	/**
	 * isPlaying, pause and resume use player directly, so they need a play call that reached
	 * player creation and no stop since.
	 */
	public final boolean isPlaying()
	{
		if (player.isPlaying())
			return true;

		return false;
	}

	public final void pause()
	{
		if (player.isPlaying())
			player.pause();
	}

	public final void resume()
	{
		player.start();
	}

	public final void stop()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public final void onCompletion(MediaPlayer player)
	{
		completed = true;
		if (completionListener != null)
		{
			completionListener.onCompletion(player);
		}
	}

	/**
	 * Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion, which
	 * passes the event on to the listener.
	 */
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra)
	{
		hasError = true;
		return false;
	}
}
