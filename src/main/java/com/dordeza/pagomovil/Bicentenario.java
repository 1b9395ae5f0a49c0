/*
 * Lets the user send a mobile payment as an SMS command to the number 7077, with the form
 * optionally pre-filled from a saved contact in the local contactosbanco table. A Transferir click
 * reads the three spinners into fields and checks the text inputs. It then opens creardialogo,
 * which on confirmation calls enviarsms to send the text and register a receiver for the sent
 * result. On success the receiver resolves the alias through Buscar_Nombre and writes a history
 * row through DBHelper.Insertarhistorial. Buscar_Contacto then returns to Principal or offers to
 * open Agregar_Contacto. The fields set at click time are the state these later steps share.
 */
package com.dordeza.pagomovil;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Bicentenario extends AppCompatActivity {

    /**
     * The four inputs are read as raw text each time they are needed; only emptiness is checked,
     * and enviarsms expects txt_telefono to hold at least 7 characters.
     */
    EditText txt_cedula, txt_telefono, txt_monto, txt_clave;
    Button Btn_transferir;
    /**
     * Items come from fixed string arrays set in onCreate; the selected strings, not their
     * positions, are what get sent and stored.
     */
    Spinner SP_telefono, SP_Banco, SP_nacionalidad;
    /**
     * All but nombrealias are filled on each Transferir click and read later by enviarsms, the
     * send receiver and Buscar_Contacto, so those steps use the choices made at click time even if
     * the spinners change while the dialog is open; nombrealias is set by Buscar_Nombre just
     * before the history insert.
     */
    String nombrealias ,codbanco, bancoreceptor, codtlfelegido, codnacionalidad;
    /**
     * Each flag is set by the click handler before creardialogo; an empty field sets its flag
     * false and returns at once.
     */
    Boolean Validocedula, ValidoTelefono, ValidoMonto, ValidoClave;
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    private AdView mAdView;
    ImageButton btn_buscar_contacto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bicentenario);
        //Instancias
        txt_cedula = (EditText) findViewById(R.id.txtcedula_bicentenario);
        txt_telefono = (EditText) findViewById(R.id.txt_tlf_bicentenario);
        txt_monto = (EditText) findViewById(R.id.txtmonto_bicentenario);
        txt_clave = (EditText) findViewById(R.id.txt_clave_bicentenario);
        Btn_transferir = (Button) findViewById(R.id.txttransferir_bicentenario);
        btn_buscar_contacto = (ImageButton) findViewById(R.id.img_btn_buscar_contacto);
        SP_nacionalidad = (Spinner) findViewById(R.id.spinnernacionalidad_bicentenario);
        SP_telefono = (Spinner) findViewById(R.id.spinneroperadora_bicentenario);
        SP_Banco = (Spinner) findViewById(R.id.spinnerbancobicentenario);



        setTitle("Banco Bicentenario");
        // Each entry starts with the four-digit bank code that the click handler cuts off with
        // substring(0, 4), so a new entry must keep that prefix; buscar_contacto also matches a
        // stored banco_destino against these full labels.
        String[] arrayBanco = {"0102 Banco de Venezuela", "0003 Banco Industrial de Venezuela", "0104 Venezolano de Crédito", "0105 Banco Mercantil",
                "0108 Banco Provincial", "0114 Bancaribe", "0115 Banco Exterior", "0116 Banco Occidental de Descuento", "0128 Banco Caroní",
                "0134 Banesco", "0137 Banco Sofitasa", "0138 Banco Plaza", "0146 Banco de la Gente Emprendedora", "0149 Banco del Pueblo Soberano",
                "0151 BFC Banco Fondo Común", "0156 100% Banco", "0157 DelSur Banco Universal", "0163 Banco del Tesoro", "0166 Banco Agrícola de Venezuela",
                "0168 Bancrecer", "0169 Mi Banco", "0171 Banco Activo", "0172 Bancamiga", "0173 Banco Internacional de Desarrollo", "0174 Banplus",
                "0175 Banco Bicentenario", "0176 Banco Espirito Santo", "0177 Banco de la Fuerza Armada Nacional Bolivariana", "0190 Citibank",
                "0191 Banco Nacional de Crédito"};
        // The chosen operator prefix goes in front of the typed number both in the SMS and in the
        // history row.
        String[] arraytlf = {"0424", "0414", "0416", "0426", "0412"};
        String[] arrayspinner = {"V", "E", "J"};
        SP_telefono.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraytlf));
        SP_Banco.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayBanco));
        SP_nacionalidad.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayspinner));
        //Publicidad
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The banner that loads the ad request is the one found in the layout by its id.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        btn_buscar_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarLista();
            }
        });
        Btn_transferir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the selected strings; for example, selecting 0175 Banco Bicentenario gives
                // codbanco 0175.
                codnacionalidad = SP_nacionalidad.getItemAtPosition(SP_nacionalidad.getSelectedItemPosition()).toString();
                codtlfelegido = SP_telefono.getItemAtPosition(SP_telefono.getSelectedItemPosition()).toString();
                bancoreceptor = SP_Banco.getItemAtPosition(SP_Banco.getSelectedItemPosition()).toString();
                //Codigo del banco: primeros 4 digitos
                codbanco = bancoreceptor.substring(0, 4);
                // Fields are checked in the order telefono, cedula, monto, clave; only the first
                // empty one gets an error mark, because each failing branch returns.
                if (txt_telefono.getText().toString().isEmpty()) {
                    txt_telefono.setError("Telefono vacio");
                    ValidoTelefono = false;
                    return;
                } else {
                    ValidoTelefono = true;
                }
                if (txt_cedula.getText().toString().isEmpty()) {
                    txt_cedula.setError("Cedula vacia");
                    Validocedula = false;
                    return;
                } else {
                    Validocedula = true;
                }
                if (txt_monto.getText().toString().isEmpty()) {
                    txt_monto.setError("Monto vacio");
                    ValidoMonto = false;
                    return;
                } else {
                    ValidoMonto = true;
                }
                if (txt_clave.getText().toString().isEmpty()) {
                    txt_clave.setError("Clave vacia");
                    ValidoClave = false;
                    return;
                } else {
                    ValidoClave = true;
                }
                // Reaching this check means all four fields are non-empty, so the confirmation
                // dialog opens.
                if (Validocedula && ValidoMonto && ValidoClave && ValidoTelefono) {
                    creardialogo();
                }
            }
        });
    }

    //Metodo Lista de contactos//
    private void MostrarLista() {
        // Builds a pick list of saved aliases; rows whose banco_destino is BanCaribeWEB are left
        // out here and in the other lookups of this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contactos Registrados ");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        // Any database error is swallowed and leaves the adapter empty; the dialog is still shown,
        // with only the Cancelar button to press.
        try {
            DBHelper database = new DBHelper(getApplicationContext());
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT nombre_alias FROM  contactosbanco where banco_destino<>'BanCaribeWEB'", null);
            if (cursor.moveToFirst()) {
                do {
                    arrayAdapter.add(String.valueOf(cursor.getString(cursor.getColumnIndex("nombre_alias"))));
                } while (cursor.moveToNext());
            } else {
                // With no rows a toast is shown, but the empty dialog still opens below.
                Toast.makeText(getApplicationContext(), "No ha registrado contactos", Toast.LENGTH_SHORT).show();
            }
            cursor.close();
            db.close();
        } catch (Exception error) {

        }
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the tapped alias to buscar_contacto, which fills the form from that
                // contact's stored row.
                buscar_contacto(arrayAdapter.getItem(which).toString());
                Toast.makeText(getApplicationContext(), arrayAdapter.getItem(which).toString(), Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();

    }

    //Metodo llamar contactos//
    public void buscar_contacto(String buscarcontacto) {
        try {
            DBHelper database = new DBHelper(getApplicationContext());
            SQLiteDatabase db = database.getReadableDatabase();

            Cursor cursor = db.rawQuery("SELECT nombre_alias,cedula_destino,operador_tlf_destino,tlf_destino,nacionalidad_destino,banco_destino FROM " +
                    " contactosbanco WHERE nombre_alias=? and  banco_destino<>'BanCaribeWEB'", new String[]{buscarcontacto});
            // If several rows share the alias, each pass overwrites the fields, so the last row
            // returned wins.
            if (cursor.moveToFirst()) {
                do {
                    txt_cedula.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("cedula_destino"))));
                    txt_telefono.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("tlf_destino"))));
                    // Spinners are positioned by matching the stored text to their items; an
                    // unknown value falls back to position 0.
                    SP_Banco.setSelection(obtenerPosicionItem(SP_Banco, String.valueOf(cursor.getString(cursor.getColumnIndex("banco_destino")))));
                    SP_nacionalidad.setSelection(obtenerPosicionItem(SP_nacionalidad, String.valueOf(cursor.getString(cursor.getColumnIndex("nacionalidad_destino")))));
                    SP_telefono.setSelection(obtenerPosicionItem(SP_telefono, String.valueOf(cursor.getString(cursor.getColumnIndex("operador_tlf_destino")))));

                } while (cursor.moveToNext());
            } else {
                Toast.makeText(getApplicationContext(), "No esta registrado esta persona agregala", Toast.LENGTH_SHORT).show();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan with a case-insensitive compare that keeps going after a match, so the last
     * matching index is returned, and 0 when nothing matches, the same result as a match on the
     * first item.
     */
    public static int obtenerPosicionItem(Spinner spinner, String valor) {

        int posicion = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(valor)) {
                posicion = i;

            }

        }
        return posicion;
    }

    //Dialog para completar la operacion//
    public void creardialogo() {
        // The dialog cannot be dismissed by back or an outside tap, so the user must choose; only
        // Si Transferir calls enviarsms, and Cancelar just closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

// Setear el Titulo
        alertDialogBuilder.setTitle("Importante");
// Setear el Mensaje
        alertDialogBuilder
                .setMessage("¿Esta seguro de Realizar la Operacion?")
                .setCancelable(false)
                .setPositiveButton("Si Transferir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
//Accion del boton
                       enviarsms();
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

// Crear y mostrar el AlertDialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    //Envio de Sms//
    public void enviarsms() {
        // The progress dialog stays up until a send result arrives or the send throws; each
        // handled result and the catch below dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try {
            // Splits the typed number into 3, 2 and 2 characters, so 1234567 becomes 123-45-67;
            // fewer than 7 characters makes substring throw into the catch below, and any
            // characters past the seventh are dropped.
            String telefono = txt_telefono.getText().toString().substring(0, 3) + "-" + txt_telefono.getText().toString().substring(3, 5) + "-" + txt_telefono.getText().toString().substring(5, 7);
            // Command layout is BBDPAGO, bank code, prefix-number, nationality letter, cedula,
            // amount and key, separated by spaces, for example BBDPAGO 0102 0414-123-45-67 V 1234
            // 100 followed by the key.
            String mensaje = "BBDPAGO " + codbanco + " " + codtlfelegido +"-" + telefono + " "  + codnacionalidad  + " " + txt_cedula.getText().toString() + " " + txt_monto.getText().toString() + " " + txt_clave.getText().toString();
            SmsManager smsManager = SmsManager.getDefault();

            // Request code 0 and the fixed SMS_SENT action mean every send reuses the same
            // broadcast, which the filter registered below matches.
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            // Only a sent-result intent is passed; no delivery report is requested.
            smsManager.sendTextMessage("7077", null, mensaje, sentPendingIntent, null);
            // Registration follows the send call; each send creates a new receiver and stores it
            // in receptor_envio in place of the previous one.
            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Un receptor por envio: se quita tras recibir el resultado
                    Bicentenario.this.unregisterReceiver(this);
                    // The result code set for the SMS_SENT broadcast selects the branch; codes not
                    // listed here fall through with no action.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, Se esta enviado la transferencia, le llegara un mensaje si se hace efectiva", Toast.LENGTH_LONG).show();
                            // Day is taken from chars 0-1, month from 2-3, year from 4-7, hour
                            // from 8-9 and minutes from 10-11. "HH" is the 24-hour clock.
                            // Seconds and milliseconds are dropped.
                            String fechahora = new SimpleDateFormat("ddMMyyyyHHmmssSS").format(new Date());
                            // Builds dd/MM/yyyy and HH:mm strings from the formatted timestamp for
                            // the history row.
                            String Fecha = fechahora.substring(0, 2) + "/" + fechahora.substring(2, 4) + "/" + fechahora.substring(4, 8);
                            String hora = fechahora.substring(8, 10) + ":" + fechahora.substring(10, 12);
                            DBHelper database = new DBHelper(context);
                            // Order matters: Buscar_Nombre must run before the insert so
                            // nombrealias holds the alias for this cedula, and Buscar_Contacto
                            // runs last because it may finish the activity.
                            pDialog.dismiss();
                            Buscar_Nombre(txt_cedula.getText().toString());
                            // Joins prefix and number without separators, so 0414 and 1234567 give
                            // 04141234567.
                            String recivetlf = codtlfelegido+txt_telefono.getText().toString();
                                database.Insertarhistorial("BICENTENARIO", txt_cedula.getText().toString(),nombrealias, recivetlf, txt_monto.getText().toString(), Fecha, hora, bancoreceptor);
                            Buscar_Contacto(txt_cedula.getText().toString(), bancoreceptor);

                            break;

                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:


                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se hizo la transferencia, intente de nuevo", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:

                            Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;

                        case SmsManager.RESULT_ERROR_NULL_PDU:

                            Toast.makeText(getApplicationContext(), "Error al solicitar saldo", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;

                        case SmsManager.RESULT_ERROR_NO_SERVICE:

                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;


                    }
                }
            }, new IntentFilter("SMS_SENT"));


        } catch (Exception e) {
            // Reached for a phone shorter than 7 characters or any other failure while building,
            // sending or registering; if the throw comes before registerReceiver, no receiver is
            // registered for this send.
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }

    /**
     * Looks up the alias for a cedula; order by id desc makes the first row the one with the
     * highest id.
     */
    public void Buscar_Nombre(String buscarcontacto) {
        try {
            DBHelper database = new DBHelper(getApplicationContext());
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT nombre_alias FROM " +
                    " contactosbanco WHERE cedula_destino=? and  banco_destino<>'BanCaribeWEB' order by id desc", new String[]{buscarcontacto});
            if (cursor.moveToFirst()) {
                // Se toma el registro mas reciente
                nombrealias = String.valueOf(cursor.getString(cursor.getColumnIndex("nombre_alias")));
                while (cursor.moveToNext()) {
                }
            } else {
                // Fallback alias written to history when the cedula has no saved contact; on a
                // database error the catch leaves the previous value, null before any lookup.
                nombrealias="No registrado";
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
    }
    /**
     * Checks whether the exact combination of cedula, operator prefix, number and bank is already
     * saved, taking those values from the form and the fields set at click time.
     */
    public void Buscar_Contacto(String buscarcontacto, String Banco) {
        try {
            DBHelper database = new DBHelper(getApplicationContext());
            SQLiteDatabase db = database.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT cedula_destino FROM " +
                    " contactosbanco WHERE cedula_destino=? AND operador_tlf_destino=?" +
                    " AND tlf_destino=? AND banco_destino=? order by id desc",
                    new String[]{txt_cedula.getText().toString(), codtlfelegido, txt_telefono.getText().toString(), bancoreceptor});
            // A match leaves this screen for Principal at once, and break stops after the first
            // row.
            if (cursor.moveToFirst()) {
                do {
                 Intent  int_Principal = new Intent(this, Principal.class);
                    finish();
                    startActivity(int_Principal);
                    break;


                } while (cursor.moveToNext());
            } else {
                // With no match, offers to save the recipient, passing the values to
                // Agregar_Contacto as the extras cedula, codigotlf, tlf, nacionalidad and banco.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // Setear el Titulo
                alertDialogBuilder.setTitle("Agregar contacto");

                alertDialogBuilder
                        .setMessage("¿Esta persona no esta agregada a tus contactos desea agregarla?")
                        .setCancelable(false)
                        .setPositiveButton("Si Agregar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent int_agregarcontactos = new Intent(getApplication(), Agregar_Contacto.class);
                                int_agregarcontactos.putExtra("cedula", txt_cedula.getText().toString());
                                int_agregarcontactos.putExtra("codigotlf", codtlfelegido);
                                int_agregarcontactos.putExtra("tlf", txt_telefono.getText().toString());
                                int_agregarcontactos.putExtra("nacionalidad", codnacionalidad);
                                int_agregarcontactos.putExtra("banco", bancoreceptor);
                                // This screen is not finished here and stays under
                                // Agregar_Contacto, unlike the Cancelar branch, which closes it
                                // before opening Principal.
                                startActivity(int_agregarcontactos);
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent  int_Principal = new Intent(Bicentenario.this, Principal.class);
                                finish();
                                startActivity(int_Principal);


                            }
                        });

// Crear y mostrar el AlertDialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes a send receiver still waiting for its result, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the receiver has already removed itself after its result, this call throws and
            // the exception is ignored.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
