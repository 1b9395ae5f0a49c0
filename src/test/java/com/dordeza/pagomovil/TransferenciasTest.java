/*
 * Drives the Banesco, BANFANB and Bicentenario transfer screens from Principal. Each test fills a
 * form, taps transfer and confirms the dialog, then checks the SMS recorded by the SmsManager
 * shadow. It then plays the sent status and checks the saved history row and what the screen does
 * next. Other tests cover field validation, the per-bank history list, filling the form from a
 * saved contact and the help dialog, all through the Pruebas helpers.
 */
package com.dordeza.pagomovil;

import static com.dordeza.pagomovil.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferenciasTest {

    /**
     * Only the oldest row is read, because historial orders by id. This assumes the test's
     * transfer is the first row saved; columns 0, 2 and 3 are bancoemisor, nombre and tlf.
     */
    private static void assertFila(String banco, String nombre, String tlf) {
        Cursor fila = historial();
        assertTrue(fila.moveToFirst());
        assertEquals(banco, fila.getString(0));
        assertEquals(nombre, fila.getString(2));
        assertEquals(tlf, fila.getString(3));
    }

    private static banesco banesco() {
        return desdePrincipal(R.id.btn_banesco, banesco.class);
    }

    /**
     * Spinner positions index the adapters; the expected SMS below shows that position 9 gives
     * bank 0134 and position 1 gives operator 0414.
     */
    private static void llenarBanesco(banesco pantalla) {
        elegirEn(pantalla, R.id.spinnerbancobanesco, 9);
        elegirEn(pantalla, R.id.spinneroperadora_banesco, 1);
        escribir(pantalla, R.id.txt_tlf_banesco, "1234567");
        escribir(pantalla, R.id.txtcedula_banesco, "12345678");
        escribir(pantalla, R.id.txtmonto_banesco, "500");
    }

    @Test
    public void banescoTransfiereA2846YGuardaHistorial() throws Exception {
        banesco pantalla = banesco();
        llenarBanesco(pantalla);
        tocar(pantalla, R.id.txttransferir_banesco);
        responder(DialogInterface.BUTTON_POSITIVE);
        // The message joins bank 0134, operator plus number 04141234567, the untouched nationality
        // V, the cedula, and 500 written as 500,00.
        assertSms("2846", "0134 04141234567 V 12345678 500,00");
        // The history row is checked only after the sent status arrives with RESULT_OK.
        entregar(Activity.RESULT_OK);
        // With no matching contact, the name is saved as "No registrado", and the screen then
        // offers to add the person.
        assertFila("BANESCO", "No registrado", "04141234567");
        assertEquals("¿Esta persona no esta agregada a tus contactos desea agregarla?", mensaje());
    }

    @Test
    public void banescoConContactoGuardadoVuelveAPrincipal() throws Exception {
        // This contact matches the form's bank, operator, number and cedula, so the row gets the
        // name Ana and the screen returns to Principal instead of asking to add a contact.
        db().InsertarContacto("0134 Banesco", "0414", "1234567", "12345678", "Ana", "V");
        banesco pantalla = banesco();
        llenarBanesco(pantalla);
        tocar(pantalla, R.id.txttransferir_banesco);
        responder(DialogInterface.BUTTON_POSITIVE);
        entregar(Activity.RESULT_OK);
        assertFila("BANESCO", "Ana", "04141234567");
        assertVuelveAPrincipal(pantalla);
    }

    @Test
    public void banescoMarcaElPrimerCampoVacio() {
        banesco pantalla = banesco();
        tocar(pantalla, R.id.txttransferir_banesco);
        assertEquals("Telefono vacio", error(pantalla, R.id.txt_tlf_banesco));
        escribir(pantalla, R.id.txt_tlf_banesco, "1234567");
        tocar(pantalla, R.id.txttransferir_banesco);
        assertEquals("Cedula vacia", error(pantalla, R.id.txtcedula_banesco));
        escribir(pantalla, R.id.txtcedula_banesco, "12345678");
        tocar(pantalla, R.id.txttransferir_banesco);
        assertEquals("Monto vacio", error(pantalla, R.id.txtmonto_banesco));
        assertNull(ultimoDialogo());
    }

    @Test
    public void banescoHistorialBuscarYAfiliacion() {
        // Both rows share the destination bank, but only one has bancoemisor BANESCO, so the count
        // of 1 shows the list filters on the issuing bank.
        db().Insertarhistorial("BANESCO", "1", "Ana", "04141111111", "100", "01/01/2020", "10:00", "0134 Banesco");
        db().Insertarhistorial("BANFANB", "2", "Luis", "04142222222", "200", "01/01/2020", "10:01", "0134 Banesco");
        banesco pantalla = banesco();
        assertEquals(1, filasDelHistorial(pantalla, R.id.btn_operaciones_banesco));

        // These values differ from the form defaults (E, 0416, Mercantil), so each assertion shows
        // that the search overwrote the field.
        db().InsertarContacto("0105 Banco Mercantil", "0416", "7654321", "87654321", "Ana", "E");
        tocar(pantalla, R.id.img_btn_buscar_contacto);
        // Position 0 is the only saved contact in the search dialog's list.
        elegir(0);
        assertEquals("87654321", texto(pantalla, R.id.txtcedula_banesco));
        assertEquals("7654321", texto(pantalla, R.id.txt_tlf_banesco));
        assertEquals("0105 Banco Mercantil", elegido(pantalla, R.id.spinnerbancobanesco));
        assertEquals("E", elegido(pantalla, R.id.spinnernacionalidad));
        assertEquals("0416", elegido(pantalla, R.id.spinneroperadora_banesco));

        assertAyuda(pantalla, R.id.btn_afiliacion_banesco, "Banesco");
    }

    /**
     * The operadora argument is the holder's operator spinner position, and it chooses the SMS
     * number: position 0 sends to 326200, position 1 to 78900.
     */
    private static banfan banfan(int operadora) {
        banfan pantalla = desdePrincipal(R.id.btn_banfanb, banfan.class);
        elegirEn(pantalla, R.id.spinneroperadortitular, operadora);
        elegirEn(pantalla, R.id.spinnertlfdestino, 1);
        escribir(pantalla, R.id.txttfldestinatario, "1234567");
        escribir(pantalla, R.id.txtceduladestino, "12345678");
        transferirBanfan(pantalla);
        return pantalla;
    }

    /** Writes the holder's cedula and the amount, then sends and confirms the transfer. */
    private static void transferirBanfan(banfan pantalla) {
        escribir(pantalla, R.id.txtcedulatitular, "11111111");
        escribir(pantalla, R.id.txt_montoBan, "150");
        tocar(pantalla, R.id.btn_transferir_ban);
        responder(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void banfanbEnviaElTelefonoCompletoSegunLaOperadora() throws Exception {
        banfan(0);
        // The holder's cedula goes out as V11111111, and the phone as 0414 plus 1234567 without
        // the leading zero. The destination is V12345678, and 150 becomes 15000.
        assertSms("326200", "banfp2p V11111111 4141234567 V12345678 102 15000");
        entregar(Activity.RESULT_OK);
        // The history keeps the phone with its leading zero, 04141234567, although the SMS drops
        // it.
        assertFila("BANFANB", "No registrado", "04141234567");

        // desdePrincipal clears the last SMS and starts a fresh Principal, so the assertion below
        // sees only this second message; only its number differs.
        banfan(1);
        assertSms("78900", "banfp2p V11111111 4141234567 V12345678 102 15000");
    }

    @Test
    public void banfanbHistorialBuscarYAfiliacion() {
        // This mirrors the Banesco case: only the BANFANB row is listed.
        db().Insertarhistorial("BANFANB", "1", "Ana", "04141111111", "100", "01/01/2020", "10:00", "0102 Banco de Venezuela");
        db().Insertarhistorial("BANESCO", "2", "Luis", "04142222222", "200", "01/01/2020", "10:01", "0134 Banesco");
        banfan pantalla = desdePrincipal(R.id.btn_banfanb, banfan.class);
        assertEquals(1, filasDelHistorial(pantalla, R.id.btn_operaciones_banfan));

        db().InsertarContacto("0105 Banco Mercantil", "0416", "7654321", "87654321", "Ana", "E");
        tocar(pantalla, R.id.img_btn_buscar);
        elegir(0);
        assertEquals("87654321", texto(pantalla, R.id.txtceduladestino));
        assertEquals("7654321", texto(pantalla, R.id.txttfldestinatario));
        assertEquals("0105 Banco Mercantil", elegido(pantalla, R.id.spinnerbanco));
        assertEquals("0416", elegido(pantalla, R.id.spinnertlfdestino));
        assertEquals("E", elegido(pantalla, R.id.spinnerceduladestino));
        transferirBanfan(pantalla);
        // After the search, the SMS carries the contact's 0416 plus 7654321 without the leading
        // zero, and E before the cedula.
        assertTrue(ultimoSms().getText().contains(" 4167654321 E87654321 "));

        assertAyuda(pantalla, R.id.btn_afiliacion_banfanb, "BANFANB");
    }

    /**
     * The helper stops after the transfer tap, so each test decides whether to confirm the dialog.
     */
    private static Bicentenario bicentenario(String telefono, String clave) {
        Bicentenario pantalla = desdePrincipal(R.id.btn_bicentenario, Bicentenario.class);
        elegirEn(pantalla, R.id.spinneroperadora_bicentenario, 1);
        escribir(pantalla, R.id.txt_tlf_bicentenario, telefono);
        escribir(pantalla, R.id.txtcedula_bicentenario, "12345678");
        escribir(pantalla, R.id.txtmonto_bicentenario, "500");
        escribir(pantalla, R.id.txt_clave_bicentenario, clave);
        tocar(pantalla, R.id.txttransferir_bicentenario);
        return pantalla;
    }

    @Test
    public void bicentenarioTransfiereA7077() throws Exception {
        db().InsertarContacto("0102 Banco de Venezuela", "0414", "1234567", "12345678", "Ana", "V");
        Bicentenario pantalla = bicentenario("1234567", "1234");
        responder(DialogInterface.BUTTON_POSITIVE);
        // The bank spinner is left at its default, which yields 0102. The phone is split as
        // 0414-123-45-67, and the amount goes unformatted, with the clave last.
        assertSms("7077", "BBDPAGO 0102 0414-123-45-67 V 12345678 500 1234");
        entregar(Activity.RESULT_OK);
        assertFila("BICENTENARIO", "Ana", "04141234567");
        assertVuelveAPrincipal(pantalla);
    }

    @Test
    public void bicentenarioPideClaveYUnTelefonoDeSieteDigitos() {
        // An empty clave is flagged on its field, and no dialog opens.
        Bicentenario sinClave = bicentenario("1234567", "");
        assertEquals("Clave vacia", error(sinClave, R.id.txt_clave_bicentenario));
        assertNull(ultimoDialogo());

        // A five-digit phone passes the empty checks and reaches the dialog. Confirming then shows
        // an error toast, and since desdePrincipal cleared the last SMS, the null below proves
        // nothing was sent.
        bicentenario("12345", "1234");
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Lo siento! Se ha generado un error", ShadowToast.getTextOfLatestToast());
        assertNull(ultimoSms());
    }

    @Test
    public void bicentenarioBuscarLlenaElFormulario() {
        db().InsertarContacto("0105 Banco Mercantil", "0416", "7654321", "87654321", "Ana", "E");
        Bicentenario pantalla = desdePrincipal(R.id.btn_bicentenario, Bicentenario.class);
        tocar(pantalla, R.id.img_btn_buscar_contacto);
        elegir(0);
        assertEquals("87654321", texto(pantalla, R.id.txtcedula_bicentenario));
        assertEquals("7654321", texto(pantalla, R.id.txt_tlf_bicentenario));
        assertEquals("0105 Banco Mercantil", elegido(pantalla, R.id.spinnerbancobicentenario));
        assertEquals("E", elegido(pantalla, R.id.spinnernacionalidad_bicentenario));
        assertEquals("0416", elegido(pantalla, R.id.spinneroperadora_bicentenario));
    }
}
