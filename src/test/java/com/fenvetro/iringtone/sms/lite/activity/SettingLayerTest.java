/*
 * Covers the setting layer shown under a tapped row. The call, message and alarm controls insert
 * the file into the media store and set the matching system default. The contact control picks a
 * contact and sets its custom ringtone through a confirm dialog, and share hands the file to a
 * chooser. A small contacts provider and a RingtoneManager shadow that refuses play the device's
 * side.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SettingLayerTest extends AppTestBase {

	/** The device's contacts: one contact, 42, with a phone and maybe a photo. */
	public static class Contacts extends ContentProvider {
		/**
		 * The provider answers only what the contact flow asks about contact 42, and its static
		 * fields are shared across tests and reset before each one. This field holds PNG bytes for
		 * the photo query, or null for a contact without a photo.
		 */
		static byte[] photo;
		/**
		 * When false, update changes no row, as if the contact had been deleted.
		 */
		static boolean present = true;
		/**
		 * Values of the last successful update, kept for the test to inspect.
		 */
		static ContentValues updated;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = uri.getPath();
			if (path.equals("/contacts/42")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { "42", "Anna" });
				return c;
			}
			// The photo row comes back in whatever projection the caller asked for, holding just
			// the blob.
			if (path.equals("/contacts/42/photo") && photo != null) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { photo });
				return c;
			}
			// Any other query gets an empty cursor with name and number columns. Only the phone
			// query selecting contact id 42 gets two rows, and the dialog is expected to show the
			// first.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1 });
			if (path.equals("/data/phones") && (ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=42").equals(selection)) {
				c.addRow(new Object[] { "Anna", "555-0100" });
				c.addRow(new Object[] { "Anna", "555-0199" });
			}
			return c;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// The screen must update by the exact selection _id=42; anything else, or an absent
			// contact, reports zero rows.
			if (!present || !"_id=42".equals(selection)) {
				return 0;
			}
			updated = values;
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** A device whose settings refuse this app. */
	@Implements(RingtoneManager.class)
	public static class RefusingRingtoneManager {
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			throw new SecurityException("WRITE_SETTINGS refused");
		}
	}

	private IRingtone list;

	@Before
	public void resetContacts() {
		Contacts.photo = null;
		Contacts.present = true;
		Contacts.updated = null;
	}

	/** Opens the list and taps row 1, so its setting layer shows; returns that row's file. */
	private File selectRow() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		list = openList(new Intent()).get();
		shadowOf(list.getListView()).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		return new File(DataModel.getStorageFolder(), ((RingtoneItem) list.getListAdapter().getItem(1)).getName());
	}

	private void click(int id) {
		// Clicks inside row 1's on-screen view, offset by the first visible position.
		list.getListView().getChildAt(1 - list.getListView().getFirstVisiblePosition()).findViewById(id).performClick();
	}

	private ShadowContentResolver resolver() {
		return shadowOf(list.getContentResolver());
	}

	private Dialog pickAnna() {
		// Registers the provider under the contacts authority, so the screen's queries and update
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(R.id.contactLayout);
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// The screen asks with request code 1, and receiveResult hands contact 42 back to its
		// onActivityResult.
		assertEquals(1, pick.requestCode);
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Anna", ((TextView) dialog.findViewById(R.id.ContactName)).getText().toString());
		assertEquals("555-0100", ((TextView) dialog.findViewById(R.id.ContactNumber)).getText().toString());
		// The screen requeries the cursors it manages when it restarts, so none may be closed.
		for (Cursor managed : shadowOf(list).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}
		return dialog;
	}

	@Test
	public void callMessageAndAlarmControlsSetTheDefaultSounds() {
		File file = selectRow();
		int[] controls = { R.id.callLayout, R.id.messageLayout, R.id.alarmLayout };
		// Index i of each array belongs together: control, media flag column, system setting and
		// toast.
		String[] columns = { "is_ringtone", "is_notification", "is_alarm" };
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT };
		int[] messages = { R.string.msg_set_ring_call, R.string.msg_set_ring_mail, R.string.msg_set_ring_alarm };
		for (int i = 0; i < 3; i++) {
			click(controls[i]);
			// Each click adds one insert, so the i-th insert belongs to the i-th control.
			ContentValues row = resolver().getInsertStatements().get(i).getContentValues();
			assertEquals(file.getPath(), row.getAsString("_data"));
			assertTrue(row.getAsBoolean(columns[i]));
			String uri = Settings.System.getString(list.getContentResolver(), settings[i]);
			// The default holds a media store content Uri, not the file path.
			assertTrue(uri, uri.startsWith("content://media/"));
			assertEquals(list.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	@Config(shadows = RefusingRingtoneManager.class)
	public void refusedDefaultShowsTheFailureToast() {
		// The refusing shadow makes setting any default throw, and the screen reports that with a
		// toast instead of crashing.
		selectRow();
		click(R.id.callLayout);
		assertEquals(list.getString(R.string.msg_set_ringtone_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedContactGetsTheRingtone() {
		// A real 4 by 4 PNG, so the dialog can decode it into a BitmapDrawable.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Contacts.photo = png.toByteArray();
		File file = selectRow();
		Dialog dialog = pickAnna();
		assertTrue(((ImageView) dialog.findViewById(R.id.contactPhotos)).getDrawable() instanceof BitmapDrawable);

		// OK dismisses the dialog, inserts the file as a ringtone and writes its media Uri into
		// the contact's custom_ringtone.
		dialog.findViewById(R.id.btnRingOK).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(list.getString(R.string.msg_set_ringtone_callerid, "Anna"), ShadowToast.getTextOfLatestToast());
		ContentValues media = resolver().getInsertStatements().get(0).getContentValues();
		assertEquals(file.getPath(), media.getAsString("_data"));
		assertTrue(media.getAsBoolean("is_ringtone"));
		assertTrue(Contacts.updated.getAsString("custom_ringtone").startsWith("content://media/"));
	}

	@Test
	public void contactWithoutPhotoShowsThePlaceholderAndNoCloses() {
		selectRow();
		Dialog dialog = pickAnna();
		ImageView photo = (ImageView) dialog.findViewById(R.id.contactPhotos);
		// With no photo row, the dialog falls back to the placeholder image.
		assertEquals(R.drawable.contact_no_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.btnRingNo).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void contactGoneBeforeOkShowsTheFailureToast() {
		selectRow();
		Dialog dialog = pickAnna();
		// Cleared after the dialog shows, so only the update on OK fails.
		Contacts.present = false;
		dialog.findViewById(R.id.btnRingOK).performClick();
		assertEquals(list.getString(R.string.msg_set_ringtone_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareControlOffersTheFile() {
		File file = selectRow();
		click(R.id.shareLayout);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent's type is audio/3gp whatever the file's extension.
		assertEquals("audio/3gp", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareWithNoTakerShowsTheFailureToast() {
		selectRow();
		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, which the screen turns into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.shareLayout);
		assertEquals(list.getString(R.string.msg_share_fail), ShadowToast.getTextOfLatestToast());
	}
}
