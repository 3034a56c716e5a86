// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which no registry
// here serves at a support-library version. It issues the app's push token on this device and keeps
// it, as the real one does, in the shared preferences "com.google.android.gms.appid".
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
	static final String PREFS = "com.google.android.gms.appid";
	static final String KEY_TOKEN = "token";
	private static FirebaseInstanceId instance;
	private final Context app;
	private final SharedPreferences prefs;

	private FirebaseInstanceId(Context app) {
		this.app = app;
		prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Set up by the push services when they start, as the Firebase init provider would. */
	static synchronized void init(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new FirebaseInstanceId(context.getApplicationContext());
		}
	}

	public static synchronized FirebaseInstanceId getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
		}
		return instance;
	}

	/** The current token; a new one is issued when there is none. */
	public String getToken() {
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).apply();
		}
		return token;
	}

	/** Drops the current token, so the next getToken issues a new one. */
	void invalidateToken() {
		prefs.edit().remove(KEY_TOKEN).apply();
	}
}
