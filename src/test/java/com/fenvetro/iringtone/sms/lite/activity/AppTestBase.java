/*
 * Robolectric base for the list-screen tests. Each test starts with the app's singletons and its
 * shared toast cleared and with external storage mounted. The helpers create the list activity and
 * move the main looper forward in simulated time.
 */
package com.fenvetro.iringtone.sms.lite.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.RingtonePreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Resets the app's statics and mounts external storage, the device's part of each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetApp() {
		// The fields are set by name, so renaming instance or toast makes this reset throw.
		ReflectionHelpers.setStaticField(DataModel.class, "instance", null);
		ReflectionHelpers.setStaticField(RingtonePreferences.class, "instance", null);
		ReflectionHelpers.setStaticField(IRingtone.class, "toast", null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Builds the list screen as the flash screen's launcher starts it. */
	static ActivityController<IRingtone> openList(Intent intent) {
		// setup() runs the activity through create, start and resume, so its views and adapter
		// exist on return.
		return Robolectric.buildActivity(IRingtone.class, intent).setup();
	}

	static void idle(long millis) {
		// Runs main-thread tasks due within millis, such as delayed Handler posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
