/*
 * Robolectric tests for the contact book, its database upgrade, and push notifications. Contacts
 * are added through Agregar_Contacto, listed by contactos and changed or deleted by
 * Modificar_Contacto. Every check reads the contactosbanco table straight from db(), so each step
 * is seen in storage and not only on screen. The last tests feed RemoteMessage bundles to
 * MiFirebaseMessagingService and inspect the NotificationManager shadow.
 */
package com.dordeza.pagomovil;

import static com.dordeza.pagomovil.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactosTest {

    /** The stored contacts as "alias banco operador tlf cedula nacionalidad", by id. */
    private static String guardados() {
        StringBuilder todos = new StringBuilder();
        Cursor c = db().getReadableDatabase().rawQuery("SELECT nombre_alias,banco_destino,operador_tlf_destino,"
                + "tlf_destino,cedula_destino,nacionalidad_destino FROM contactosbanco order by id", null);
        while (c.moveToNext()) {
            for (int i = 0; i < 6; i++) {
                // Columns are joined by spaces and each row ends with ";", so an empty table gives
                // "" and one contact gives for example "Ana 0134 Banesco 0414 1234567 12345678
                // V;".
                todos.append(c.getString(i)).append(i < 5 ? " " : ";");
            }
        }
        return todos.toString();
    }

    private static Agregar_Contacto agregar() {
        return desdePrincipal(R.id.btn_contactos, Agregar_Contacto.class);
    }

    /**
     * Phone-code position 1 is "0414" and bank position 9 is "0134 Banesco". Nationality is left
     * at its default, which the saved rows show as "V".
     */
    private static void llenar(Activity a, String alias, String tlf, String cedula) {
        escribir(a, R.id.txt_alias, alias);
        elegirEn(a, R.id.spinnercodigotlf, 1);
        escribir(a, R.id.txt_telefono_contacto, tlf);
        escribir(a, R.id.txt_cedula_contacto, cedula);
        elegirEn(a, R.id.spinner_banco, 9);
    }

    @Test
    public void agregarGuardaElContactoYRechazaUnAliasRepetido() {
        Agregar_Contacto pantalla = agregar();
        llenar(pantalla, "Ana", "1234567", "12345678");
        tocar(pantalla, R.id.Btn_guardar_contacto);
        // InsertarContacto takes bank, code, phone, cedula, alias and nationality, but guardados
        // puts the alias first.
        assertEquals("Ana 0134 Banesco 0414 1234567 12345678 V;", guardados());
        assertEquals("Contacto Agregado", ShadowToast.getTextOfLatestToast());
        // A successful save closes the form and goes back to Principal.
        assertTrue(pantalla.isFinishing());
        siguiente(pantalla, Principal.class);

        Agregar_Contacto otra = agregar();
        llenar(otra, "Ana", "7654321", "87654321");
        tocar(otra, R.id.Btn_guardar_contacto);
        // A repeated alias is refused even with a different phone and cedula, and the table stays
        // as it was.
        assertEquals("Ese alias ya existe, escriba otro", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana 0134 Banesco 0414 1234567 12345678 V;", guardados());
    }

    @Test
    public void agregarMarcaElPrimerCampoVacio() {
        Agregar_Contacto pantalla = agregar();
        tocar(pantalla, R.id.Btn_guardar_contacto);
        // Alias, phone and cedula are checked in that order, and each tap marks only the first
        // empty one.
        assertEquals("Nombre o alias vacio", error(pantalla, R.id.txt_alias));
        escribir(pantalla, R.id.txt_alias, "Ana");
        tocar(pantalla, R.id.Btn_guardar_contacto);
        assertEquals("Telefono vacio", error(pantalla, R.id.txt_telefono_contacto));
        escribir(pantalla, R.id.txt_telefono_contacto, "1234567");
        tocar(pantalla, R.id.Btn_guardar_contacto);
        assertEquals("Cedula vacia", error(pantalla, R.id.txt_cedula_contacto));
        assertEquals("", guardados());
    }

    @Test
    public void agregarDesdeUnaTransferenciaLlegaLleno() {
        // These are the extras a transfer screen sends when it offers to save a new payee.
        Intent desdeTransferencia = new Intent(RuntimeEnvironment.getApplication(), Agregar_Contacto.class)
                .putExtra("cedula", "12345678").putExtra("codigotlf", "0416").putExtra("tlf", "1234567")
                .putExtra("nacionalidad", "E").putExtra("banco", "0105 Banco Mercantil");
        Agregar_Contacto pantalla = Robolectric.buildActivity(Agregar_Contacto.class, desdeTransferencia).setup().get();
        assertEquals("12345678", texto(pantalla, R.id.txt_cedula_contacto));
        assertEquals("1234567", texto(pantalla, R.id.txt_telefono_contacto));
        assertEquals("0416", elegido(pantalla, R.id.spinnercodigotlf));
        // The nationality and bank extras select spinner entries by their text.
        assertEquals("E", elegido(pantalla, R.id.spinnernacionalidad));
        assertEquals("0105 Banco Mercantil", elegido(pantalla, R.id.spinner_banco));
    }

    private static contactos lista() {
        return siguienteTras(agregar(), R.id.btn_lista_contactos, contactos.class);
    }

    private static Modificar_Contacto modificar(int posicion) {
        contactos lista = lista();
        ListView filas = (ListView) lista.findViewById(R.id.Lista_contactos);
        // Clicking a row opens the editor for that contact, which the method returns.
        filas.performItemClick(filas.getAdapter().getView(posicion, null, filas), posicion, posicion);
        return siguiente(lista, Modificar_Contacto.class);
    }

    @Test
    public void listaMuestraLosContactosYAbreElEditor() {
        db().InsertarContacto("0134 Banesco", "0414", "1234567", "9123456", "Ana", "V");
        db().InsertarContacto("BanCaribeWEB", "0000", "0000000", "00000000", "Juan", "V");
        db().InsertarContacto("0102 Banco de Venezuela", "0424", "7654321", "87654321", "Luis", "E");
        ListView filas = (ListView) lista().findViewById(R.id.Lista_contactos);
        // BanCaribeWEB aliases are hidden, and the newest contact, Luis, comes first.
        assertEquals(2, filas.getAdapter().getCount());
        assertEquals("Luis", texto(filas.getAdapter().getView(0, null, filas), R.id.txt_alias));
        View ana = filas.getAdapter().getView(1, null, filas);
        // The row shows the database id, the code joined to the phone, and the nationality letter
        // joined to the cedula.
        assertEquals("1", texto(ana, R.id.txt_id));
        assertEquals("Ana", texto(ana, R.id.txt_alias));
        assertEquals("04141234567", texto(ana, R.id.txt_telefono));
        assertEquals("V9123456", texto(ana, R.id.txt_cedula));
        assertEquals("0134 Banesco", texto(ana, R.id.txt_banco));

        // Position 1 is Ana, and the editor opens with every field and spinner set from her row.
        Modificar_Contacto editor = modificar(1);
        assertEquals("Ana", texto(editor, R.id.txt_alias));
        assertEquals("1234567", texto(editor, R.id.txt_telefono_contacto));
        assertEquals("9123456", texto(editor, R.id.txt_cedula_contacto));
        assertEquals("0414", elegido(editor, R.id.spinnercodigotlf));
        assertEquals("V", elegido(editor, R.id.spinnernacionalidad));
        assertEquals("0134 Banesco", elegido(editor, R.id.spinner_banco));
    }

    @Test
    public void modificarEditaOBorraElContacto() {
        db().InsertarContacto("0134 Banesco", "0414", "1234567", "12345678", "Ana", "V");
        db().InsertarContacto("0102 Banco de Venezuela", "0424", "7654321", "87654321", "Luis", "E");
        Modificar_Contacto editor = modificar(1);
        escribir(editor, R.id.txt_alias, "");
        tocar(editor, R.id.Btn_guardar_contacto);
        assertEquals("Nombre o alias vacio", error(editor, R.id.txt_alias));
        // A blank alias is rejected before the confirmation dialog.
        assertNull(ultimoDialogo());

        escribir(editor, R.id.txt_alias, "Ana Maria");
        escribir(editor, R.id.txt_telefono_contacto, "1112233");
        // Nationality position 1 changes Ana from V to E, and the confirmed save keeps her id and
        // bank.
        elegirEn(editor, R.id.spinnernacionalidad, 1);
        tocar(editor, R.id.Btn_guardar_contacto);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ana Maria 0134 Banesco 0414 1112233 12345678 E;Luis 0102 Banco de Venezuela 0424 7654321 87654321 E;",
                guardados());
        siguiente(editor, contactos.class);

        // The list is newest first, so position 0 is Luis, and deleting him leaves only Ana Maria.
        Modificar_Contacto luis = modificar(0);
        tocar(luis, R.id.btn_eliminar);
        responder(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ana Maria 0134 Banesco 0414 1112233 12345678 E;", guardados());
        siguiente(luis, contactos.class);
    }

    /**
     * A version 1 file is written at the helper's database path before db() opens it, so db() has
     * to bring the old tables up to the current columns.
     */
    @Test
    public void unaBaseDeLaVersionUnoGanaLasColumnasYConservaSusFilas() {
        Context app = RuntimeEnvironment.getApplication();
        app.getDatabasePath(DBHelper.DB_NAME).getParentFile().mkdirs();
        SQLiteDatabase vieja = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DBHelper.DB_NAME), null);
        vieja.execSQL("create table historial (id integer primary key autoincrement, bancoemisor text, bancodestino text,"
                + " cedula text, nombre text, tlf text, monto text, fecha text, hora text)");
        vieja.execSQL("create table contactosbanco (id integer primary key autoincrement, banco_emisor text,"
                + " operador_tlf_banfanb text, cedula_titular text, nacionalidad_titular text)");
        ContentValues fila = new ContentValues();
        fila.put("cedula_titular", "11111111");
        vieja.insert("contactosbanco", null, fila);
        vieja.setVersion(1);
        vieja.close();

        db().InsertarContacto("0134 Banesco", "0414", "1234567", "12345678", "Ana", "V");
        db().BorraCache();
        // The old row survives the upgrade, and its new columns read "0", while a contact inserted
        // after the upgrade is stored in full.
        assertEquals("0 0 0 0 0 0;Ana 0134 Banesco 0414 1234567 12345678 V;", guardados());
        Cursor titular = db().getReadableDatabase().rawQuery("SELECT cedula_titular FROM contactosbanco where id=1", null);
        assertTrue(titular.moveToFirst());
        // Columns from version 1 keep their values through the upgrade.
        assertEquals("11111111", titular.getString(0));
    }

    private static NotificationManager avisos() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void recibir(Bundle mensaje) {
        // A RemoteMessage needs a sender, so every bundle gets a "from" value before it is
        // delivered to a freshly created service.
        mensaje.putString("from", "123456");
        Robolectric.buildService(MiFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(mensaje));
    }

    @Test
    public void unaNotificacionPushSeMuestraYAbrePrincipal() {
        Bundle mensaje = new Bundle();
        // The gcm.n keys mark this as a notification message and carry its title and body.
        mensaje.putString("gcm.n.e", "1");
        mensaje.putString("gcm.n.title", "Aviso");
        mensaje.putString("gcm.n.body", "Pago recibido");
        recibir(mensaje);
        Notification aviso = shadowOf(avisos()).getNotification(0);
        assertEquals("Aviso", shadowOf(aviso).getContentTitle());
        assertEquals("Pago recibido", shadowOf(aviso).getContentText());
        assertEquals(R.drawable.ic_stat_name, aviso.getSmallIcon().getResId());
        // The notification is posted with id 0, the app's status icon and auto-cancel, and tapping
        // it opens Principal.
        assertTrue((aviso.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(Principal.class.getName(), abre.getComponent().getClassName());
    }

    @Test
    public void unMensajeSoloDeDatosNoNotifica() {
        Bundle mensaje = new Bundle();
        mensaje.putString("monto", "500");
        recibir(mensaje);
        // A bundle with data only and no notification keys must post nothing.
        assertEquals(0, shadowOf(avisos()).size());
    }
}
