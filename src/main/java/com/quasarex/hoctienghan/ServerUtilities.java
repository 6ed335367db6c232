/*
 * Posts a device's details to a registration server and records a successful answer with
 * GCMRegistrar. The call blocks until the server answers or fails, so it has to run off the main
 * thread. It reads the server address from SPManager under SERVER_URL.
 */
package com.quasarex.hoctienghan;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.quasarex.hoctienghan.util.SPManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's push-registration server.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	/**
	 * The SPManager key holding the server address, not the address itself.
	 */
	public static final String SERVER_URL = "SERVER_URL";

	/**
	 * Posts the device's name, email, GCM id and app id; an HTTP 200 answer marks the device as
	 * registered on the server.
	 */
	public static void register(Context context, String name, String email, String regId, int appId) {
		// The stored address is used when the setting is present; otherwise the request goes to
		// the built-in default.
		String serverUrl = SPManager.getStringValue(SERVER_URL, "http://YOUR_SERVER_URL/register");
		HttpURLConnection conn = null;
		try {
			// Each text field is form-encoded as UTF-8; the app id is an int, so it is appended as
			// is.
			String body = "name=" + URLEncoder.encode(name, "UTF-8") + "&email="
					+ URLEncoder.encode(email, "UTF-8") + "&regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&app_id=" + appId;
			conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// Closing the stream ends the request body; the response code is read only after that.
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any other status code leaves the registered flag as it was.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		} catch (IOException e) {
			// Failures are only logged; the registered flag is left untouched.
			Log.e(TAG, "register failed", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
