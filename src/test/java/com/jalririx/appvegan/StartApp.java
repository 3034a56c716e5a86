package com.jalririx.appvegan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (surefire's default names leave it out): runs the launcher
 * activity in Robolectric against the app's server replacement as a first run does, and prints each
 * screen it reaches. Run with: mvn -q test -Dtest=StartApp -Dpais=ar
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServidorBase {

	@Test
	public void start() throws Exception {
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(System.getProperty("pais", "ar"));
		CheckUpdatesActivty inicio = Robolectric.buildActivity(CheckUpdatesActivty.class).setup().get();
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Screen: CheckUpdatesActivty, country dialog shown: " + (dialogo != null && dialogo.isShowing()));
		dialogo.findViewById(R.id.btnPaisContinuar).performClick();

		Intent pedido = shadowOf(inicio).getNextStartedActivity();
		System.out.println("Screen: BdUpdateActivty, downloading country " + pedido.getStringExtra("pais") + " from " + ctx.getString(R.string.urlUpdateBd));
		BdUpdateActivty descarga = Robolectric.buildActivity(BdUpdateActivty.class, pedido).setup().get();
		esperar(descarga::isFinishing);

		Intent siguiente = shadowOf(descarga).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, siguiente).setup().get();
		StringBuilder categorias = new StringBuilder();
		for (Categoria categoria : home.getCategorias()) {
			categorias.append(categoria.getNombre()).append(", ");
		}
		System.out.println("Screen: " + home.getClass().getSimpleName() + ", categories: " + categorias);
	}
}
