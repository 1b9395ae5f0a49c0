package com.dordeza.pagomovil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Helpers of the tests: they open screens as the app does and play the phone network. */
final class Pruebas {
    private Pruebas() {
    }

    /** Opens the screen that the last startActivity of desde asked for, checking which it is. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> pantalla) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /**
     * Starts Principal and taps the button that opens pantalla. The SMS shadow outlives a test, so
     * the last SMS of an earlier one is forgotten here.
     */
    static <T extends Activity> T desdePrincipal(int boton, Class<T> pantalla) {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(boton).performClick();
        return siguiente(principal, pantalla);
    }

    static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    static void tocar(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog. */
    static void responder(int boton) {
        dialogo().getButton(boton).performClick();
        idle();
    }

    /** Picks the item at posicion in the latest dialog's list. */
    static void elegir(int posicion) {
        ListView lista = dialogo().getListView();
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
        idle();
    }

    static ShadowSmsManager.TextSmsParams ultimoSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Plays the phone network: the last SMS's sent status arrives with this result code. */
    static void entregar(int resultado) throws Exception {
        ultimoSms().getSentIntent().send(RuntimeEnvironment.getApplication(), resultado, null);
        idle();
    }

    static void assertSms(String numero, String texto) {
        assertEquals(numero, ultimoSms().getDestinationAddress());
        assertEquals(texto, ultimoSms().getText());
    }

    static String error(Activity a, int id) {
        CharSequence error = ((TextView) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }
}
