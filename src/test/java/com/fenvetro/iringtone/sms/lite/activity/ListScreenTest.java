/*
 * Exercises the list screen with bundled rows only. Tapping plays a file and opens its setting
 * layer, and the play control and Back pause, resume or stop playback. Notification 1 follows the
 * player's state, and a bad storage state or an unmount broadcast raises the card warning dialog.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ListScreenTest extends AppTestBase {

	private ActivityController<IRingtone> screen;
	private IRingtone list;

	/**
	 * ShadowMediaPlayer needs media info for a data source to play it; without this provider the
	 * tests expect the play failure toast.
	 */
	private IRingtone open(boolean playable) {
		if (playable) {
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
		screen = openList(new Intent());
		list = screen.get();
		return list;
	}

	private View row(int position) {
		// Idles first, so pending adapter and layout work is applied before the children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = list.getListView();
		// ListView children cover only visible rows, so the position is offset by the first
		// visible one.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	private void tap(int position) {
		shadowOf(list.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int drawableOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private CharSequence notificationText() {
		NotificationManager manager = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		// Null once the screen has cancelled the notification.
		return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	private void pressBack() {
		// Back is sent as a down and up pair, as a real key press arrives.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void tapPlaysTheRingtoneAndShowsItsSettingLayer() {
		open(true);
		tap(1);
		String name = ((RingtoneItem) list.getListAdapter().getItem(1)).getName();
		assertTrue(list.player.isPlaying());
		assertEquals("Playing " + name, notificationText().toString());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.settingLayout).getVisibility());
		// While playing, the row shows paused_ic; after a pause it shows played_ic and the
		// notification reads Pause.
		assertEquals(R.drawable.paused_ic, drawableOf(row(1), R.id.playIcon));
	}

	@Test
	public void fileThatCannotPlayShowsTheFailureToast() {
		open(false);
		tap(0);
		assertEquals(list.getString(R.string.msg_play_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playControlPausesThenPlaysAgain() {
		open(true);
		tap(2);
		// The play control sits in the tapped row's setting layer and toggles the same player.
		row(2).findViewById(R.id.playControl).performClick();
		assertFalse(list.player.isPlaying());
		assertEquals("Pause", notificationText().toString());
		assertEquals(R.drawable.played_ic, drawableOf(row(2), R.id.playIcon));

		row(2).findViewById(R.id.playControl).performClick();
		assertTrue(list.player.isPlaying());
		assertEquals(R.drawable.paused_ic, drawableOf(row(2), R.id.playIcon));
	}

	@Test
	public void backStopsPlaybackAndStaysThenCloses() {
		open(true);
		tap(0);
		// The first Back only ends playback, clearing list.player and the notification; the second
		// finishes the screen.
		pressBack();
		assertNull(list.player);
		assertNull(notificationText());
		assertFalse(list.isFinishing());
		pressBack();
		assertTrue(list.isFinishing());
	}

	@Test
	public void endOfPlaybackResetsThePlayer() {
		open(true);
		tap(0);
		// Reads the MediaPlayer wrapped in list.player through its private field player.
		MediaPlayer mediaPlayer = ReflectionHelpers.getField(list.player, "player");
		// The end of playback resets the screen as Back does, and the row shows played_ic again.
		shadowOf(mediaPlayer).invokeCompletionListener();
		assertNull(list.player);
		assertNull(notificationText());
		assertEquals(R.drawable.played_ic, drawableOf(row(0), R.id.playIcon));
	}

	@Test
	public void closingTheScreenStopsPlayback() {
		open(true);
		tap(0);
		MediaPlayer mediaPlayer = ReflectionHelpers.getField(list.player, "player");
		// Taking the screen through destroy must release the player, which puts its shadow into
		// END.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
		assertNull(notificationText());
	}

	@Test
	public void infoButtonShowsTheAboutDialogWithItsLinks() {
		open(false);
		list.findViewById(R.id.layoutNaviInfo).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals(list.getString(R.string.str_dialog_about_us), text(about, R.id.titleDialog));
		assertEquals(list.getString(R.string.str_dialog_info_content), text(about, R.id.contentDialog));
		assertEquals(R.drawable.dialog_action_ic, shadowOf(((ImageView) about.findViewById(R.id.imgDialog)).getDrawable()).getCreatedFromResId());

		// The icon link opens a market search with ACTION_VIEW and dismisses the dialog.
		about.findViewById(R.id.urlIcon).performClick();
		Intent market = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://search?q=pub:ExampleSoft"), market.getData());
		assertFalse(about.isShowing());

		// The later clicks reach the buttons of the dialog captured first, so the test relies on
		// the info button reusing that dialog.
		list.findViewById(R.id.layoutNaviInfo).performClick();
		about.findViewById(R.id.urlWebsite).performClick();
		assertEquals(Uri.parse("http://examplesoft.example"), shadowOf(list).getNextStartedActivity().getData());

		list.findViewById(R.id.layoutNaviInfo).performClick();
		about.findViewById(R.id.btnOKAboutUs).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void removedCardShowsTheWarningWhoseOkClosesTheScreen() {
		// Set before the screen is created, so the storage check runs during startup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open(false);
		// The warning appears during startup with no user action, yet the screen stays open until
		// OK.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals(list.getString(R.string.msg_warning), text(warning, R.id.titleDialog));
		assertEquals(list.getString(R.string.msg_sd_remove), text(warning, R.id.contentDialog));
		assertFalse(list.isFinishing());
		// Closing the warning also finishes the screen.
		warning.findViewById(R.id.btnOK).performClick();
		assertFalse(warning.isShowing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void readOnlyCardShowsTheToastAndTheWarning() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		open(false);
		assertEquals(list.getString(R.string.msg_sd_read_only), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cardUnmountedWhileTheListIsOpenShowsTheWarning() {
		open(false);
		// A mounted card at start shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// Carries a file: Uri like the system's media broadcasts, so it has to match the screen's
		// receiver filter as a real one would.
		list.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertEquals(list.getString(R.string.msg_sd_remove), text(warning, R.id.contentDialog));
	}
}
