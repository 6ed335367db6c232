/*
 * Checks push registration across launches of the home screen. The first launch stores the account
 * email and device name and gets a push id. The second launch posts them once to the registration
 * URL the base class set, and later launches send nothing more. It also covers a device already
 * marked as known to the server, the no-network toast and dialog, and a broadcast message shown as
 * a toast while a wake lock is held.
 */
package com.quasarex.hoctienghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;
import com.quasarex.hoctienghan.activity.HomeActivity;
import com.quasarex.hoctienghan.util.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Push registration over launches, the no-network prompt and push messages. */
public class PushTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	private static ActivityController<HomeActivity> launch() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static String regId() {
		return SPManager.getStringValue(SPManager.REGID, "");
	}

	@Test
	public void registersWithPushThenWithServerOnce() throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account("a@b.vn", "com.google"));
		BluetoothAdapter.getDefaultAdapter().setName("Phone");
		// After the first launch the push id exists, but the app's stored regId is still empty, so
		// server registration has not happened yet.
		launch().destroy();
		assertEquals("a@b.vn", SPManager.getStringValue(SPManager.SP_EMAIL, ""));
		assertEquals("Phone", SPManager.getStringValue(SPManager.SPNAME, ""));
		String gcmId = GCMRegistrar.getRegistrationId(app);
		assertFalse(gcmId.isEmpty());
		assertEquals("", regId());

		ActivityController<HomeActivity> second = launch();
		// Registration with the server finishes asynchronously during the second launch. The wait
		// ends once regId is stored, and the server then holds exactly one post.
		waitFor(() -> !regId().isEmpty());
		second.destroy();
		assertEquals(gcmId, regId());
		assertEquals(1, server.registrations().size());
		Map<String, String> posted = server.registrations().get(0);
		assertEquals("Phone", posted.get("name"));
		assertEquals("a@b.vn", posted.get("email"));
		assertEquals(gcmId, posted.get("regId"));
		assertEquals("2", posted.get("app_id"));

		// A third launch sends nothing new: there is still one registration and the same push id.
		launch().destroy();
		assertEquals(1, server.registrations().size());
		assertEquals(gcmId, GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void knownToServerOnlyKeepsRegId() {
		GCMRegistrar.register(app, "sender");
		// With the device already marked as registered on the server, launching only copies the
		// push id into regId and posts nothing.
		GCMRegistrar.setRegisteredOnServer(app, true);
		launch().destroy();
		assertEquals(GCMRegistrar.getRegistrationId(app), regId());
		assertEquals(0, server.registrations().size());
	}

	@Test
	public void noNetworkWarnsAndYesFinishes() {
		// With no active network, the launch shows a toast and a dialog, yes finishes the
		// activity, and no push id is obtained.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		HomeActivity activity = launch().get();
		assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.error_no_connection), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void pushMessageShowsToastUnderWakeLock() {
		launch();
		app.sendBroadcast(new Intent("com.quasarex.hoctienghanquavideo.gcm.DISPLAY_MESSAGE")
				.putExtra("message", "Xin chào"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New Message: Xin chào", ShadowToast.getTextOfLatestToast());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock was acquired once and released again after the message was handled.
		assertEquals(1, shadowOf(lock).getTimesHeld());
		assertFalse(lock.isHeld());
	}
}
