/*
 * Robolectric tests for the Banco de Venezuela screens: SMS queries to 2662, the PAGAR transfer
 * and what happens once its send result arrives, the transfer history and contact lookup, and the
 * store link. A transfer goes from operaciones_venezuela to Venezuela, and a RESULT_OK delivered
 * to the SMS_SENT receiver writes a history row with the local date and time. The transfer then
 * either offers to save an unknown payee or returns to Principal. One test moves the JVM default
 * time zone to get a known local hour, and the @After method puts it back.
 */
package com.dordeza.pagomovil;

import static com.dordeza.pagomovil.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BancoVenezuelaTest {
    private static final TimeZone ZONA = TimeZone.getDefault();

    @After
    public void devuelveLaZona() {
        TimeZone.setDefault(ZONA);
    }

    private static operaciones_venezuela operaciones() {
        return desdePrincipal(R.id.btn_venezuela, operaciones_venezuela.class);
    }

    private static Venezuela transferencia() {
        return siguienteTras(operaciones(), R.id.btn_transferir, Venezuela.class);
    }

    @Test
    public void consultasEnvianSusComandosA2662() throws Exception {
        operaciones_venezuela pantalla = operaciones();
        tocar(pantalla, R.id.btnsaldoVenezuela);
        assertSms("2662", "CSC");
        entregar(Activity.RESULT_OK);
        // The confirmation toast appears and the progress dialog closes once RESULT_OK arrives.
        assertEquals("SMS enviado, le llegara el saldo en un mensaje de texto", ShadowToast.getTextOfLatestToast());
        assertFalse(ultimoDialogo().isShowing());

        tocar(pantalla, R.id.btn_saldo_tc);
        assertSms("2662", "CST");
        // The movements queries add the typed digits to the command, so "1234" gives "CMC 1234".
        escribir(pantalla, R.id.txt_ultimos_numero_cuenta, "1234");
        tocar(pantalla, R.id.btn_consultar_movimientos_cuenta);
        assertSms("2662", "CMC 1234");
        escribir(pantalla, R.id.txt_numero_tarjeta, "5678");
        tocar(pantalla, R.id.btn_consultar_mon_tc);
        assertSms("2662", "CMT 5678");
    }

    @Test
    public void consultaSinSenalLoDice() throws Exception {
        tocar(operaciones(), R.id.btnsaldoVenezuela);
        // RESULT_ERROR_NO_SERVICE maps to its own toast, and the dialog is closed on this path
        // too.
        entregar(SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("Servicio no disponible, sin señal celular", ShadowToast.getTextOfLatestToast());
        assertFalse(ultimoDialogo().isShowing());
    }

    @Test
    public void movimientosPidenCuatroDigitosYLosRecuerdan() {
        operaciones_venezuela pantalla = operaciones();
        // Two digits fail the four-digit check, so the field is marked and no SMS leaves.
        escribir(pantalla, R.id.txt_ultimos_numero_cuenta, "12");
        tocar(pantalla, R.id.btn_consultar_movimientos_cuenta);
        assertEquals("Debe colocar los cuatro ultimos numeros de la cuenta a consultar",
                error(pantalla, R.id.txt_ultimos_numero_cuenta));
        assertNull(ultimoSms());

        escribir(pantalla, R.id.txt_ultimos_numero_cuenta, "1234");
        tocar(pantalla, R.id.btn_consultar_movimientos_cuenta);
        escribir(pantalla, R.id.txt_numero_tarjeta, "5678");
        tocar(pantalla, R.id.btn_consultar_mon_tc);
        // A freshly opened screen shows both numbers, so the last account and card numbers survive
        // after the screen that used them is gone.
        operaciones_venezuela otraVez = operaciones();
        assertEquals("1234", texto(otraVez, R.id.txt_ultimos_numero_cuenta));
        assertEquals("5678", texto(otraVez, R.id.txt_numero_tarjeta));
    }

    /**
     * Destination spinner position 3 is "0105 Banco Mercantil" and phone-code position 1 is
     * "0414". The filled form is confirmed with POSITIVE, which sends the PAGAR command.
     */
    private static void llenar(Venezuela pantalla) {
        elegirEn(pantalla, R.id.spinnerbancodestino, 3);
        elegirEn(pantalla, R.id.spinnercodigotlf, 1);
        escribir(pantalla, R.id.txttlf, "1234567");
        escribir(pantalla, R.id.txtcedula, "12345678");
        escribir(pantalla, R.id.txtmonto, "500");
        tocar(pantalla, R.id.btntransferir);
        responder(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void transferenciaPagaGuardaHistorialYOfreceElContacto() throws Exception {
        Venezuela pantalla = transferencia();
        llenar(pantalla);
        // The command reads bank code, full phone, cedula and amount, in that order.
        assertSms("2662", "PAGAR 0105 04141234567 12345678 500");
        // The phone's clock reads 15:xx, an afternoon hour.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is chosen so that the current UTC hour plus the offset gives 15. For example,
        // at 10 UTC (15-10+36)%24-12 = 5 gives GMT+05:00, and at 20 UTC it gives GMT-05:00. The
        // +36 keeps the dividend positive, and the result always lies between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (15 - utc + 36) % 24 - 12)));
        entregar(Activity.RESULT_OK);

        Cursor fila = historial();
        assertTrue(fila.moveToFirst());
        assertEquals("Venezuela", fila.getString(0));
        assertEquals("12345678", fila.getString(1));
        // No contact matches this payee, so the name column holds "No registrado".
        assertEquals("No registrado", fila.getString(2));
        assertEquals("04141234567", fila.getString(3));
        assertEquals("500", fila.getString(4));
        assertEquals("0105 Banco Mercantil", fila.getString(5));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), fila.getString(6));
        // 16 is allowed as well as 15 in case the hour turns over between setting the zone and
        // saving the row.
        assertTrue(fila.getString(7).matches("1[56]:\\d\\d"));

        assertEquals("¿Esta persona no esta agregada a tus contactos desea agregarla?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        // The add-contact screen receives the payee's data as extras, so it can open already
        // filled.
        Intent agregar = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Agregar_Contacto.class.getName(), agregar.getComponent().getClassName());
        assertEquals("12345678", agregar.getStringExtra("cedula"));
        assertEquals("0414", agregar.getStringExtra("codigotlf"));
        assertEquals("1234567", agregar.getStringExtra("tlf"));
        assertEquals("V", agregar.getStringExtra("nacionalidad"));
        assertEquals("0105 Banco Mercantil", agregar.getStringExtra("banco"));
    }

    @Test
    public void transferenciaAContactoGuardadoVuelveAPrincipalYFallidaNoGuarda() throws Exception {
        // This contact matches the form exactly, so its alias is stored as the name and no
        // add-contact question is asked.
        db().InsertarContacto("0105 Banco Mercantil", "0414", "1234567", "12345678", "Ana", "V");
        Venezuela pantalla = transferencia();
        llenar(pantalla);
        // A failed send writes no history row, and the form can be sent again.
        entregar(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertFalse(historial().moveToFirst());

        llenar(pantalla);
        entregar(Activity.RESULT_OK);
        Cursor fila = historial();
        assertTrue(fila.moveToFirst());
        assertEquals("Ana", fila.getString(2));
        // The failure did not leave a row behind, so the retry gives exactly one.
        assertFalse(fila.moveToNext());
        // Once the result has been handled, no SMS_SENT receiver is left registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_SENT")).isEmpty());
        assertVuelveAPrincipal(pantalla);
    }

    @Test
    public void salirAntesDelResultadoQuitaSuReceptor() {
        operaciones_venezuela operaciones = operaciones();
        tocar(operaciones, R.id.btn_transferir);
        // The transfer screen is built from the intent it was started with, so the test controls
        // its whole lifecycle.
        ActivityController<Venezuela> pantalla = Robolectric.buildActivity(Venezuela.class,
                shadowOf(operaciones).getNextStartedActivity()).setup();
        llenar(pantalla.get());
        // Destroying the screen before any send result arrives must still unregister its receiver.
        pantalla.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_SENT")).isEmpty());
    }

    @Test
    public void transferenciaSinTelefonoNoPregunta() {
        Venezuela pantalla = transferencia();
        tocar(pantalla, R.id.btntransferir);
        assertEquals("Telefono vacio", error(pantalla, R.id.txttlf));
        // Validation fails before any confirmation dialog is shown.
        assertNull(ultimoDialogo());
    }

    @Test
    public void historialMuestraSoloLasDeVenezuelaLaMasNuevaPrimero() {
        db().Insertarhistorial("Venezuela", "1", "Ana", "04141111111", "100", "01/01/2020", "10:00", "0102 Banco de Venezuela");
        db().Insertarhistorial("BANESCO", "2", "Luis", "04142222222", "200", "01/01/2020", "10:01", "0134 Banesco");
        db().Insertarhistorial("Venezuela", "3", "Eva", "04143333333", "300", "02/01/2020", "10:02", "0105 Banco Mercantil");
        historial_venezuela historial = siguienteTras(operaciones(), R.id.btnhistorial, historial_venezuela.class);
        ListView lista = (ListView) historial.findViewById(R.id.listahistoriavenezuela);
        // The BANESCO row is left out, and Eva, inserted last and with the later date, is listed
        // first.
        assertEquals(2, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("Eva", texto(fila, R.id.txtnombre));
        assertEquals("3", texto(fila, R.id.txtcedula));
        assertEquals("04143333333", texto(fila, R.id.txttlf));
        assertEquals("0105 Banco Mercantil", texto(fila, R.id.txtbanco));
        assertEquals("300", texto(fila, R.id.txt_monto));
        assertEquals("02/01/2020", texto(fila, R.id.txtfecha));
        assertEquals("10:02", texto(fila, R.id.txt_hora));
        assertEquals("Ana", texto(lista.getAdapter().getView(1, null, lista), R.id.txtnombre));
    }

    @Test
    public void buscarLlenaElFormularioDesdeUnContacto() {
        Venezuela pantalla = transferencia();
        tocar(pantalla, R.id.img_btm_buscar);
        // With no contacts stored, the search shows a toast instead of a list.
        assertEquals("No ha registrado contactos", ShadowToast.getTextOfLatestToast());

        db().InsertarContacto("BanCaribeWEB", "0000", "0000000", "00000000", "Juan", "V");
        db().InsertarContacto("0105 Banco Mercantil", "0416", "7654321", "87654321", "Ana", "V");
        tocar(pantalla, R.id.img_btm_buscar);
        // The BanCaribeWEB alias is filtered out, which leaves only Ana.
        assertEquals(1, dialogo().getListView().getAdapter().getCount());
        elegir(0);
        assertEquals("87654321", texto(pantalla, R.id.txtcedula));
        assertEquals("7654321", texto(pantalla, R.id.txttlf));
        // Choosing the contact also moves both spinners to the stored bank and phone code.
        assertEquals("0105 Banco Mercantil", elegido(pantalla, R.id.spinnerbancodestino));
        assertEquals("0416", elegido(pantalla, R.id.spinnercodigotlf));
    }

    @Test
    public void afiliacionMuestraLaAyuda() {
        assertAyuda(transferencia(), R.id.Btn_afiliar_venezuela, "Banco de Venezuela");
    }

    @Test
    public void calificarAbreLaTienda() {
        operaciones_venezuela pantalla = operaciones();
        tocar(pantalla, R.id.btncalificacion);
        Intent tienda = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market://details?id=com.dordeza.pagomovil", tienda.getDataString());
    }
}
