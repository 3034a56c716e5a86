/*
 * Feeds MyFirebaseMessagingService and MyFirebaseInstanceIDService intents carrying the actions
 * and extras the push service uses, then checks the notification posted or the token stored.
 * recibir builds a message, runs one start command and returns notification 0 from the shadow
 * NotificationManager, or null when none was posted. A body of SENDLINK, a URL and some text opens
 * that URL; any other body, including SENDLINK with no text, opens HomeActivity.
 */
package com.jalririx.appvegan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages and token refresh, handed to the app's services the way the push service does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private Notification recibir(String cuerpo) {
		Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
		push.putExtra("from", "/topics/novedades");
		if (cuerpo != null) {
			// Without a body the notification extra is left out, giving a data-only message.
			push.putExtra("gcm.notification.body", cuerpo);
		}
		// startCommand is given flags 0 and start id 1.
		Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void sendlinkAbreElEnlace() {
		// The keyword comes first, then the URL, and the rest is the text shown.
		Notification n = recibir("SENDLINK http://127.0.0.1:8089/novedades Hay productos nuevos");
		assertEquals(ctx.getString(R.string.notificacionesTitulo), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hay productos nuevos", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent abre = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, abre.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:8089/novedades"), abre.getData());
	}

	@Test
	public void otroMensajeAbreLaApp() {
		// A SENDLINK without text is a plain message too.
		for (String cuerpo : new String[]{"Actualizamos la lista", "SENDLINK http://127.0.0.1:8089/x"}) {
			Notification n = recibir(cuerpo);
			assertEquals(cuerpo, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void unMensajeSoloDeDatosNoAvisa() {
		assertNull(recibir(null));
	}

	@Test
	public void refrescoDeTokenLoPide() {
		// The token is stored under "token" in this shared preferences file.
		SharedPreferences iid = ctx.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
		iid.edit().putString("token", "anterior").commit();
		// The refresh event replaces the old token with a newly fetched one.
		Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
		// The old token was dropped; the one there now is the one the service fetched.
		String token = iid.getString("token", null);
		assertNotNull(token);
		assertNotEquals("anterior", token);
	}
}
