/*
 * Owns the app's SQLite database at schema version 2, with a transfer history table and a
 * saved-contacts table. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when an older
 * file is opened. The other methods insert, update and delete rows through getWritableDatabase.
 * Every write method swallows its exceptions, so a failed write is invisible to the caller.
 */
package com.dordeza.pagomovil;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public final static String DB_NAME = "pm.sqlite";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, so each new
     * version needs its own branch there.
     */
    private static final int DB_SCHEMA_VERSION = 2;
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
                // Every column except id is text, including amount, date and time, so they compare
                // and sort as strings.
                db.execSQL("create table historial (" +
                        "id integer primary key autoincrement," +
                        "bancoemisor text," +
                        "bancodestino text," +
                        "cedula text," +
                        "nombre text," +
                        "tlf text," +
                        "monto text," +
                        "fecha text," +
                        "hora text" +
                        ");");
        // A new install gets every column at once, so onUpgrade never runs for it.
        db.execSQL("create table contactosbanco (" +
                "id integer primary key autoincrement," +
                "banco_emisor text," +
                "operador_tlf_banfanb text," +
                "operador_tlf_destino text," +
                "cedula_titular text," +
                "nombre_alias text," +
                "tlf_destino text," +
                "cedula_destino text," +
                "nacionalidad_destino text," +
                "nacionalidad_titular text," +
                "banco_destino text" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 2 gain the six destination columns, with existing rows
        // given the default 0; once the stored version is 2 this branch is skipped.
        if (oldVersion < 2) { //DB_SCHEMA_VERSION_2

            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN banco_destino TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN operador_tlf_destino TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN tlf_destino TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN cedula_destino TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN nombre_alias TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE contactosbanco ADD COLUMN nacionalidad_destino TEXT DEFAULT 0");

        }
    }
    /**
     * The arguments are not in column order: bancodestino comes last, and id is assigned by
     * autoincrement.
     */
    public void Insertarhistorial(String bancoemisor,String cedula,String nombre,String tlf,String monto,String fecha,String hora, String bancodestino) {
        try {
            ContentValues values = new ContentValues();
            values.put("bancoemisor", bancoemisor);
            values.put("cedula", cedula);
            values.put("nombre", nombre);
            values.put("tlf", tlf);
            values.put("monto", monto);
            values.put("fecha", fecha);
            values.put("hora", hora);
            values.put("bancodestino", bancodestino);
            // insert reports failure by returning -1 rather than throwing, and that result is
            // discarded.
            getWritableDatabase().insert("historial", null, values);
        } catch (Exception error) {

        }
    }
    /**
     * Only the six destination columns are written; banco_emisor, operador_tlf_banfanb,
     * cedula_titular and nacionalidad_titular stay null.
     */
    public void InsertarContacto(String banco_destino,String operador_tlf_destino,String tlf_destino,String cedula_destino, String nombre_alias,String nacionalidad_destino) {
        try {
            ContentValues values = new ContentValues();

            values.put("banco_destino", banco_destino);
            values.put("operador_tlf_destino", operador_tlf_destino);
            values.put("tlf_destino", tlf_destino);
            values.put("cedula_destino", cedula_destino);
            values.put("nombre_alias", nombre_alias);
            values.put("nacionalidad_destino", nacionalidad_destino);

            getWritableDatabase().insert("contactosbanco", null, values);
        } catch (Exception error) {

        }
    }



    public void BorraCache(){
        try {
            getWritableDatabase().delete("lista", null, null);
        }catch (Exception err){

        }
    }

    public void BorraContacto(String id){
        try {

            // An id that matches no row deletes nothing and raises no error.
            getWritableDatabase().delete("contactosbanco", "id=?", new String[]{id});
            // The database is closed after the delete, and the next getWritableDatabase call
            // reopens it.
            getWritableDatabase().close();
        }catch (Exception err){

        }
    }
    public void ActualizaContacto(String id,String banco_destino,String operador_tlf_destino,String tlf_destino,String cedula_destino, String nombre_alias,String nacionalidad_destino) {
        try {
            ContentValues values = new ContentValues();
            values.put("banco_destino", banco_destino);
            values.put("operador_tlf_destino", operador_tlf_destino);
            values.put("tlf_destino", tlf_destino);
            values.put("cedula_destino", cedula_destino);
            values.put("nombre_alias", nombre_alias);
            values.put("nacionalidad_destino", nacionalidad_destino);
            // All six columns are overwritten, so callers must pass the current values of fields
            // they are not changing; an id that matches no row updates nothing.
            getWritableDatabase().update("contactosbanco", values,"id=?",new String[]{id});
        } catch (Exception error) {

        }
    }

    public void Actualiza_Contacto_Bancaribe(String id,String nombre_alias) {
        try {
            ContentValues values = new ContentValues();
            values.put("nombre_alias", nombre_alias);
            // Only the alias changes, and only if the row with this id also has the fixed
            // banco_destino value in the where clause; otherwise no row is updated.
            getWritableDatabase().update("contactosbanco", values,"id=? And banco_destino='BanCaribeWEB'",new String[]{id});
        } catch (Exception error) {

        }
    }
}
