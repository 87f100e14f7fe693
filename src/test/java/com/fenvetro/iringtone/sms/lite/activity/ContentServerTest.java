/*
 * Drives the download paths end to end against a local HTTP server that serves a config file and a
 * ringtone catalogue from a temporary folder. The JVM's HTTP proxy points at that server, and the
 * tests run the update and download services on their own worker threads. They then poll the main
 * looper until the list shows the result.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;
import com.fenvetro.iringtone.sms.lite.model.RingtonePreferences;
import com.fenvetro.iringtone.sms.lite.services.CheckUpdateService;
import com.fenvetro.iringtone.sms.lite.services.DownloadDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

public class ContentServerTest extends AppTestBase {

	private static final String ROOT = "iringtone/03.Sms/";
	/**
	 * Served as a ringtone body and compared byte for byte with the saved file.
	 */
	private static final byte[] BELL = { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, 1, 2, 3 };

	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private ContentServer server;
	private IRingtone list;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed in, and the real port is read back with getPort for the proxy setting.
		server = new ContentServer(0, served.getRoot());
		// With these properties set, HttpURLConnection sends http URLs through the proxy, so
		// whatever host the app names, the request reaches this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Ids above 10 count as new. In the catalogue 11 and 12 do and 9 does not, so an update
		// adds two rows to the 15 bundled ones, giving 17.
		RingtonePreferences.getInstance(RuntimeEnvironment.getApplication()).setManagedTotalId(10);
		serve("config/superman.xml", "<config><version>2</version><totalid>12</totalid></config>");
		serve("data/castlehowl.xml", "<ringtones>" + item(9, "old.mp3", "A old.mp3")
				+ item(11, "bell.mp3", "A bell.mp3") + item(12, "chime.mp3", "A chime.mp3") + "</ringtones>");
	}

	@After
	public void stopServer() {
		// Cleared so later tests in the same JVM don't route through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Only the ring id and the names vary; folder is always new, so the files are served under
	 * data/new/.
	 */
	private static String item(int ringId, String online, String offline) {
		return "<item><appid>1</appid><ringid>" + ringId + "</ringid><catid>1</catid><pro>0</pro>"
				+ "<folder>new</folder><online>" + online + "</online><offline>" + offline + "</offline></item>";
	}

	/**
	 * Accepts raw bytes or any object's toString as UTF-8, and creates missing parent folders
	 * first.
	 */
	private void serve(String path, Object body) throws Exception {
		File file = new File(served.getRoot(), ROOT + path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls for up to 10 seconds. Each pass checks the condition, fails on timeout, runs the
		// queued main-looper work that worker threads post, then sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs a service as Android would, and waits for its worker thread to end. */
	private static void runService(Class<? extends Service> type, Intent intent) throws Exception {
		Service service = Robolectric.buildService(type, intent).create().get();
		// Depends on the service keeping its thread, started by create(), in a field named worker.
		Thread worker = ReflectionHelpers.getField(service, "worker");
		worker.join(10000);
		assertFalse(worker.isAlive());
	}

	/** Opens the list and runs the update service that it starts. */
	private void openListAndUpdate() throws Exception {
		// Robolectric records started services without running them, so the test runs the recorded
		// CheckUpdateService itself.
		list = openList(new Intent()).get();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckUpdateService.class.getName(), started.getComponent().getClassName());
		runService(CheckUpdateService.class, started);
	}

	private RingtoneItem item(int position) {
		return list.dataModel.getItemByIndex(position);
	}

	private View row(int position) {
		// A null convertView makes the adapter build a fresh row, so status and icon show current
		// data whether or not the row is on screen.
		return list.listAdapter.getView(position, null, list.getListView());
	}

	private static String status(View row) {
		return ((TextView) row.findViewById(R.id.txtTimeMod)).getText().toString();
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.imgItem)).getBackground()).getCreatedFromResId();
	}

	private void tap(int position) {
		shadowOf(list.getListView()).performItemClick(position);
	}

	@Test
	public void updateCheckListsTheNewRingtonesToDownload() throws Exception {
		openListAndUpdate();
		waitFor(() -> list.ringtoneList.size() == 17);
		RingtonePreferences prefs = RingtonePreferences.getInstance(list);
		assertEquals(2, prefs.getManagedVersion());
		assertEquals(12, prefs.getManagedTotalId());
		assertTrue(prefs.getManagedLastUpdate() > 0);
		assertEquals("A bell.mp3", item(0).getName());
		assertEquals("A chime.mp3", item(1).getName());
		assertEquals(0, item(0).getSource().getStoreType());
		assertEquals(list.getString(R.string.str_click_to_download), status(row(0)));
		assertEquals(R.drawable.new_ic, icon(row(0)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.layoutNaviUpdate).getVisibility());
		assertEquals("2", ((TextView) list.findViewById(R.id.numberdownload)).getText().toString());
	}

	@Test
	public void serverVersionNotAboveTheStoredOneChangesNothing() throws Exception {
		// Equal to the server's version 2, so nothing from the catalogue is applied and the total
		// id stays 10.
		RingtonePreferences.getInstance(RuntimeEnvironment.getApplication()).setManagedVersion(2);
		openListAndUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, list.ringtoneList.size());
		assertEquals(10, RingtonePreferences.getInstance(list).getManagedTotalId());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.layoutNaviUpdate).getVisibility());
	}

	@Test
	public void catalogueThatIsNotXmlChangesNothing() throws Exception {
		// XmlFetcher returns null for this body, and the test expects neither the version nor the
		// total id to be stored.
		serve("data/castlehowl.xml", "not a catalogue");
		openListAndUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, list.ringtoneList.size());
		assertEquals(0, RingtonePreferences.getInstance(list).getManagedVersion());
		assertEquals(10, RingtonePreferences.getInstance(list).getManagedTotalId());
	}

	@Test
	public void downloadServiceUpdatesTheCatalogueWithoutBroadcast() throws Exception {
		// Run alone with an empty intent, the service stores the two new items but sends no
		// update_all_success broadcast.
		runService(DownloadDataService.class, new Intent());
		DataModel model = DataModel.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(2, model.countStoredItems());
		assertEquals(2, RingtonePreferences.getInstance(RuntimeEnvironment.getApplication()).getManagedVersion());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(sent.getAction(), "update_all_success".equals(sent.getAction()));
		}
	}

	@Test
	public void tappedRowDownloadsAndBecomesPlayable() throws Exception {
		// Gives every data source a 3000 ms duration, so the player can prepare the downloaded
		// file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		serve("data/new/bell.mp3", BELL);
		openListAndUpdate();
		waitFor(() -> list.ringtoneList.size() == 17);

		tap(0);
		// 3 means downloading; a second tap during the download only shows a warning toast.
		assertEquals(3, item(0).getSource().getStoreType());
		assertEquals(list.getString(R.string.str_downloading), status(row(0)));
		tap(0);
		assertEquals(list.getString(R.string.str_download_wrn), ShadowToast.getTextOfLatestToast());

		// A finished download clears the item's DownloadInfo, and the file is saved under its
		// offline name.
		waitFor(() -> item(0).getSource() == null);
		assertEquals("A bell.mp3", item(0).getName());
		assertArrayEquals(BELL, Files.readAllBytes(new File(DataModel.getStorageFolder(), "A bell.mp3").toPath()));
		assertEquals(list.getString(R.string.str_downloaded), status(row(0)));
		tap(0);
		assertTrue(list.player.isPlaying());
	}

	@Test
	public void tapAfterAFileWasRemovedListsTheRowsLeft() throws Exception {
		openListAndUpdate();
		waitFor(() -> list.ringtoneList.size() == 17);
		// Horn.mp3 is the last bundled row, index 16 of 17. After the tap the adapter drops it,
		// leaving 16 rows that end with Disco Star!.mp3 at index 15.
		assertTrue(new File(DataModel.getStorageFolder(), "Horn.mp3").delete());
		tap(0);
		assertEquals(16, list.getListAdapter().getCount());
		assertEquals("Disco Star!.mp3", ((RingtoneItem) list.getListAdapter().getItem(15)).getName());
		// bell.mp3 is not served here, so the tapped download fails and its store type becomes -1.
		waitFor(() -> item(0).getSource().getStoreType() == -1);
	}

	@Test
	public void tapWhileTheCardIsGoneStoresTheDownloadAsFailed() throws Exception {
		openListAndUpdate();
		waitFor(() -> list.ringtoneList.size() == 17);
		// Points external storage at a folder that does not exist, as if the card were gone.
		ShadowEnvironment.setExternalStorageDirectory(new File(served.getRoot(), "removed/card").toPath());
		tap(0);
		// The download_success broadcast is still sent in this case; the idle that follows lets
		// the list react to it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "download_success".equals(sent.getAction())));
		shadowOf(Looper.getMainLooper()).idle();
		// Both catalogue items stay stored while the list shows no rows.
		assertEquals(2, list.dataModel.countStoredItems());
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void missingFileShowsDownloadFailedAndCanBeTappedAgain() throws Exception {
		openListAndUpdate();
		waitFor(() -> list.ringtoneList.size() == 17);

		tap(1);
		waitFor(() -> item(1).getSource().getStoreType() == -1);
		assertEquals(list.getString(R.string.str_downloaded_failed), status(row(1)));
		assertEquals(R.drawable.download_failed_ic, icon(row(1)));

		serve("data/new/chime.mp3", BELL);
		// chime.mp3 was not served on the first tap. After a failure the row can be tapped again,
		// and it goes back to 3 while downloading.
		tap(1);
		assertEquals(3, item(1).getSource().getStoreType());
		waitFor(() -> item(1).getSource() == null);
		assertTrue(new File(DataModel.getStorageFolder(), "A chime.mp3").isFile());
		assertNull(item(1).getSource());
	}
}
