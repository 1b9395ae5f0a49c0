/*
 * Robolectric tests for the Bancaribe screens: the balance queries and transfers that go out as
 * SMS to 22741, the recharge, the in-app web banking, and the alias contacts kept under the bank
 * name BanCaribeWEB. Each test reaches operaciones_bancaribe through the main menu button and then
 * drives its widgets and dialogs with the shared Pruebas helpers. A transfer needs its steps in
 * order: fill alias and amount, tap transfer, confirm, pick the account, and only then deliver the
 * send result. Only a delivered RESULT_OK leads to the history row and the return to Principal.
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
import android.database.Cursor;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BancaribeTest {

    private static operaciones_bancaribe bancaribe() {
        return desdePrincipal(R.id.btn_bancaribe, operaciones_bancaribe.class);
    }

    @Test
    public void saldosDeCuentaYTarjetaSegunElTipo() {
        operaciones_bancaribe pantalla = bancaribe();
        // Each row pairs a button with the dialog answer, and comandos[i] is the body expected for
        // row i; for example, the card button answered NEGATIVE must send "CM".
        int[][] casos = {{R.id.Btn_saldo_cuenta_bancaribe, DialogInterface.BUTTON_POSITIVE},
                {R.id.Btn_saldo_cuenta_bancaribe, DialogInterface.BUTTON_NEUTRAL},
                {R.id.Btn_saldo_tarjeta_bancaribe, DialogInterface.BUTTON_POSITIVE},
                {R.id.Btn_saldo_tarjeta_bancaribe, DialogInterface.BUTTON_NEGATIVE}};
        String[] comandos = {"CC", "CA", "CV", "CM"};
        for (int i = 0; i < casos.length; i++) {
            tocar(pantalla, casos[i][0]);
            responder(casos[i][1]);
            assertSms("22741", comandos[i]);
        }
    }

    /**
     * The first responder answers the confirmation and the second picks the account, so cuenta
     * decides the trailing CC or CA of the command. The spinner position opcion picks the transfer
     * kind.
     */
    private static operaciones_bancaribe transferir(int opcion, int cuenta) {
        operaciones_bancaribe pantalla = bancaribe();
        elegirEn(pantalla, R.id.spinner, opcion);
        escribir(pantalla, R.id.txt_Alias_bancaribe, "miAlias");
        escribir(pantalla, R.id.txt_monto_bancaribe, "150");
        tocar(pantalla, R.id.Btn_transferir_bancaribe);
        responder(DialogInterface.BUTTON_POSITIVE);
        responder(cuenta);
        return pantalla;
    }

    @Test
    public void transferenciaAOtrosBancosGuardaHistorialYVuelveAPrincipal() throws Exception {
        // Spinner position 1 with a POSITIVE account answer gives the "TransO … CC" command.
        operaciones_bancaribe pantalla = transferir(1, DialogInterface.BUTTON_POSITIVE);
        assertSms("22741", "TransO miAlias 150 CC");
        entregar(Activity.RESULT_OK);
        Cursor fila = historial();
        assertTrue(fila.moveToFirst());
        // No cedula or phone is known for an alias transfer, so those columns hold dashes, the
        // alias sits in the name column, and spinner position 1 is stored as "Otros Bancos".
        String[] esperado = {"BanCaribe", "---------", "miAlias", "---------", "150", "Otros Bancos"};
        for (int i = 0; i < esperado.length; i++) {
            assertEquals(esperado[i], fila.getString(i));
        }
        assertVuelveAPrincipal(pantalla);

        // A fresh screen's history button must find just the row written by this transfer.
        assertEquals(1, filasDelHistorial(bancaribe(), R.id.Btn_operaciones_Bancaribe));
    }

    @Test
    public void transferenciaSegunTipoYCuenta() {
        // Position 0 with a NEGATIVE account answer gives TransT and CA, and position 2 with
        // POSITIVE gives TransP and CC.
        transferir(0, DialogInterface.BUTTON_NEGATIVE);
        assertSms("22741", "TransT miAlias 150 CA");
        transferir(2, DialogInterface.BUTTON_POSITIVE);
        assertSms("22741", "TransP miAlias 150 CC");
    }

    @Test
    public void transferenciaPideAliasYMonto() {
        operaciones_bancaribe pantalla = bancaribe();
        tocar(pantalla, R.id.Btn_transferir_bancaribe);
        // The alias is checked before the amount, so each tap flags only the first empty field.
        assertEquals("Alias vacio", error(pantalla, R.id.txt_Alias_bancaribe));
        escribir(pantalla, R.id.txt_Alias_bancaribe, "miAlias");
        tocar(pantalla, R.id.Btn_transferir_bancaribe);
        assertEquals("Monto vacio", error(pantalla, R.id.txt_monto_bancaribe));
        // A failed validation stops before the confirmation dialog opens.
        assertNull(ultimoDialogo());
    }

    @Test
    public void recargaDesdeCorrienteOAhorros() {
        operaciones_bancaribe pantalla = bancaribe();
        tocar(pantalla, R.id.btn_recarga);
        assertEquals("Telefono vacio", error(pantalla, R.id.txt_tlf_recargar));
        assertNull(ultimoSms());

        // Spinner position 1 supplies the 0414 prefix, which is joined to the seven digits as
        // "04141234567".
        elegirEn(pantalla, R.id.spinner_tlf_recarga, 1);
        escribir(pantalla, R.id.txt_tlf_recargar, "1234567");
        tocar(pantalla, R.id.btn_recarga);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertSms("22741", "R 04141234567 CC");
        // The phone field keeps its text, so a second tap goes straight to the dialog, where
        // NEUTRAL switches the account to CA.
        tocar(pantalla, R.id.btn_recarga);
        responder(DialogInterface.BUTTON_NEUTRAL);
        assertSms("22741", "R 04141234567 CA");
    }

    @Test
    public void bancaWebYAfiliacion() {
        operaciones_bancaribe pantalla = bancaribe();
        // The web button must open the bancaribe screen, whose WebView last loaded the login page.
        bancaribe web = siguienteTras(pantalla, R.id.Btn_bancaribe_web, bancaribe.class);
        assertEquals("https://www3.bancaribe.com.ve/mio/movil/login.jsp",
                shadowOf((WebView) web.findViewById(R.id.web_bancaribe)).getLastLoadedUrl());

        assertAyuda(pantalla, R.id.btn_afiliar_bancaribe, "Bancaribe");
    }

    private static agregar_contacto_bancaribe contactos() {
        return siguienteTras(bancaribe(), R.id.btn_contacto_bancaribe, agregar_contacto_bancaribe.class);
    }

    @Test
    public void agregarAliasYElegirloParaTransferir() {
        agregar_contacto_bancaribe pantalla = contactos();
        tocar(pantalla, R.id.btn_guardar_contacto_bancaribe);
        assertEquals("Nombre o alias vacio", error(pantalla, R.id.txt_alias));

        // This contact belongs to another bank, so the alias search below must not list it.
        db().InsertarContacto("0134 Banesco", "0414", "1234567", "12345678", "Ana", "V");
        escribir(pantalla, R.id.txt_alias, "Juan");
        tocar(pantalla, R.id.btn_guardar_contacto_bancaribe);
        assertEquals(1, aliases().size());
        // Saving the alias moves on to operaciones_bancaribe rather than staying on the contact
        // form.
        operaciones_bancaribe operaciones = siguiente(pantalla, operaciones_bancaribe.class);
        tocar(operaciones, R.id.btn_buscar_contacto);
        // Only the BanCaribeWEB alias appears, which shows that the list filters by bank.
        assertEquals(1, dialogo().getListView().getAdapter().getCount());
        elegir(0);
        assertEquals("Juan", texto(operaciones, R.id.txt_Alias_bancaribe));
    }

    /** The BanCaribeWEB aliases by id. */
    private static List<String> aliases() {
        List<String> todos = new ArrayList<>();
        Cursor c = db().getReadableDatabase().rawQuery(
                "SELECT nombre_alias FROM contactosbanco WHERE banco_destino='BanCaribeWEB' order by id", null);
        while (c.moveToNext()) {
            todos.add(c.getString(0));
        }
        return todos;
    }

    @Test
    public void editarRenombraElAliasElegidoYCancelarAgregaUnoNuevo() {
        db().InsertarContacto("BanCaribeWEB", "0000", "0000000", "00000000", "Juan", "V");
        db().InsertarContacto("BanCaribeWEB", "0000", "0000000", "00000000", "Ana", "V");
        agregar_contacto_bancaribe pantalla = contactos();
        // The list follows insertion order, so position 0 is Juan.
        tocar(pantalla, R.id.btn_lista_contactos_bancaribe);
        elegir(0);
        assertEquals("Juan", texto(pantalla, R.id.txt_alias));
        escribir(pantalla, R.id.txt_alias, "Juan P");
        tocar(pantalla, R.id.btn_guardar_contacto_bancaribe);
        // Saving over a chosen alias asks for confirmation before it changes the row.
        assertEquals("¿Esta seguro de Modificar este contacto?", mensaje());
        responder(DialogInterface.BUTTON_POSITIVE);
        // The renamed row keeps its place, so Juan P stays before Ana and no row is added.
        assertEquals(Arrays.asList("Juan P", "Ana"), aliases());

        agregar_contacto_bancaribe otra = contactos();
        tocar(otra, R.id.btn_lista_contactos_bancaribe);
        // Cancelling the list leaves no alias chosen, so the following save inserts Pedro as a
        // third row.
        responder(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ultimoDialogo().isShowing());
        escribir(otra, R.id.txt_alias, "Pedro");
        tocar(otra, R.id.btn_guardar_contacto_bancaribe);
        assertEquals(Arrays.asList("Juan P", "Ana", "Pedro"), aliases());
    }
}
