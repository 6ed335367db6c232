/*
 * Stand-in for the Google Cloud Messaging client library (the push service is not rebuilt here).
 * It keeps the registration state in the app's preferences: register stores a new id, as the
 * service would hand one out, and the other calls read or update that state.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	/**
	 * Stores an id at once; the real library registers asynchronously through an intent.
	 */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(REG_ID, "stub-" + UUID.randomUUID()).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
	}
}
