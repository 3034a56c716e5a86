/*
 * Checks that RegisterRequest, run through a real Volley RequestQueue and BasicNetwork, sends a
 * form-encoded POST with the uid and fcm token and passes the response body to its listener. The
 * anonymous BaseHttpStack stands in for the network: it records each request and its decoded body
 * and answers 200 with the body "ok", so nothing leaves the process. Volley delivers the listener
 * callback on the main looper, so the test pumps Robolectric's looper until an answer arrives.
 */
package com.jalririx.appvegan;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The register request through Volley's own queue and network, with the HTTP stack recording what
 * would go to the placeholder host instead of calling it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRequestTest {

	@Test
	public void postConUidYFcmEnElFormulario() throws Exception {
		// Filled on Volley's network dispatcher thread and read on the test thread after the queue
		// has stopped.
		final List<Request<?>> enviados = new ArrayList<>();
		final List<String> cuerpos = new ArrayList<>();
		final List<String> respuestas = new ArrayList<>();
		RequestQueue cola = new RequestQueue(new NoCache(), new BasicNetwork(new BaseHttpStack() {
			@Override
			public HttpResponse executeRequest(Request<?> request, Map<String, String> headers) throws com.android.volley.AuthFailureError {
				enviados.add(request);
				// getBody is what the stack would put on the wire, so decoding it here lets the
				// test check the exact encoding.
				cuerpos.add(new String(request.getBody(), StandardCharsets.UTF_8));
				return new HttpResponse(200, Collections.<Header>emptyList(), "ok".getBytes(StandardCharsets.UTF_8));
			}
		}));
		cola.start();
		// The space and the ampersand check URL encoding: "u 1" must become u+1 and "tok&en" must
		// become tok%26en, or the body would split into the wrong fields.
		cola.add(new RegisterRequest("u 1", "tok&en", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				respuestas.add(response);
			}
		}));
		// A ten-second cap means a request that never completes ends the loop and fails the
		// assertions instead of hanging the run.
		long limite = System.currentTimeMillis() + 10000;
		while (respuestas.isEmpty() && System.currentTimeMillis() < limite) {
			// Volley posts the delivery to the main looper, which Robolectric only runs when it is
			// idled here.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		cola.stop();

		assertEquals(Collections.singletonList("ok"), respuestas);
		Request<?> enviado = enviados.get(0);
		assertEquals(Request.Method.POST, enviado.getMethod());
		assertEquals("https://app.example/update_user_firebase.php", enviado.getUrl());
		assertTrue(enviado.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
		// The body is split on & and compared as sets, so the order of the fields does not matter.
		assertEquals(new HashSet<>(Arrays.asList("uid=u+1", "fcm=tok%26en")), new HashSet<>(Arrays.asList(cuerpos.get(0).split("&"))));
	}
}
