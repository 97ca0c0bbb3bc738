/*
 * Obtains a GCM registration id off the main thread, creating the messaging instance on first use.
 * Afterwards, on the main thread, it patches the id to the backend and stores it locally. An
 * IOException is printed and leaves gcmRegistrationId unchanged, and onPostExecute still runs.
 */
package com.syvodex.client;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class HomeActivity$RegisterGCM extends AsyncTask {

	final HomeActivity activity;

	HomeActivity$RegisterGCM(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return registerInBackground();
	}

	private Void registerInBackground() {
		try {
			if (activity.gcm == null)
				activity.gcm = GoogleCloudMessaging.getInstance(activity.app);

			activity.gcmRegistrationId = activity.gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		HomeActivity.sendRegistrationIdToBackend(activity);
		HomeActivity.storeRegistrationId(activity, activity.app, activity.gcmRegistrationId);
	}
}
