/*
 * Screen that sends a transfer request as an SMS built from a phone number, ID number, amount and
 * three spinner choices, then records the outcome. A transfer click validates the fields and opens
 * a confirmation dialog. Its positive button calls enviarsms, whose broadcast receiver waits for
 * the send result, writes a history row, looks up the recipient's alias and checks whether the
 * recipient is already a saved contact. A separate contact search fills the form from the
 * contactosbanco table, using obtenerPosicionItem to select spinner entries. The fields codbanco,
 * codtlfelegido, bancoreceptor and codnacionalidad are set on each transfer click and read later
 * by the send, the receiver and the contact dialogs.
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

public class banesco extends AppCompatActivity {
    /**
     * The first four are filled from the spinners on each transfer click. nombrealias is set by
     * Buscar_Nombre just before the history insert.
     */
    String codbanco, codtlfelegido, bancoreceptor, codnacionalidad, nombrealias;
    EditText txt_cedula_banesco, txt_monto_banesco, txt_tlf_banesco;
    Button btn_transferir_banesco, btnoperacionesbanesco, btn_afilicacion_banesco;
    Spinner spinneroperadorabanesco, spinnernacionalidad, spinnerbancobanesco;
    ImageButton btn_buscar_contacto;
    /**
     * Boolean wrappers that stay null until the first transfer click sets them.
     */
    Boolean Validocedula, ValidoMonto, ValidoTelefono;
    /**
     * Created anew for each send. It is dismissed by the receiver's listed result cases or by the
     * catch in enviarsms.
     */
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    //TODO: Configurando el plugin AdMob
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banesco);
        //TODO: Configurando Titulo
        setTitle("Banesco");
        //TODO: Banner Admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // From here on mAdView refers to the banner declared in the layout, and the ad request
        // below goes to that view.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //TODO: Definicion de EditText
        txt_cedula_banesco= (EditText) findViewById(R.id.txtcedula_banesco);
        txt_monto_banesco= (EditText) findViewById(R.id.txtmonto_banesco);
        txt_tlf_banesco=(EditText) findViewById(R.id.txt_tlf_banesco);
        //TODO: Definicion de Boton
        btn_transferir_banesco = (Button) findViewById(R.id.txttransferir_banesco);
        btnoperacionesbanesco = (Button) findViewById(R.id.btn_operaciones_banesco);
        btn_afilicacion_banesco = (Button) findViewById(R.id.btn_afiliacion_banesco);
        btn_buscar_contacto = (ImageButton) findViewById(R.id.img_btn_buscar_contacto);
        //TODO: Definicion de Spinner
        spinnernacionalidad = (Spinner) findViewById(R.id.spinnernacionalidad);
        spinneroperadorabanesco = (Spinner) findViewById(R.id.spinneroperadora_banesco);
        spinnerbancobanesco = (Spinner) findViewById(R.id.spinnerbancobanesco);
        // Each entry must begin with a four-digit code followed by a space, because the transfer
        // click takes substring(0, 4) as codbanco.
        final String listabancos[] = {
                "0102 Banco de Venezuela",
                "0003 Banco Industrial de Venezuela",
                "0104 Venezolano de Crédito",
                "0105 Banco Mercantil",
                "0108 Banco Provincial",
                "0114 Bancaribe",
                "0115 Banco Exterior",
                "0116 Banco Occidental de Descuento",
                "0128 Banco Caroní",
                "0134 Banesco",
                "0137 Banco Sofitasa",
                "0138 Banco Plaza",
                "0146 Banco de la Gente Emprendedora",
                "0149 Banco del Pueblo Soberano",
                "0151 BFC Banco Fondo Común",
                "0156 100% Banco",
                "0157 DelSur Banco Universal",
                "0163 Banco del Tesoro",
                "0166 Banco Agrícola de Venezuela",
                "0168 Bancrecer",
                "0169 Mi Banco",
                "0171 Banco Activo",
                "0172 Bancamiga",
                "0173 Banco Internacional de Desarrollo",
                "0174 Banplus",
                "0175 Banco Bicentenario",
                "0176 Banco Espirito Santo",
                "0177 Banco de la Fuerza Armada Nacional Bolivariana",
                "0190 Citibank",
                "0191 Banco Nacional de Crédito"};
        // The chosen prefix is joined directly to the typed number, so the phone field holds only
        // the digits after the prefix.
        final String listaoperadoras[] = {"0424","0414","0416","0426","0412"};
        final String listanacionalidades[] = {"V", "E" ,"J"};
        // The adapters hold the plain strings, so getItemAtPosition(...).toString() returns the
        // exact text shown, such as "0134 Banesco" or "V".
        spinneroperadorabanesco.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,listaoperadoras));
        spinnerbancobanesco.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,listabancos));
        spinnernacionalidad.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,listanacionalidades));
        btnoperacionesbanesco.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //TODO: Preparando los datos a enviar entre actividad
                Bundle parametros = new Bundle();
                // Tells the history screen which bank's operations to list.
                parametros.putString("banco", "BANESCO");
                //TODO: Invocando el historial con los parametros
                Intent historial = new Intent(banesco.this, historial_venezuela.class);
                historial.putExtras(parametros);
                startActivity(historial);
            }
        });
        btn_afilicacion_banesco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows only the static layout with the sign-up instructions; it has no buttons or
                // logic of its own.
                final Dialog ventana = new Dialog(banesco.this);
                ventana.setContentView(R.layout.afiliacion_banesco);
                ventana.setTitle("Como me afilio?");
                ventana.show();
            }
        });

        btn_buscar_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostrarLista();
            }
        });
        btn_transferir_banesco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner values are read when the user clicks rather than when the selection
                // changes, so a contact picked from the list is already reflected here.
                codnacionalidad = spinnernacionalidad.getItemAtPosition(spinnernacionalidad.getSelectedItemPosition()).toString();
                codtlfelegido = spinneroperadorabanesco.getItemAtPosition(spinneroperadorabanesco.getSelectedItemPosition()).toString();
                bancoreceptor = spinnerbancobanesco.getItemAtPosition(spinnerbancobanesco.getSelectedItemPosition()).toString();
                // For example, "0134 Banesco" gives codbanco "0134". bancoreceptor keeps the full
                // text, and that full text is what is stored in history and compared against
                // contacts.
                codbanco = bancoreceptor.substring(0, 4);
                // Fields are checked in the order phone, ID, amount. The first empty one gets the
                // error mark and the method returns, so only one error is shown at a time.
                if(txt_tlf_banesco.getText().toString().isEmpty()){
                    txt_tlf_banesco.setError("Telefono vacio");
                    ValidoTelefono=false;
                    return;
                }else{
                    ValidoTelefono=true;
                }
                if(txt_cedula_banesco.getText().toString().isEmpty()){
                    txt_cedula_banesco.setError("Cedula vacia");
                    Validocedula=false;
                    return;
                }else{
                    Validocedula=true;
                }
                if(txt_monto_banesco.getText().toString().isEmpty()){
                    txt_monto_banesco.setError("Monto vacio");
                    ValidoMonto=false;
                    return;
                }else{
                    ValidoMonto=true;
                }
                // Reached only after all three checks above have set their flag to true.
                if(Validocedula==true && ValidoMonto==true && ValidoTelefono==true){
                    creardialogo();
                }
            }
        });
    }
    /**
     * Asks for confirmation before anything is sent. Because setCancelable(false) is used, the
     * dialog closes only through a button. Only "Si Transferir" leads to enviarsms; "Cancelar"
     * just closes the dialog.
     */
    public void creardialogo(){
        Dialog MensajeTransferencia;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("¿Esta seguro de Realizar la Operacion?");
        builder.setCancelable(false);
        // Agregamos los dos botones
        builder.setPositiveButton("Si Transferir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        enviarsms();
                    }
                });
        builder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        MensajeTransferencia = builder.create();
        MensajeTransferencia.show();
    }
    /**
     * Sends the request SMS and registers a one-shot receiver for the send result. Any exception
     * while building or sending closes the progress dialog and shows a generic toast.
     */
    public void  enviarsms(){
        //TODO: Definiendo Mensaje Progress
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        // The user may dismiss the progress dialog; the later dismiss calls still run whether or
        // not it is visible.
        pDialog.setCancelable(true);
        pDialog.show();
        try{
            // With bank "0134", prefix "0414", phone "1234567", nationality "V", ID "12345678" and
            // amount "500", the body is "0134 04141234567 V 12345678 500,00". The amount is always
            // sent with ",00" appended.
            String smsBody =codbanco + " " + codtlfelegido+txt_tlf_banesco.getText().toString() + " "+  codnacionalidad + " " + txt_cedula_banesco.getText().toString() + " "+ txt_monto_banesco.getText().toString() + ",00";
            String SENT = "SMS_SENT";
            // The broadcast carries action SMS_SENT, which matches the IntentFilter of the
            // receiver registered below. No delivery intent is passed, so only the sent result is
            // reported.
            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(SENT), 0);
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("2846", null, smsBody, sentPI, null);
            // The receiver is kept in receptor_envio so onDestroy can remove it. Each send
            // replaces the field with the newest receiver.
            registerReceiver(receptor_envio = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first means each receiver handles exactly one result.
                    banesco.this.unregisterReceiver(this);
                    // getResultCode holds the status the system set for the sent PendingIntent.
                    // Codes not listed below match no case and take no action.
                    switch (getResultCode())
                    {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, Se esta enviado la transferencia, le llegara un mensaje si se hace efectiva", Toast.LENGTH_LONG).show();
                            //TODO: Configurar formato de fecha y hora
                            String ts = "";
                            SimpleDateFormat sdf;
                            // "HH" is the 24-hour clock, so hora tells morning from afternoon.
                            sdf = new SimpleDateFormat("ddMMyyyyHHmmssSS");
                            ts = sdf.format(new Date());
                            // The formatted string puts the day at 0–2, the month at 2–4 and the
                            // year at 4–8, giving fecha as dd/MM/yyyy.
                            String fecha= ts.substring(0,2)+"/"+ts.substring(2,4)+"/"+ts.substring(4,8);
                            // Characters 8–12 give hora as HH:mm; the seconds and milliseconds in
                            // the string are not used.
                            String hora =ts.substring(8,10)+":"+ts.substring(10,12);
                            //TODO: Agregando al Historial
                            DBHelper db=  new DBHelper(context);
                            pDialog.dismiss();
                            // Must run before the insert below, because it sets nombrealias, which
                            // the history row stores. If no matching contact exists, nombrealias
                            // becomes "No registrado".
                            Buscar_Nombre(txt_cedula_banesco.getText().toString());

                            String telefonocompleto = codtlfelegido+ txt_tlf_banesco.getText().toString();
                            // The history row keeps the full bank text and the prefix-plus-number
                            // phone, the same forms Buscar_Contacto compares against.
                            db.Insertarhistorial("BANESCO", txt_cedula_banesco.getText().toString(), nombrealias,
                                    telefonocompleto, txt_monto_banesco.getText().toString(),
                                    fecha, hora, bancoreceptor);
                            //TODO: Preguntando si desea agregar a Contacto
                            Buscar_Contacto(txt_cedula_banesco.getText().toString(), bancoreceptor);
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
            }, new IntentFilter(SENT));
        }catch(Exception ex){
            Toast.makeText(getApplicationContext(),"Lo siento! Se ha generado un error",Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }
    /**
     * Lists the stored contact aliases in a single-choice dialog. Picking one fills the form
     * through buscar_contacto. Database errors are swallowed, leaving the list empty.
     */
    private void MostrarLista() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contactos Registrados ");
        final ArrayAdapter< String > arrayAdapter = new ArrayAdapter< String >(this, android.R.layout.select_dialog_singlechoice);
        //TODO: Mostrando Contactos
        try {
            SQLiteDatabase db = new DBHelper(getApplicationContext()).getReadableDatabase();
            // Rows whose banco_destino is 'BanCaribeWEB' are excluded. An alias stored in several
            // rows appears once per row.
            Cursor c = db.rawQuery("SELECT nombre_alias FROM  contactosbanco where banco_destino<>'BanCaribeWEB'", null);
            if (c.moveToFirst()) {
                do {
                    arrayAdapter.add(String.valueOf(c.getString(c.getColumnIndex("nombre_alias"))));
                } while (c.moveToNext());
            }else{
                // The toast appears, but the dialog below is still shown, with an empty list.
                Toast.makeText(getApplicationContext(), "No ha registrado contactos", Toast.LENGTH_SHORT).show();
            }
            c.close();
            db.close();
        } catch (Exception ex) {
        }
        //TODO: Definiendo Botones
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The alias text is the only key passed on, so the lookup matches contacts by
                // alias.
                buscar_contacto(arrayAdapter.getItem(which).toString());
                Toast.makeText(getApplicationContext(), arrayAdapter.getItem(which).toString(), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }
    /**
     * Fills the ID, phone and three spinners from the contact rows with the given alias, again
     * excluding 'BanCaribeWEB' rows. Errors are shown as a toast of the exception message.
     */
    public void buscar_contacto(String nombrealias) {
        try {
            SQLiteDatabase db = new DBHelper(getApplicationContext()).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT nombre_alias,cedula_destino,operador_tlf_destino,tlf_destino,nacionalidad_destino,banco_destino FROM  contactosbanco WHERE nombre_alias=? and  banco_destino<>'BanCaribeWEB'", new String[]{nombrealias});
            if (c.moveToFirst()) {
                // Every matching row overwrites the form, so when an alias repeats, the last row
                // the cursor returns wins.
                do {
                    txt_cedula_banesco.setText(String.valueOf(c.getString(c.getColumnIndex("cedula_destino"))));
                    txt_tlf_banesco.setText(String.valueOf(c.getString(c.getColumnIndex("tlf_destino"))));
                    // The stored banco_destino must equal a spinner entry, ignoring case, such as
                    // "0134 banesco". Otherwise obtenerPosicionItem returns 0 and the first bank
                    // is selected.
                    spinnerbancobanesco.setSelection(obtenerPosicionItem(spinnerbancobanesco, String.valueOf(c.getString(c.getColumnIndex("banco_destino")))));
                    spinnernacionalidad.setSelection(obtenerPosicionItem(spinnernacionalidad, String.valueOf(c.getString(c.getColumnIndex("nacionalidad_destino")))));
                    spinneroperadorabanesco.setSelection(obtenerPosicionItem(spinneroperadorabanesco, String.valueOf(c.getString(c.getColumnIndex("operador_tlf_destino")))));
                } while (c.moveToNext());
            } else {
                Toast.makeText(getApplicationContext(), "No esta registrado esta persona agregala", Toast.LENGTH_SHORT).show();
            }
            c.close();
            db.close();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    //TODO: METODO PARA OBTENER POSICION
    public static int obtenerPosicionItem(Spinner spinner, String valor)
    {
        // Returned when no item matches, so an unknown value selects the first entry.
        int index = 0;

        // The loop does not stop at a match, so when two items are equal the later position is
        // returned.
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(valor)){
                index = i;
            }
        }
        return index;
    }
    /**
     * After a successful send, checks whether a contact already has the current ID, prefix, phone
     * and bank. If so, it goes straight to Principal; if not, it offers to save the recipient.
     */
    public void Buscar_Contacto(String cedula, String bancoreceptor) {
        try {
            SQLiteDatabase db = new DBHelper(getApplicationContext()).getReadableDatabase();
            Cursor c = db.rawQuery("SELECT cedula_destino FROM  contactosbanco WHERE cedula_destino=? AND operador_tlf_destino=? AND tlf_destino=? AND banco_destino=? order by id desc",
                    new String[]{txt_cedula_banesco.getText().toString(), codtlfelegido,
                            txt_tlf_banesco.getText().toString(), bancoreceptor});
            if (c.moveToFirst()) {
                do {
                    // The first match finishes this screen and opens Principal. The break stops
                    // the loop, so any further matches are not visited.
                    Intent principal = new Intent(this, Principal.class);
                    finish();
                    startActivity(principal);
                    break;
                } while (c.moveToNext());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Agregar contacto");
                builder.setMessage("¿Esta persona no esta agregada a tus contactos desea agregarla?");
                builder.setCancelable(false);
                // Agregamos los dos botones
                builder.setPositiveButton("Si Agregar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The add-contact screen is opened with the transfer's values as
                                // extras. This activity is not finished here, so it stays on the
                                // back stack.
                                Intent agregar = new Intent(getApplication(), Agregar_Contacto.class);
                                agregar.putExtra("cedula",txt_cedula_banesco.getText().toString());
                                agregar.putExtra("codigotlf",codtlfelegido);
                                agregar.putExtra("tlf",txt_tlf_banesco.getText().toString());
                                agregar.putExtra("nacionalidad",codnacionalidad);
                                agregar.putExtra("banco",bancoreceptor);
                                startActivity(agregar);
                            }
                        });

                builder.setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining finishes this screen and returns to Principal, the
                                // same as when the contact already exists.
                                Intent principal = new Intent(banesco.this, Principal.class);
                                finish();
                                startActivity(principal);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            c.close();
            db.close();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets nombrealias from the contacts with this ID, excluding 'BanCaribeWEB' rows. Errors are
     * swallowed and leave nombrealias unchanged.
     */
    public void Buscar_Nombre(String cedula) {
        try {
            SQLiteDatabase db = new DBHelper(getApplicationContext()).getReadableDatabase();
            // Ordering by id descending puts the newest matching contact first, which is the row
            // read below.
            Cursor c = db.rawQuery("SELECT nombre_alias FROM  contactosbanco WHERE cedula_destino=? and  banco_destino<>'BanCaribeWEB' order by id desc", new String[]{cedula});
            if (c.moveToFirst()) {
                // Se toma el alias del registro mas reciente
                nombrealias=String.valueOf(c.getString(c.getColumnIndex("nombre_alias")));
                while (c.moveToNext()) {
                }
            } else {
                // Used in the history row when the ID belongs to no saved contact.
                nombrealias="No registrado";
            }
            c.close();
            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Removes a send receiver still waiting for its result, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes the last registered send receiver. If it was never created or has already
            // unregistered itself after its result, the call throws and the exception is ignored.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
