/*
 * Checks the launch path from the manifest's launcher, through the flash screen, to the list. Also
 * checks that a first start copies the bundled ringtones, in name order, into the app's folder on
 * external storage.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;

import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaunchTest extends AppTestBase {

	/** Starts the manifest's launcher as Android does and returns the screen it opens. */
	static IRingtone launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent main = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// The launcher class is read from the launch intent rather than named, so the test follows
		// whatever the manifest declares.
		Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
		Activity flash = Robolectric.buildActivity(launcher, main).setup().get();
		// Longer than the flash screen's FLASH_DELAY of 1500 ms, so the delayed launcher has run.
		idle(2000);
		Intent next = shadowOf(flash).getNextStartedActivity();
		// The flash screen must finish itself and start IRingtone; the list is then built from the
		// exact intent it started.
		assertTrue(flash.isFinishing());
		assertEquals(IRingtone.class.getName(), next.getComponent().getClassName());
		return openList(next).get();
	}

	@Test
	public void launcherOpensTheRingtoneList() throws Exception {
		IRingtone list = launch();
		assertFalse(list.isFinishing());
		assertTrue(list.getListAdapter().getCount() > 0);
	}

	@Test
	public void firstStartCopiesTheBundledRingtonesSortedByName() throws Exception {
		ListAdapter adapter = openList(new Intent()).get().getListAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((RingtoneItem) adapter.getItem(i)).getName());
		}
		// 15 files, the same 15 rows ContentServerTest starts from.
		assertEquals(Arrays.asList("Airtel 8.mp3", "Alarm clock.mp3", "Budzik.mp3", "Bugs Bunny.mp3",
				"Caramaba.mp3", "Cartoon Effeckt.mp3", "Chainsaw.mp3", "Charge your battery.mp3",
				"Check_Your_Message.mp3", "Chickens.mp3", "Clown horn.mp3", "Cuckoo clock.mp3",
				"Dingdong.mp3", "Disco Star!.mp3", "Horn.mp3"), names);
		File folder = new File(Environment.getExternalStorageDirectory(), "iRingtone_sms");
		assertEquals(folder.getPath(), DataModel.getStorageFolder());
		for (String name : names) {
			// File.length returns 0 for a file that does not exist, so this also catches a file
			// that was never copied.
			assertTrue(name, new File(folder, name).length() > 0);
		}
	}
}
