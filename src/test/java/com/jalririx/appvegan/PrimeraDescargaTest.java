/*
 * First-run tests of CheckUpdatesActivty and BdUpdateActivty against the server replacement from
 * ServidorBase. The country dialog's continue button starts the download activity with a "pais"
 * extra. That activity fills the factories, sets preferences and hands over to HomeActivity, or
 * returns to CheckUpdatesActivty when no server answers. siguiente reads the class name of the
 * activity started next.
 */
package com.jalririx.appvegan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run: the country dialog, the first download from the server, and the offline first run.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimeraDescargaTest extends ServidorBase {

	private static String siguiente(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eligePaisYDescargaSusDatos() throws Exception {
		// The network country "cl" makes the dialog preselect the Chile button.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cl");
		CheckUpdatesActivty inicio = Robolectric.buildActivity(CheckUpdatesActivty.class).setup().get();
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(R.id.radioBtnCl, ((RadioGroup) dialogo.findViewById(R.id.radioGroupPais)).getCheckedRadioButtonId());
		dialogo.findViewById(R.id.btnPaisContinuar).performClick();
		Intent pedido = shadowOf(inicio).getNextStartedActivity();
		assertEquals("cl", pedido.getStringExtra("pais"));

		// Robolectric records the started intent without launching it, so the download activity is
		// built from it here.
		BdUpdateActivty descarga = Robolectric.buildActivity(BdUpdateActivty.class, pedido).setup().get();
		esperar(descarga::isFinishing);
		assertEquals(HomeActivity.class.getName(), siguiente(descarga));
		assertFalse(prefs.getBoolean("firstrun", true));
		assertEquals("cl", prefs.getString("paisActual", null));
		// The category, products 201 and 202 and the six ingredients are what the server
		// replacement serves for "cl".
		assertEquals("chocolates", CategoriaFactory.getInstance(ctx).obtenerCategorias().get(0).getNombre());
		assertEquals(Arrays.asList(201, 202), ids(ProductoFactory.getInstance(ctx).obtenerProdPorCategoria("chocolates")));
		assertEquals(6, IngredienteFactory.getInstance(ctx).obtenerIngredientes().size());
	}

	@Test
	public void sinRespuestaConservaLosDatosYVuelveAlInicio() throws Exception {
		ProductoFactory.getInstance(ctx).guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 1, false));
		// Stops the server replacement so the download gets no answer.
		servidor.detener();
		servidor = null;
		BdUpdateActivty descarga = Robolectric.buildActivity(BdUpdateActivty.class, new Intent().putExtra("pais", "ar")).setup().get();
		esperar(descarga::isFinishing);
		assertEquals(CheckUpdatesActivty.class.getName(), siguiente(descarga));
		// firstrun stays true, and product 101 saved earlier is still a favourite, so a failed
		// download keeps the stored data.
		assertTrue(prefs.getBoolean("firstrun", true));
		assertEquals(Arrays.asList(101), ids(ProductoFactory.getInstance(ctx).obtenerProdFavoritos()));
	}

	@Test
	public void primeraVezSinConexionPideReintentar() {
		// A null active network stands for having no connection.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CheckUpdatesActivty inicio = Robolectric.buildActivity(CheckUpdatesActivty.class).setup().get();
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.errorNoInternetTitulo), shadowOf(dialogo).getTitle().toString());
		assertEquals(ctx.getString(R.string.errorNoInternetPopUp), ShadowToast.getTextOfLatestToast());
		// Retrying while still offline shows the dialog again and starts no activity.
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(inicio).getNextStartedActivity());
	}
}
