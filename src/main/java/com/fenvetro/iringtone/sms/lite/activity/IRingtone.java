/*
 * Shows a list of ringtones loaded from DataModel. Tapping a row either plays the item through
 * RingtonePlayer or starts its download in the background. onCreate checks the layout and external
 * storage, loads data with _initData, draws the pending-download count and the list, registers
 * broadcast receivers for download results and media removal, and starts CheckUpdateService. The
 * fields playState, player and listAdapter hold the playback state: _handlePlay sets them up and
 * posts ongoing notification 1, and _completePlayer tears them down. Package-private static
 * helpers take the activity as a parameter to reload the list, set system or contact ringtones,
 * share the file, or pause and resume playback.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.adapter.ListItemAdapter;
import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.DownloadInfo;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;
import com.fenvetro.iringtone.sms.lite.model.RingtonePlayer;
import com.fenvetro.iringtone.sms.lite.model.RingtonePreferences;
import com.fenvetro.iringtone.sms.lite.services.CheckUpdateService;
import com.fenvetro.iringtone.sms.lite.util.Logger;
import com.fenvetro.iringtone.sms.lite.util.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registers itself as the player's completion listener and as the click listener for navigation
 * views and dialog buttons. Playback end and most clicks therefore come back to this one instance.
 */
public class IRingtone extends ListActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {

	/**
	 * Stays null until _initData runs. The static helpers read it through the activity reference,
	 * so they need onCreate to have got past the storage check.
	 */
	DataModel dataModel = null;
	private RingtonePreferences preferences = null;

	private Dialog warningDialog;
	private Button okButton;

	private Dialog aboutDialog;
	private Button aboutOkButton;
	
	private Dialog proDialog;


	/**
	 * Replaced as a whole by DataModel.loadItems, both after a download is marked and in
	 * reloadRingtoneList, and then handed to the list adapter.
	 */
	ArrayList ringtoneList = null;
	/**
	 * Set from DataModel.countStoredItems in _updateDownloadCount. Zero hides the update layout.
	 */
	private long pendingDownloads = 0;
	private int playState = PLAY_IDLE;

	Dialog callerIdDialog;
	private Button ringOkButton;
	private Button ringNoButton;
	/**
	 * Static, so the contact last picked in onActivityResult is shared by every instance of this
	 * activity in the process.
	 */
	static int selectedContactId;
	static String selectedContactName;
	/**
	 * Request code that onActivityResult matches. Results carrying any other code are ignored.
	 */
	final static int PICK_CONTACT = 1;

	/**
	 * The last position passed to _handlePlay. selectedPosition is the last tapped row, which the
	 * set-ringtone and share helpers act on.
	 */
	int playingIndex;
	int selectedPosition;

	private RelativeLayout updateLayout;
	private LinearLayout infoLayout;

	RingtonePlayer player;
	/**
	 * One static toast is reused, so a new message replaces the text of the visible toast instead
	 * of queuing another one.
	 */
	static Toast toast;
	Resources resources;

	ListItemAdapter listAdapter;

	/**
	 * Built when the activity is created, so it is never null. It is registered in onCreate for
	 * two actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	private BroadcastReceiver sdCardReceiver;
	/**
	 * Only read in _completePlayer, where its message 0 is removed if a handler exists.
	 */
	private Handler playbackHandler;
	
	/**
	 * Passed to the adapter as the default duration, narrowed to int, and written to the saved
	 * state under SAVE_TIMER_RECORDING.
	 */
	private long timerRecording;

	@Override
	@SuppressWarnings("hiding")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.io("MainActivity.onCreate() IN");

		setContentView(R.layout.ringtone_activity);
		resources = getResources();

		/*
		 * Register download success handle
		 */
		registerReceiver(downloadReceiver, new IntentFilter("download_success"));
		// Both actions go to the same receiver instance, so it must handle either one. A single
		// unregisterReceiver call in onDestroy removes both filters.
		registerReceiver(downloadReceiver, new IntentFilter("update_all_success"));

