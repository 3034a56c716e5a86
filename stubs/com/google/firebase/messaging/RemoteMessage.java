// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, not served
// here at a support-library version): a push message read from the extras the push service sends,
// with the notification body under "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
	private static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";
	private final Bundle data;

	public RemoteMessage(Bundle data) {
		this.data = data;
	}

	/** Null for a data-only message, one without notification fields. */
	public Notification getNotification() {
		return data.containsKey(KEY_NOTIFICATION_BODY) ? new Notification(data.getString(KEY_NOTIFICATION_BODY)) : null;
	}

	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
