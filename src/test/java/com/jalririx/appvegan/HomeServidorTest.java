/*
 * Robolectric tests of HomeActivity screens that send data out. Each test calls abrir, drives the
 * submission form or a product row's report and image dialogs, and checks what the server
 * replacement in ServidorBase recorded through getEnvios and getReportes, or which dialog and
 * toast the app showed. actual, lista and the form helpers read the home field set by abrir.
 * Network work is not finished after a looper idle, so results are awaited with esperar.
 */
package com.jalririx.appvegan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity's jobs that reach the server replacement: product submission, reports and the product
 * image (the background update and the country change are in ActualizacionTest and CambioPaisTest).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServidorTest extends ServidorBase {

	HomeActivity home;

	/**
	 * The caller chooses the stored update time; abrir then waits until the start-up update
	 * replaces it.
	 */
	HomeActivity abrir(long updateTime) throws Exception {
		prefs.edit().putString("paisActual", "ar").putLong("updateTime", updateTime).apply();
		CategoriaFactory.getInstance(ctx).guardarCategoria(new Categoria(1, "galletitas", 0xffe67e22, "noico", "", 1));
		ProductoFactory.getInstance(ctx).guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 0, false));
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		esperar(() -> prefs.getLong("updateTime", 0) != updateTime);
		ShadowLooper.idleMainLooper();
		return home;
	}

	Fragment actual() {
		ShadowLooper.idleMainLooper();
		return home.getFragmentManager().findFragmentById(R.id.contenedorHome);
	}

	ListView lista() {
		return (ListView) actual().getView().findViewById(android.R.id.list);
	}

	/**
	 * Opens the submission form and picks a photo through the chooser.
	 */
	Fragment formularioConFoto() throws Exception {
		// Storage read permission is granted before the chooser is opened.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(home).clickMenuItem(R.id.menuAgregar);
		Fragment form = actual();
		form.getView().findViewById(R.id.buttonChoose).performClick();
		// Copies the placeholder image from the test resources into the cache directory, so the
		// chooser result points to a real file.
		File foto = new File(ctx.getCacheDir(), "foto.png");
		try (InputStream png = getClass().getResourceAsStream("/appserver/placeholder.png");
			 FileOutputStream out = new FileOutputStream(foto)) {
			out.write(png.readAllBytes());
		}
		// Answers the chooser started by buttonChoose with RESULT_OK and the file's URI, as a
		// gallery pick would.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(foto)));
		return form;
	}

	static void escribir(Fragment form, int id, String texto) {
		((TextView) form.getView().findViewById(id)).setText(texto);
	}

	@Test
	public void enviarUnProductoConFotoLlegaAlServidor() throws Exception {
		abrir(2000000000L);
		Fragment form = formularioConFoto();
		escribir(form, R.id.sendNombre, "leche de coco");
		escribir(form, R.id.sendMarca, "isla");
		escribir(form, R.id.sendEmail, "yo@example.com");
		form.getView().findViewById(R.id.botEnviar).performClick();

		// Waits for one recorded submission; its fields and file are read from that record.
		esperar(() -> servidor.getEnvios().size() == 1);
		AppServer.Recibido envio = servidor.getEnvios().get(0);
		assertEquals("leche de coco", envio.campos.get("nombre"));
		assertEquals("isla", envio.campos.get("marca"));
		assertEquals("yo@example.com", envio.campos.get("email"));
		// The uploaded file has the placeholder's byte length, so the picked photo is sent at full
		// size.
		assertEquals(getClass().getResourceAsStream("/appserver/placeholder.png").readAllBytes().length,
				envio.archivos.values().iterator().next().length);
		// The success toast comes after the server's answer, hence the wait, and the app returns
		// to the categories.
		esperar(() -> ctx.getString(R.string.enviarProductoExito).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(actual() instanceof FragmentCategorias);
	}

	@Test
	public void sinFotoOSinNombreNoSeEnvia() throws Exception {
		abrir(2000000000L);
		shadowOf(home).clickMenuItem(R.id.menuAgregar);
		// The empty form is refused for the missing photo before the name is checked.
		actual().getView().findViewById(R.id.botEnviar).performClick();
		assertEquals(ctx.getString(R.string.enviarProductoErrorSinImagen), mensaje());

		Fragment form = formularioConFoto();
		// A name of only spaces counts as missing.
		escribir(form, R.id.sendNombre, "  ");
		escribir(form, R.id.sendEmail, "yo@example.com");
		form.getView().findViewById(R.id.botEnviar).performClick();
		assertEquals(ctx.getString(R.string.enviarProductoErrorSinNombre), mensaje());
		// Idling after the refusal shows that nothing was queued for sending.
		ShadowLooper.idleMainLooper();
		assertTrue(servidor.getEnvios().isEmpty());
	}

	static String mensaje() {
		// The message of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * The first product row of the first category.
	 */
	View filaProducto() {
		lista().performItemClick(null, 0, 0);
		// Taps category 0, then takes row 1, since row 0 is the header.
		return HomeNavegacionTest.fila(lista(), 1);
	}

	@Test
	public void reportarPideEmailYEnviaElMotivoElegido() throws Exception {
		abrir(2000000000L);
		filaProducto().findViewById(R.id.imgProdReportar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first reason starts checked.
		assertEquals(R.id.radioReportar1, ((RadioGroup) dialog.findViewById(R.id.radioGroupReportar)).getCheckedRadioButtonId());

		// Without an email the positive button only shows a toast and the dialog stays open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ctx.getString(R.string.productosReportarFaltaEmail), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.reportarEmail)).setText("yo@example.com");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		esperar(() -> servidor.getReportes().size() == 1);
		Map<String, String> reporte = servidor.getReportes().get(0).campos;
		assertEquals("101", reporte.get("idProducto"));
		// The motivo field carries the text of the chosen reason, reportarMotivoNoApto for the
		// default one.
		assertEquals(ctx.getString(R.string.reportarMotivoNoApto), reporte.get("motivo"));
		assertEquals("yo@example.com", reporte.get("email"));
	}

	@Test
	public void laImagenSeVeEnGrande() throws Exception {
		abrir(2000000000L);
		filaProducto().findViewById(R.id.prodImagen).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ImageView imagen = (ImageView) dialog.findViewById(R.id.imgDialogProducto);
		// The large image loads asynchronously; the test passes once the dialog's ImageView gets a
		// drawable.
		esperar(() -> imagen.getDrawable() != null);
	}
}
