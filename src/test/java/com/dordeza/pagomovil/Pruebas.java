package com.dordeza.pagomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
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

    static DBHelper db() {
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    /** The history rows, oldest first. */
    static Cursor historial() {
        return db().getReadableDatabase().rawQuery(
                "SELECT bancoemisor,cedula,nombre,tlf,monto,bancodestino,fecha,hora FROM historial order by id", null);
    }

    static <T extends Activity> T siguienteTras(Activity a, int boton, Class<T> pantalla) {
        tocar(a, boton);
        return siguiente(a, pantalla);
    }

    /** Opens the bank's history from its button and returns how many rows it lists. */
    static int filasDelHistorial(Activity a, int boton) {
        historial_venezuela historial = siguienteTras(a, boton, historial_venezuela.class);
        ListView lista = (ListView) historial.findViewById(R.id.listahistoriavenezuela);
        return lista.getAdapter() == null ? 0 : lista.getAdapter().getCount();
    }

    static void elegirEn(Activity a, int spinner, int posicion) {
        ((Spinner) a.findViewById(spinner)).setSelection(posicion);
    }

    static Object elegido(Activity a, int spinner) {
        return ((Spinner) a.findViewById(spinner)).getSelectedItem();
    }

    static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog. */
    static String mensaje() {
        return texto(dialogo().getWindow().getDecorView(), android.R.id.message);
    }

    /** All the text that a view and its children show. */
    static String textoDe(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder todo = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                todo.append(textoDe(((ViewGroup) v).getChildAt(i)));
            }
        }
        return todo.toString();
    }

    /** Taps a "Como me afilio?" button: its dialog shows the bank's help. */
    static void assertAyuda(Activity a, int boton, String banco) {
        tocar(a, boton);
        assertTrue(ultimoDialogo().isShowing());
        assertTrue(textoDe(ultimoDialogo().getWindow().getDecorView()).contains(banco));
    }

    static void assertVuelveAPrincipal(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Principal.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