		updateLayout = (RelativeLayout) findViewById(R.id.layoutNaviUpdate);
		infoLayout = (LinearLayout) findViewById(R.id.layoutNaviInfo);

		/*
		 * -- Check view find out of layout-- If this layout is exists, It will
		 * be true
		 */
		boolean result = (updateLayout != null) && (infoLayout != null);
		// If either navigation view is missing from the layout, the activity finishes before the
		// storage check and before any data is loaded.
		if (result) {
			updateLayout.setOnClickListener(this);
			infoLayout.setOnClickListener(this);
		} else {
			finish();
			return;
		}

		// On a storage failure no data or list is loaded. The warning dialog stays up, and its OK
		// button finishes the activity through onClick.
		if (!_checkValidExternal()) {
			Logger.error("can NOT start activity");
			showSdCardWarning();
			return;
		}

		// Fails when the DataModel or RingtonePreferences singleton comes back null.
		result = _initData();
		if (!result) {
			Logger.error("can NOT init data");
			finish();
			return;
		}
		// Must follow _initData: _updateDownloadCount calls dataModel, and _drawListItems builds
		// nothing while ringtoneList is null.
		_drawScreen();

		/*
		 * Detect SDCard when SDCARD will be remove
		 */
		if (sdCardReceiver == null) {
			sdCardReceiver = new MediaUnmountReceiver(this);
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
			mediaFilter.addDataScheme("file");
			registerReceiver(sdCardReceiver, mediaFilter);
		}
		// Started on every onCreate that gets through the layout, storage and data checks.
		Intent updateService = new Intent(getApplicationContext(), CheckUpdateService.class);
		startService(updateService);
		Logger.io("MainActivity.onKeyDown() OUT");

	}// End onCreate

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Logger.io("MainActivity.onListItemClick() IN");
		// Stored before branching, so later set or share actions target this row whether it plays
		// or starts downloading.
		selectedPosition = position;
		switch (playState) {
		// playState only ever holds PLAY_IDLE or PLAY_STARTED: _handlePlay sets PLAY_STARTED as
		// soon as it starts a player and _completePlayer sets PLAY_IDLE.
		case PLAY_IDLE:
		case PLAY_STARTED:
			// An item with no download source is treated as already stored and is played. An item
			// with a source still has to be fetched.
			RingtoneItem item = dataModel.getItemByIndex(position);
			if (item != null && item.getSource() == null) {
				_handlePlay(position);
				break;
			}
			/*
			 * - Item still needs to be downloaded
			 */
			DownloadInfo info = item.getSource();
			// Items with store type 3 only get a warning toast and no download is started.
			if (info.getStoreType() == 3) {
				showToast(R.string.str_download_wrn);
				break;
			}
			// The item is marked first so that the reloaded list, pushed into the adapter, already
			// shows it as downloading before the background download begins.
			dataModel.markDownloading(info);
			ringtoneList = dataModel.loadItems();
			listAdapter.setItems(ringtoneList);
			listAdapter.notifyDataSetChanged();
			dataModel.downloadInBackground(info);
			break;
		default:
			Logger.info("don't handle this case");
		}
		Logger.io("MainActivity.onListItemClick() OUT");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*
		 * - unregister receiver
		 */
		if (sdCardReceiver != null) {
			unregisterReceiver(sdCardReceiver);
		}
		if(downloadReceiver != null){
			unregisterReceiver(downloadReceiver);
		}
		// Stops the player and cancels notification 1 so the ongoing notification does not outlive
		// the activity.
		if (player != null) {
			_completePlayer();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The value goes into the saved state bundle under the key defined below.
		outState.putLong(SAVE_TIMER_RECORDING, timerRecording);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished track resets the same state as pressing back during playback: idle state,
		// adapter flag, notification and player.
		_completePlayer();
	}

	/**
	 * Update count view for how much download item in back ground
	 */
	final void _updateDownloadCount() {
		// The update layout can be missing only when onCreate has already finished the activity.
		if (updateLayout != null ) {
			// For example, 3 stored items set the label to "3" and show the layout. A count of 0
			// makes it INVISIBLE, so it keeps its space in the layout.
			pendingDownloads = dataModel.countStoredItems();
			if (pendingDownloads > 0) {
				TextView lblDownloads = (TextView) findViewById(R.id.numberdownload);
				if (lblDownloads != null) {
					lblDownloads.setText("" + pendingDownloads);
				}
				updateLayout.setVisibility(View.VISIBLE);
			} else {
				updateLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Logger.io("MainActivity.onClick() IN");
		switch (v.getId()) {
		// OK on the storage warning finishes the activity, because no data was loaded on that
		// path.
		case R.id.btnOK:
			if(warningDialog != null){
				warningDialog.dismiss();
			}
			finish();
			break;
		case R.id.layoutNaviInfo:
			// The about dialog is built once and its buttons and links are wired to this listener.
			// Image, title and text are set again on every show.
			if (aboutDialog == null) {
				aboutDialog = new Dialog(this, R.style.ThemeCommentDialog);
				aboutDialog.setContentView(R.layout.dialog_aboutus_layout);
				aboutDialog.setCancelable(true);
				aboutDialog.setCanceledOnTouchOutside(true);

				aboutOkButton = (Button) aboutDialog.findViewById(R.id.btnOKAboutUs);
				if (aboutOkButton != null) {
					aboutOkButton.setOnClickListener(this);
				}
				
				ImageView urlIcon = (ImageView)aboutDialog.findViewById(R.id.urlIcon);
				if(urlIcon != null){
					urlIcon.setOnClickListener(this);
				}
				
				TextView urlWebsite = (TextView)aboutDialog.findViewById(R.id.urlWebsite);
				if(urlWebsite != null){
					urlWebsite.setOnClickListener(this);
				}

			}
			ImageView imgDialog = (ImageView) aboutDialog.findViewById(R.id.imgDialog);
			if (imgDialog != null) {
				imgDialog.setImageResource(R.drawable.dialog_action_ic);
			}
			TextView titleDialog = (TextView) aboutDialog.findViewById(R.id.titleDialog);
			if (titleDialog != null) {
				titleDialog.setText(R.string.str_dialog_about_us);
			}
			TextView contentDialog = (TextView) aboutDialog.findViewById(R.id.contentDialog);
			if (contentDialog != null) {
				contentDialog.setText(R.string.str_dialog_info_content);
			}

			aboutDialog.show();
			break;
		// The pro links dismiss the pro dialog if there is one, then open the store page through a
		// VIEW intent.
		case R.id.proWebsite:
		case R.id.proIcon:						

			if(proDialog != null){
				proDialog.dismiss();
			}
			openUrl("https://market.android.com/details?id=com.examplesoft.iringtone.tophundress.pro");
			break;
		// Each about-dialog link dismisses the dialog before leaving for the store search or the
		// website.
		case R.id.urlIcon:
			if(aboutDialog != null){
				aboutDialog.dismiss();
			}
			openUrl("market://search?q=pub:ExampleSoft");
			break;
		case R.id.urlWebsite:
			if(aboutDialog != null){
				aboutDialog.dismiss();
			}
			openUrl("http://examplesoft.example");
			break;
		case R.id.btnOKAboutUs:
			if(aboutDialog != null){
				aboutDialog.dismiss();
			}
			break;
		case R.id.btnOKPro:
			if(proDialog != null){
				proDialog.dismiss();
			}
			break;				
		// Only the No button of the caller-id dialog comes here. Its OK button has its own
		// CallerIdClickListener.
		case R.id.btnRingNo:
			if(callerIdDialog != null){
				callerIdDialog.dismiss();
			}
			break;
		default:
			/**
			 * don't run here
			 */
			Logger.warn("don't run here");
			break;
		}
		Logger.io("MainActivity.onClick() OUT");
	}

	/**
	 * Playback states checked by onListItemClick and onKeyDown.
	 */
	private final static int PLAY_IDLE = 0;
	private final static int PLAY_STARTED = 2;

	/*
	 * - External memory states
	 */
	private final static int MEMORY_AVAILABLE = -1;
	private final static int MEMORY_NO_AVAILABLE = 0;
	private final static int MEMORY_NO_WRITEABLE = 1;

	private static final String SAVE_TIMER_RECORDING = "save_timer_recording";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.io("MainActivity.onKeyDown() IN");
		super.onKeyDown(keyCode, event);
		// Back while idle finishes the activity. Back while playing only stops playback, so the
		// first press stops the sound and a second press exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (playState) {
			case PLAY_IDLE:
				finish();
				break;
			case PLAY_STARTED:
				_completePlayer();
				break;
			default:
				Logger.error("Don't run here");
				break;
			}// End switch
		}// End if

		Logger.io("MainActivity.onKeyDown() OUT");
		return false;
	}// End onKeyDown

	/*
	 * -- Some private function support --
	 */

	/**
	 * -- Handle play ringtone product from list item
	 * @param position - position of selected list item
	 */
	private void _handlePlay(final int position) {
		Logger.io("MainActivity._handlePlay() IN");
		// Recorded before anything else, whether or not the play later succeeds.
		playingIndex = position;

		/*
		 * - Stop the current player before starting a new one
		 */
		if (playState == PLAY_STARTED && player != null) {
			player.stop();
			player = null;
		}
		playState = PLAY_STARTED;

		RingtoneItem item = dataModel.getItemByIndex(position);

		boolean audioOK = true;
		if (player == null) {
			// The player is built from the item name and the application context, so it does not
			// depend on this activity's window.
			player = new RingtonePlayer(getApplicationContext(), item.getName());
		}
		if (player != null) {
			audioOK = player.play();
			// The listener is attached after play starts; when the track ends, onCompletion calls
			// _completePlayer.
			player.setCompletionListener(this);
		} else {
			audioOK = false;
		}

		// A failed play only shows a toast; playState stays PLAY_STARTED and the notification is
		// still posted, so _completePlayer is what resets them.
		if (!audioOK) {
			Logger.error("failed to play");
			showToast(R.string.msg_play_fail);
		}

		// The notification text is the playing-file format string filled with the item name.
		String infoMessage = String.format(getString(R.string.str_playing_file_fmt), item.getName());

		Context applicationContext = getApplicationContext();
		String ns = Context.NOTIFICATION_SERVICE;
		String tickerText = applicationContext.getString(R.string.app_name);

		String tickerTitle = applicationContext.getString(R.string.app_name);

		int icon = R.drawable.icon_notify;
		long when = System.currentTimeMillis();
		NotificationManager mNotificationManager = (NotificationManager) applicationContext.getSystemService(ns);

		/*
		 * Create notification bar
		 */
		Notification notification = new Notification(icon, tickerText, when);
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away. It disappears only
		// when _completePlayer cancels id 1.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Tapping the notification reopens this activity class. FLAG_CANCEL_CURRENT replaces any
		// earlier pending intent for request code 0.
		Intent notificationIntent = new Intent(applicationContext, this.getClass());
		PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(applicationContext, tickerTitle, infoMessage, contentIntent);
		// Id 1 is shared with the cancel in _completePlayer. Playing again replaces the same
		// notification rather than adding another.
		mNotificationManager.notify(1, notification);
		Logger.io("MainActivity._handlePlay() OUT");

		// The adapter is told which row is playing so that row can draw its playing state.
		listAdapter.setSelectedPosition(position);
		listAdapter.setPlaying(true);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * -- Open URL device support
	 * - Open browse to view
	 * - Open market
	 * 
	 * @param url
	 *           - URL need open
	 */
	private void openUrl(String url){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	}

	/**
	 * -- Showing a Toast message
	 * 
	 * @param msgId
	 *          -- String message resource ID
	 */
	final void showToast(final int msgId) {
		Logger.io("MainActivity._displayToast() IN");
		// Resolves the resource id to text, then updates the shared static toast rather than
		// building a new one per call.
		String message = getResources().getString(msgId);

		/*
		 * - Check show with Toast
		 */
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.show();

		Logger.io("MainActivity._displayToast() OUT");
	}// End _displayToast

	/**
	 * -- Build the list adapter from the loaded ringtone items
	 */
	final void _drawListItems() {
		Logger.io("MainActivity._drawListItem() IN");

		// With a null list nothing is built. Each call creates a new adapter, so selection and
		// playing flags set on an earlier adapter are not carried over.
		if (ringtoneList != null) {
			listAdapter = new ListItemAdapter(this, ringtoneList);
			listAdapter.setDefaultDuration((int) timerRecording);
			MainClickListener listener = new MainClickListener(this);
			listAdapter.setClickListener(listener);
			setListAdapter(listAdapter);
		}

		Logger.io("MainActivity._drawListItem() OUT");
	}

	/**
	 * -- Complete play ringtone is stopping current music and clear all delay
	 * action
	 */
	private void _completePlayer() {
		Logger.io("MainActivity._completePlayer() IN");
		// Called from onCompletion, onKeyDown and onDestroy only after a play has started, by
		// which time _drawListItems has set listAdapter.
		playState = PLAY_IDLE;
		listAdapter.setPlaying(false);

		NotificationManager notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the ongoing notification that _handlePlay posted under the same id.
		notifier.cancel(1);

		if (player != null) {
			player.stop();
			player = null;
		}

		if (playbackHandler != null) {
			// Removes only pending messages with what set to 0.
			playbackHandler.removeMessages(0);
		}
		Logger.io("MainActivity._completePlayer() OUT");
	}

	/**
	 * -- Showing a dialog for why sdcard can't acess - The dialog is created
	 * only at the first call
	 */
	final void showSdCardWarning() {

		// Built on the first call and reused afterwards. The image, title and text are set again
		// on every call.
		if (warningDialog == null) {
			warningDialog = new Dialog(this, R.style.ThemeCommentDialog);
			warningDialog.setContentView(R.layout.dialog_info_layout);
			warningDialog.setCancelable(true);
			warningDialog.setCanceledOnTouchOutside(true);
			okButton = (Button) warningDialog.findViewById(R.id.btnOK);
			if (okButton != null) {
				okButton.setOnClickListener(this);
			}
		}
		ImageView imgDialog = (ImageView) warningDialog.findViewById(R.id.imgDialog);
		if (imgDialog != null) {
			imgDialog.setImageResource(R.drawable.dialog_action_ic);
		}
		TextView titleDialog = (TextView) warningDialog.findViewById(R.id.titleDialog);
		if (titleDialog != null) {
			titleDialog.setText(R.string.msg_warning);
		}
		TextView contentDialog = (TextView) warningDialog.findViewById(R.id.contentDialog);
		if (contentDialog != null) {
			contentDialog.setText(R.string.msg_sd_remove);
		}

		warningDialog.show();
	}// End showSdCardWarning

	/**
	 * Check SD Card valid
	 * 
	 * @return boolean - True - Valid External memory <br/>
	 *         - False - Invalid or read-only External memory
	 */
	private boolean _checkValidExternal() {

		boolean result = true;
		Logger.io("MainActivity._checkValidExternal() IN");

		/*
		 * Check validate folder when start application
		 */
		int eStatus = checkStateExternalMemory();

		switch (eStatus) {
		// Missing or unmounted storage returns false with no toast; the caller then shows the
		// warning dialog. Read-only storage shows a toast and also returns false.
		case MEMORY_NO_AVAILABLE:
			result = false;
			break;
		case MEMORY_NO_WRITEABLE:
			Logger.warn("External is available");
			showToast(R.string.msg_sd_read_only);
			result = false;
			break;
		default:
			/*
			 * -- UnHandle pass
			 */
			break;
		}

		return result;
	}// End _checkValidExternal

	/**
	 * Read the state of the external memory
	 * 
	 * @return MEMORY_AVAILABLE, MEMORY_NO_WRITEABLE or MEMORY_NO_AVAILABLE
	 */
	private static int checkStateExternalMemory() {
		Logger.io("HandleCommon.checkStateExternalMemory() IN");
		String state = Environment.getExternalStorageState();
		int result;
		// For example, MEDIA_MOUNTED maps to -1 and MEDIA_MOUNTED_READ_ONLY maps to 1. Any other
		// state, such as removed, shared or unmounted, maps to 0.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = MEMORY_AVAILABLE;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			result = MEMORY_NO_WRITEABLE;
		} else {
			result = MEMORY_NO_AVAILABLE;
		}
		Logger.io("HandleCommon.checkStateExternalMemory() OUT");
		return result;
	}

	/**
	 * Init data using when start the first time -- It will load the data model
	 * and the ringtone list
	 */
	private boolean _initData() {
		Logger.io("MainActivity._initData() IN");
		boolean result = true;

		// Both come from singletons. A null from either one fails initialisation and finishes the
		// activity.
		dataModel = DataModel.getInstance(this);
		preferences = RingtonePreferences.getInstance(getApplicationContext());

		result = dataModel != null && preferences != null;
		/*
		 * - initialize valid
		 */
		if (result) {
			// Loads the items into ringtoneList, which _drawListItems needs.
			ringtoneList = dataModel.loadItems();
			Logger.error("Total Pending Download Item" + pendingDownloads);
		} else {
			Logger.error("can NOT init Data");
			finish();
			return result;
		}

		Logger.io("MainActivity._initData() OUT");
		return result;
	}

	/**
	 * -- Draw main screen in the first time
	 */
	private void _drawScreen() {
		Logger.io("MainActivity._drawScreen() IN");
		// The count is drawn before the list, and both read the data loaded by _initData.
		_updateDownloadCount();
		_drawListItems();
		Logger.io("MainActivity._drawScreen() OUT");

	}

	/**
	 * -- Reload the ringtone list from the data model and redraw it
	 */
	static void reloadRingtoneList(IRingtone ringtone) {
		// Reloads the items from the model and rebuilds the adapter through _drawListItems.
		ringtone.ringtoneList = ringtone.dataModel.loadItems();
		ringtone._drawListItems();
	}

	/**
	 * -- Showing a Toast with the given text
	 */
	static void displayToast(IRingtone ringtone, String message) {
		Logger.io("MainActivity._displayToast() IN");
		// Works like showToast but takes literal text, and shares the same static toast.
		if (toast == null) {
			toast = Toast.makeText(ringtone.getApplicationContext(), message, Toast.LENGTH_LONG);
		} else {
			toast.setText(message);
		}
		toast.show();
		Logger.io("MainActivity._displayToast() OUT");
	}

	/**
	 * -- Set the selected ringtone as custom ringtone of one contact
	 * 
	 * @return true if the contact was updated
	 */
	static boolean setContactRingtone(IRingtone ringtone, int contactId) {
		// Acts on the last tapped row. The file path is the storage folder, a slash and the item
		// name.
		RingtoneItem item = ringtone.dataModel.getItemByIndex(ringtone.selectedPosition);
		String path = DataModel.getStorageFolder() + "/" + item.getName();
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("mime_type", "audio/3gp");
		values.put("title", item.getName());
		values.put("is_ringtone", Boolean.valueOf(true));
		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
		// Deleting any media row with the same path before inserting keeps a single row per file.
		// The insert returns the URI of the new row.
		ringtone.getContentResolver().delete(contentUri, "_data=?", new String[] { path });
		Uri ringUri = ringtone.getContentResolver().insert(contentUri, values);
		ContentValues contactValues = new ContentValues();
		// The contact's custom_ringtone column stores the new media row's URI as a string.
		contactValues.put("custom_ringtone", ringUri.toString());
		boolean result;
		// Targets the contact row whose _id equals contactId. The result is true only if at least
		// one row changed.
		if (ringtone.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contactValues,
				"_id=" + contactId, null) > 0) {
			Logger.error("Update ringtone for single success");
			result = true;
		} else {
			Logger.error("Custom ring Faild nhe'");
			result = false;
		}
		return result;
	}

	static void playItem(IRingtone ringtone, int position) {
		ringtone._handlePlay(position);
	}

	/**
	 * -- Set the selected ringtone as default sound
	 * 
	 * @param type
	 *          - 0: call ringtone, 1: notification, 2: alarm
	 */
	static void setDefaultSound(IRingtone ringtone, int type) {
		int msgId = 0;
		if (ringtone.dataModel == null) {
			Logger.error("data is null");
		} else {
			String column;
			int ringtoneType;
			// Type 0 maps to ringtone, 1 to notification and 2 to alarm. Each type picks the toast
			// text, the media flag column and the RingtoneManager type.
			if (type == 0) {
				msgId = R.string.msg_set_ring_call;
				column = "is_ringtone";
				ringtoneType = RingtoneManager.TYPE_RINGTONE;
			} else if (type == 1) {
				msgId = R.string.msg_set_ring_mail;
				column = "is_notification";
				ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
			} else if (type == 2) {
				msgId = R.string.msg_set_ring_alarm;
				column = "is_alarm";
				ringtoneType = RingtoneManager.TYPE_ALARM;
			} else {
				ringtoneType = 0;
				column = null;
			}
			ContentValues values = new ContentValues();
			RingtoneItem item = ringtone.dataModel.getItemByIndex(ringtone.selectedPosition);
			String path = DataModel.getStorageFolder() + "/" + item.getName();
			values.put("_data", path);
			values.put("mime_type", "audio/3gp");
			values.put("title", item.getName());
			// Setting this flag on the media row marks the file as usable for the chosen kind of
			// sound.
			values.put(column, Boolean.valueOf(true));
			Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
			// Same delete-then-insert as setContactRingtone, so repeated sets do not pile up rows
			// for one path.
			ringtone.getContentResolver().delete(contentUri, "_data=?", new String[] { path });
			Uri ringUri = ringtone.getContentResolver().insert(contentUri, values);
			Logger.error("RingUri" + ringUri);
			try {
				// Any exception here shows the failure toast and returns before the success toast.
				RingtoneManager.setActualDefaultRingtoneUri(ringtone.getApplicationContext(), ringtoneType, ringUri);
			} catch (Exception e) {
				Logger.error("can NOT set ringtone");
				ringtone.showToast(R.string.msg_set_ringtone_fail);
				return;
			}
			ringtone.showToast(msgId);
		}
	}

	static void showSetRingtoneFail(IRingtone ringtone) {
		ringtone.showToast(R.string.msg_set_ringtone_fail);
	}

	/**
	 * -- Pause the playing ringtone or resume the paused one
	 */
	static void togglePause(IRingtone ringtone) {
		if (ringtone.player != null) {
			// Pausing or resuming also rewrites the notification text through NotificationHelper.
			// With no player the call does nothing.
			if (ringtone.player.isPlaying()) {
				ringtone.player.pause();
				NotificationHelper.showNotification(ringtone, R.string.str_pause);
			} else {
				ringtone.player.resume();
				NotificationHelper.showNotification(ringtone, R.string.str_playing);
			}
		}
	}

	/**
	 * -- Share the selected ringtone file
	 */
	static void shareRingtone(IRingtone ringtone) {
		if (ringtone.dataModel == null) {
			Logger.error("Data model is null");
		} else {
			RingtoneItem item = ringtone.dataModel.getItemByIndex(ringtone.selectedPosition);
			// Shares the stored file of the last tapped row as a file URI in EXTRA_STREAM, offered
			// through a chooser.
			File file = new File(DataModel.getStorageFolder(), item.getName());
			String title = ringtone.resources.getString(R.string.str_share_file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.setType("audio/3gp");
			try {
				ringtone.startActivity(Intent.createChooser(intent, title));
			} catch (ActivityNotFoundException e) {
				Logger.error("share file is fail");
				ringtone.showToast(R.string.msg_share_fail);
			}
		}
	}

	@Override
	/**
	 * - Receives the contact picked for the caller ringtone
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case (PICK_CONTACT):
			// Only a successful result for PICK_CONTACT is handled. Cancelled picks leave the
			// dialog unshown.
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Logger.error("Contact Uri:" + contactData);
				if (contactData == null || data == null)
					return;
				// The first row of the picked contact supplies its display name and _id. An empty
				// cursor returns without showing the dialog.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c == null) {
					Logger.error("Some thing wrong with pick data");
					return;
				}

				String id;
				String name;

				if (c.moveToFirst()) {
					name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
				} else {
					return;
				}

				if (c != null) {
					// The cursor is released from activity management before it is closed, so the
					// activity does not try to requery or close it again later.
					stopManagingCursor(c);
					c.close();
				}

				try {
					// The id column arrives as a string. A non-numeric value aborts before the
					// dialog is shown.
					selectedContactId = Integer.parseInt(id);
					selectedContactName = name;
				} catch (NumberFormatException e) {
					Logger.error("Id wrong");
					return;
				}

				Bitmap contactPhotos = null;
				Uri photoUri = ContactsContract.Contacts.CONTENT_URI;

					
				// The photo is read from the contact URI with the numeric id appended. A null
				// stream means the contact has no photo, and the placeholder image is shown later.
				photoUri = ContentUris.withAppendedId(photoUri, selectedContactId);

				InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(this.getContentResolver(), photoUri);

				if (is == null) {
					contactPhotos = null;
				} else {
					contactPhotos = BitmapFactory.decodeStream(is);
					try {
						is.close();
					} catch (IOException e) {
						Logger.error("can NOT close photo stream");
					}
				}

				if (contactPhotos == null) {
					Logger.error("Photos null");
				} else {
					Logger.error("Photos not null");
				}

				String selectedContactMobile = "";

				ContentResolver cr = this.getContentResolver();
				Cursor phones = null;
				Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
				// Selects the phone rows of this contact and reads the number from the first row's
				// DATA1. If reading fails, the number shown stays empty.
				String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + selectedContactId;
				String[] projectionCc = { ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.DATA1 };
				phones = cr.query(contentUri, projectionCc, selection, null, null);

				if (phones != null) {
					phones.moveToFirst();
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
					Logger.error("Index = " + index);
					try {
						selectedContactMobile = phones.getString(index);
					} catch (Exception ex) {
						Logger.error("Data null name");
					}
					phones.close();
				}

				/*
				 * Show user information
				 */

				if (callerIdDialog == null) {
					callerIdDialog = new Dialog(this, R.style.ThemeCommentDialog);
					callerIdDialog.setContentView(R.layout.dialog_confirm_callerid);
					callerIdDialog.setCancelable(true);
					callerIdDialog.setCanceledOnTouchOutside(true);
					ringOkButton = (Button) callerIdDialog.findViewById(R.id.btnRingOK);
					if (ringOkButton != null) {
						ringOkButton.setOnClickListener(new CallerIdClickListener(this));
					}
					ringNoButton = (Button) callerIdDialog.findViewById(R.id.btnRingNo);
					if (ringNoButton != null) {
						ringNoButton.setOnClickListener(this);
					}
				}// End call CallerId OK

				// Name, number and photo are filled in again on every pick, so a reused dialog
				// shows the latest contact.
				TextView tvName = (TextView) callerIdDialog.findViewById(R.id.ContactName);
				if(tvName != null){
					tvName.setText(selectedContactName);
				}
				TextView tvPhone = (TextView) callerIdDialog.findViewById(R.id.ContactNumber);
				if(tvPhone != null){
					tvPhone.setText(selectedContactMobile);
				}

				ImageView imgPhoto = (ImageView) callerIdDialog.findViewById(R.id.contactPhotos);

				if (contactPhotos != null) {
					if (imgPhoto != null) {
						imgPhoto.setImageBitmap(contactPhotos);
					}
				} else {
					imgPhoto.setImageResource(R.drawable.contact_no_image);
				}// End set imagePhoto

				callerIdDialog.show();

			}// End call ContactsPicker OK
			break;
		default:
			/*
			 * -- don't handle
			 */
			break;
		}
	}// End onActivityResult
}// End class
