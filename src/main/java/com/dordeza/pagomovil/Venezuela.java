/*
 * Sends a bank transfer order by SMS and keeps a local record of it. The transfer button checks
 * that the phone, cédula and amount fields are filled in, then asks for confirmation. On
 * confirmation, enviarsms builds the message from codbanco, codtlfelegido and the current field
 * text, sends it, and registers a receiver for the send result. On success, that receiver looks up
 * the alias with Buscar_Nombre, writes a history row through DBHelper, and calls Buscar_Contacto,
 * which either returns to Principal or offers to save the recipient. The search button lists saved
 * aliases other than 'BanCaribeWEB' rows, and picking one fills the form through buscar_contacto.
 */
package com.dordeza.pagomovil;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Venezuela extends AppCompatActivity {
    Button imgbtn_transferir, btn_afiliar;
    ImageButton img_btn_buscar;
    /**
     * These are set on every transfer click from the two spinners and read later by enviarsms, the
     * send receiver and Buscar_Contacto. nombrealias is written by Buscar_Nombre just before the
     * history insert reads it.
     */
    String bancoreceptor, codtlfelegido, codbanco, nombrealias;
    /**
     * These are boxed Booleans that start as null. The transfer click assigns all three before it
     * tests them together, so that test never unboxes a null.
     */
    Boolean ValidoMonto, ValidoTelefono, Validocedula, existe;
    EditText txtcedula, txtmonto, txttlf;
    Spinner spinner, spinnertlf;
    /**
     * A new dialog is created for each send. The receivers dismiss whichever dialog this field
     * holds when their result arrives.
     */
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    //Google publidad
    private AdView mAdView;
    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venezuela);
        setTitle("Banco Venezuela");
        //PUBLICIDAD
      MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Firebase Analytics
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A device without a telephony feature only gets a warning. The form and the send path
        // stay enabled.
        PackageManager pm = this.getPackageManager();
        //revisar si el dispositivo soporta envio por sms
        if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)) {
            Toast.makeText(this, "Lo sentimos, tu dispositivo probablemente no pueda enviar SMS...", Toast.LENGTH_SHORT).show();
        }
        // fin revision


        imgbtn_transferir = (Button) findViewById(R.id.btntransferir);
        btn_afiliar = (Button) findViewById(R.id.Btn_afiliar_venezuela);
        img_btn_buscar = (ImageButton) findViewById(R.id.img_btm_buscar);
        txtcedula = (EditText) findViewById(R.id.txtcedula);
        txtmonto = (EditText) findViewById(R.id.txtmonto);
        txttlf = (EditText) findViewById(R.id.txttlf);
        spinner = (Spinner) findViewById(R.id.spinnerbancodestino);
        spinnertlf = (Spinner) findViewById(R.id.spinnercodigotlf);
        // spinner

        String[] codigosBancos = {"0102 Banco de Venezuela", "0003 Banco Industrial de Venezuela", "0104 Venezolano de Crédito",
                "0105 Banco Mercantil", "0108 Banco Provincial", "0114 Bancaribe", "0115 Banco Exterior", "0116 Banco Occidental de Descuento",
                "0128 Banco Caroní", "0134 Banesco", "0137 Banco Sofitasa", "0138 Banco Plaza", "0146 Banco de la Gente Emprendedora",
                "0149 Banco del Pueblo Soberano", "0151 BFC Banco Fondo Común", "0156 100% Banco", "0157 DelSur Banco Universal",
                "0163 Banco del Tesoro", "0166 Banco Agrícola de Venezuela", "0168 Bancrecer", "0169 Mi Banco", "0171 Banco Activo",
                "0172 Bancamiga", "0173 Banco Internacional de Desarrollo", "0174 Banplus", "0175 Banco Bicentenario", "0176 Banco Espirito Santo",
                "0177 Banco de la Fuerza Armada Nacional Bolivariana", "0190 Citibank", "0191 Banco Nacional de Crédito"};

        // The chosen prefix is joined straight onto the typed number. For example, 0414 and
        // 1234567 give 04141234567, both in the SMS and in the stored history.
        String[] codigosTlf = {"0424", "0414", "0416", "0426", "0412"};


        // Each bank entry starts with its four-digit code, which the click handler cuts out. The
        // whole entry text is what gets stored and matched later, for example by
        // obtenerPosicionItem.
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codigosBancos));
        spinnertlf.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codigosTlf));
        //fin spinner


        imgbtn_transferir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These are read at click time, so the SMS uses whatever is selected when
                // Transferir is pressed.
                bancoreceptor = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString(); // item seleccionado spinner bancos
                codtlfelegido = spinnertlf.getItemAtPosition(spinnertlf.getSelectedItemPosition()).toString(); // item seleccionado spinner codigo de telefono
                // The first four characters of the entry are taken, so '0134 Banesco' gives
                // '0134'. Every entry in the list has at least four characters.
                codbanco = bancoreceptor.substring(0, 4); // coddigo del banco desde el spinner



                //revision campo vacios
                if (txttlf.getText().toString().isEmpty()) {
                    txttlf.setError("Telefono vacio");
                    ValidoTelefono = false;
                    return;
                } else {
                    ValidoTelefono = true;
                }
                // The checks run phone first, then cédula, then amount, and return at the first
                // empty field. Only one error marker appears per click. The content itself, such
                // as the number format of the amount, is not checked.
                if (txtcedula.getText().toString().isEmpty()) {
                    txtcedula.setError("Cedula vacia");
                    Validocedula = false;
                    return;
                } else {
                    Validocedula = true;
                }

                if (txtmonto.getText().toString().isEmpty()) {
                    txtmonto.setError("Monto vacio");
                    ValidoMonto = false;
                    return;
                } else {
                    ValidoMonto = true;
                }
                //fin revision
                if (Validocedula && ValidoMonto && ValidoTelefono) {
                    creardialogo();
                }

            }
        });

        btn_afiliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup only shows a static layout with instructions and has no handlers.
                final Dialog popup = new Dialog(Venezuela.this);
                popup.setContentView(R.layout.afiliacion_venezuela);
                popup.setTitle("Como me afilio?");
                popup.show();
            }
        });

        img_btn_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostrarLista();

            }
        });

    }



    /**
     * The dialog cannot be dismissed by touching outside it. Only the positive button leads to
     * enviarsms; Cancelar just closes the dialog and changes no state.
     */
    public void creardialogo() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Importante");
        alertDialogBuilder
                .setMessage("¿Esta seguro de Realizar la Operacion?")
                .setCancelable(false)
                .setPositiveButton("Si Transferir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enviarsms();

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // muestro la alerta
        alertDialog.show();

    }



    /**
     * Shows a progress dialog, sends one SMS, then registers a one-shot receiver for the radio's
     * send result. The progress dialog stays open until that receiver handles one of the listed
     * result codes or an exception is caught here.
     */
    public void enviarsms() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        // Because the dialog is cancelable, the user can close it while waiting. The receiver
        // stays registered and still handles the result.
        pDialog.setCancelable(true);
        pDialog.show();
        try {
            // asigno el mensaje a enviar
            String mensaje = "PAGAR " + codbanco + " " + codtlfelegido + txttlf.getText().toString() + " " + txtcedula.getText().toString() + " " + txtmonto.getText().toString();
            // The system broadcasts this intent with action SMS_SENT once the send finishes. The
            // result code that the receiver reads with getResultCode travels on that broadcast.
            final PendingIntent pi = PendingIntent.getBroadcast(this.getApplicationContext(), 0, new Intent("SMS_SENT"), 0);


            //envio el mensaje
            SmsManager smsManager = SmsManager.getDefault();
            // No delivery intent is passed, so only the sent or failed status is tracked, not
            // whether the message was received.
            smsManager.sendTextMessage("2662", null, mensaje, pi,null);

            /////// ---indicador de resultado al enviar sms

            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context,
                                      Intent intent) {
                    // The receiver removes itself first, so it handles exactly one result. A later
                    // unregister of the same object in onDestroy throws, and that exception is
                    // swallowed there.
                    Venezuela.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    "SMS enviado, Se esta enviado la transferencia, le llegara un mensaje si se hace efectiva", Toast.LENGTH_LONG).show();
                            // obtener la hora y fecha con formato

                            String sDateTimeFormate = "ddMMyyyyHHmmssSS";
                            // The formatted text has fixed-width fields: characters 0–2 are the
                            // day, 2–4 the month, 4–8 the year, 8–10 the 24-hour hour and 10–12
                            // the minute. Seconds and fractions of a second are dropped.
                            SimpleDateFormat formatoDeFecha = new SimpleDateFormat(sDateTimeFormate);
                            Date date = new Date();
                            String strFecha = formatoDeFecha.format(date);
                            String dia = strFecha.substring(0, 2);
                            String mes = strFecha.substring(2, 4);
                            String año = strFecha.substring(4, 8);
                            String hora = strFecha.substring(8, 10);
                            String minuto = strFecha.substring(10, 12);
                            String fecha = dia + "/" + mes + "/" + año;
                            String horaa = hora + ":" + minuto;
                            //------------------------- agregar a registro de operaciones
                            DBHelper db = new DBHelper(context);
                            //concatenando el tlf con el codigo seleccionado del spinner
                            String tlf_destino = codtlfelegido + txttlf.getText().toString();
                            // This must run before the insert, because it sets nombrealias, which
                            // the insert stores. If no row matches, the value becomes "No
                            // registrado". If the lookup throws, the value stays whatever it was
                            // before.
                            Buscar_Nombre(txtcedula.getText().toString());
                            // The first argument is always "Venezuela", and the bank is stored as
                            // the full spinner entry text, not the four-digit code. The other
                            // values are read from the fields at the moment the result arrives.
                            db.Insertarhistorial("Venezuela", txtcedula.getText().toString(),
                                    nombrealias, tlf_destino,
                                    txtmonto.getText().toString(), fecha, horaa, bancoreceptor);

                            // The lookup matches on cédula, prefix, number and full bank text. A
                            // known recipient sends the app back to Principal; an unknown one gets
                            // an offer to be saved.
                            Buscar_Contacto(txtcedula.getText().toString(), bancoreceptor);
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se hizo la transferencia, intente de nuevo", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(),
                                    "Servicio no disponible, sin señal celular", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(getApplicationContext(), "Error al solicitar saldo", Toast.LENGTH_SHORT)
                                    .show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        // Result codes not listed above leave the progress dialog showing.
                        default:
                            break;
                    }
                }
            }, new IntentFilter("SMS_SENT"));
            /////// ---final indicador de resultado al enviar sms

        } catch (Exception e) {
            // Any exception in the try block lands here, whether it comes from building the
            // message, sending it or registering the receiver. In that case the user sees a
            // generic message and no receiver handles the result.
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }

    }

    /**
     * Looks for a saved contact that matches all four values. The newest matching row is enough to
     * finish this screen and open Principal. With no match, a non-cancelable dialog offers to open
     * Agregar_Contacto. The flag existe is only reset here.
     */
    public void Buscar_Contacto(String cedula, String banco_destino) {
        existe = false;
        try {
            DBHelper db = new DBHelper(getApplicationContext());
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT cedula_destino FROM  contactosbanco WHERE cedula_destino=? AND operador_tlf_destino=? AND tlf_destino=? AND banco_destino=? order by id desc",
                    new String[]{cedula, codtlfelegido, txttlf.getText().toString(), banco_destino});
            if (fila.moveToFirst()) {
                // The break means only the first row is acted on, so several matching rows still
                // cause a single navigation.
                do {
                    Intent principal = new Intent(this, Principal.class);
                    // finish() only marks this activity to close, so the startActivity call on the
                    // next line still runs.
                    finish();
                    startActivity(principal);
                    break;

                } while (fila.moveToNext());

            } else {
                //NO existen datos de ese contacto en la base de datos
                // creo el dialog para que confirme si desea guardar el contacto
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Agregar contacto");
                alertDialogBuilder
                        .setMessage("¿Esta persona no esta agregada a tus contactos desea agregarla?")
                        .setCancelable(false)
                        .setPositiveButton("Si Agregar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The extras are read from the fields when the button is pressed.
                                // Nationality is always "V". This path opens the new screen
                                // without finishing this one.
                                Intent agregar = new Intent(getApplication(), Agregar_Contacto.class);
                                agregar.putExtra("cedula", txtcedula.getText().toString());
                                agregar.putExtra("codigotlf", codtlfelegido);
                                agregar.putExtra("tlf", txttlf.getText().toString());
                                agregar.putExtra("nacionalidad", "V");


                                agregar.putExtra("banco", bancoreceptor);
                                startActivity(agregar);


                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // si no , redirjo al menu principal
                                Intent principal = new Intent(Venezuela.this, Principal.class);
                                finish();
                                startActivity(principal);
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // muestro la alerta
                alertDialog.show();
            }
            // The cursor and database are closed right after the dialog is built. The dialog
            // callbacks read only the fields and never use the cursor.
            fila.close();
            db.close();


        } catch (Exception e) {
            // On any failure the exception message is shown as a toast, and no navigation or
            // dialog happens.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets nombrealias to the alias of the newest row (highest id first) that has this cédula and
     * whose bank is not 'BanCaribeWEB'. If no row matches, it sets "No registrado". Exceptions are
     * ignored, so on a failure the earlier value stays.
     */
    public void Buscar_Nombre(String cedula) {
        try {
            DBHelper db = new DBHelper(getApplicationContext());
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT nombre_alias FROM  contactosbanco WHERE cedula_destino=? and  banco_destino<>'BanCaribeWEB' order by id desc",
                    new String[]{cedula});
            if (fila.moveToFirst()) {
                // se toma el registro mas reciente
                nombrealias = String.valueOf(fila.getString(fila.getColumnIndex("nombre_alias")));
                while (fila.moveToNext()) {
                }
            } else {
                nombrealias = "No registrado";
            }
            fila.close();
            db.close();

        } catch (Exception e) {
        }

    }


    /**
     * Fills a single-choice dialog with the alias of every row not tagged 'BanCaribeWEB', in query
     * order, keeping duplicates. With no rows, a toast appears but the dialog still opens with
     * only Cancelar. A query error leaves the list empty.
     */
    private void MostrarLista() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Contactos Registrados ");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_singlechoice);

        try {

            DBHelper db = new DBHelper(getApplicationContext());
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT nombre_alias FROM  contactosbanco where banco_destino<>'BanCaribeWEB'", null);
            if (fila.moveToFirst()) {
                do {
                    String alias = String.valueOf(fila.getString(fila.getColumnIndex("nombre_alias")));
                    //agregar cuando seleccione
                    arrayAdapter.add(alias);

                } while (fila.moveToNext());

            } else {
                Toast.makeText(getApplicationContext(), "No ha registrado contactos", Toast.LENGTH_SHORT).show();
            }
            fila.close();
            db.close();

        } catch (Exception e) {

        }
        builderSingle.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Only the alias text is passed on, so entries with the same alias cannot be told
                // apart. buscar_contacto decides which of those rows fills the form.
                buscar_contacto(arrayAdapter.getItem(which).toString());


                Toast.makeText(getApplicationContext(),
                        arrayAdapter.getItem(which).toString(),
                        Toast.LENGTH_SHORT).show();
            }
        });
        builderSingle.show();
    }





    /**
     * Fills cedula, number and bank from the rows with this alias. If several rows share the
     * alias, the last row read wins.
     * The phone prefix is selected too.
     */
    public void buscar_contacto(String alias_destino) {
        try {
            DBHelper db = new DBHelper(getApplicationContext());
            // Rows tagged 'BanCaribeWEB' are left out, matching the list that supplied the alias.
            // The nationality column is selected but is not used below.
            Cursor fila = db.getReadableDatabase().rawQuery("SELECT nombre_alias,cedula_destino,operador_tlf_destino,tlf_destino,nacionalidad_destino,banco_destino FROM  contactosbanco WHERE nombre_alias=? and  banco_destino<>'BanCaribeWEB'",
                    new String[]{alias_destino});
            if (fila.moveToFirst()) {
                do {

                    txtcedula.setText(String.valueOf(fila.getString(fila.getColumnIndex("cedula_destino"))));
                    txttlf.setText(String.valueOf(fila.getString(fila.getColumnIndex("tlf_destino"))));
                    // The stored full bank text is matched against the spinner entries ignoring
                    // case. Text found in no entry selects position 0, which is the first bank.
                    spinner.setSelection(obtenerPosicionItem(spinner, String.valueOf(fila.getString(fila.getColumnIndex("banco_destino")))));
                    spinnertlf.setSelection(obtenerPosicionItem(spinnertlf, String.valueOf(fila.getString(fila.getColumnIndex("operador_tlf_destino")))));
                } while (fila.moveToNext());

            } else {
                Toast.makeText(getApplicationContext(), "No esta registrada la persona agregala", Toast.LENGTH_SHORT).show();
            }
            fila.close();
            db.close();


        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans every item and returns the last index whose text equals the value ignoring case, or 0
     * when nothing matches. For example, "0134 BANESCO" against the bank list returns 9, while an
     * unknown bank also returns 0, the same as a real match on the first item.
     */
    public static int obtenerPosicionItem(Spinner spinner, String bancoreceptor) {
        int posicion = 0;
        int i = 0;

        // Iterar sobre los items para encontrar la coincidencia
        for (i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(bancoreceptor)) {
                posicion = i;
            }
        }
        return posicion;
    }

    /**
     * Removes a send receiver still waiting for its result, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If the receiver has already removed itself, or no send was ever made, this call
            // throws, and the empty catch absorbs the exception.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
