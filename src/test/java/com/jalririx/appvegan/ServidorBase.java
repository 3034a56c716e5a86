package com.jalririx.appvegan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the data tests: starts the server replacement, and gives each test a fresh database (the
 * factories and ORMLite's helper are process-wide singletons that would keep the last test's).
 */
abstract class ServidorBase {

	AppServer servidor;
	Context ctx;
	SharedPreferences prefs;

	@Before
	public void iniciar() throws Exception {
		for (Class<?> fabrica : new Class<?>[]{ProductoFactory.class, CategoriaFactory.class, IngredienteFactory.class, LugarFactory.class}) {
			Field instance = fabrica.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		OpenHelperManager.setHelper(null);
		ctx = RuntimeEnvironment.getApplication();
		prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
		// The port is fixed by the string resources: wait while another test run holds it.
		for (int intento = 0; servidor == null; intento++) {
			try {
				servidor = AppServer.iniciar();
			} catch (BindException e) {
				assertTrue("port 8089 busy", intento < 600);
				Thread.sleep(500);
			}
		}
	}

	@After
	public void detener() {
		OpenHelperManager.getHelper(ctx, DatabaseHelper.class).close();
		if (servidor != null) {
			servidor.detener();
		}
	}

	/**
	 * Runs the main looper until the background work has brought condicion about.
	 */
	static void esperar(Callable<Boolean> condicion) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (!condicion.call()) {
			assertTrue("timed out", System.currentTimeMillis() < limite);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/**
	 * Holds AsyncTask's serial executor until the latch is counted down: tasks started meanwhile
	 * wait.
	 */
	static CountDownLatch retenerTareas() {
		CountDownLatch sigue = new CountDownLatch(1);
		AsyncTask.execute(() -> {
			try {
				sigue.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return sigue;
	}

	static List<Integer> ids(List<Producto> productos) {
		List<Integer> ids = new ArrayList<>();
		for (Producto p : productos) {
			ids.add(p.getId());
		}
		return ids;
	}
}
