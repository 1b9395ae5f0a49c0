/*
 * Builds a transfer form whose spinners and text fields are assembled into one SMS command, sent
 * through the platform SmsManager after an empty-field check and a confirmation dialog. The
 * transfer button copies the spinner values into fields. creardialogo asks the user to confirm,
 * and enviarsms sends the text and registers a receiver for the send result. On success the
 * receiver looks up the recipient's alias, writes a history row through DBHelper, and then,
 * through Buscar_Contacto, either opens Principal or offers to save the recipient as a contact.
 * The search button lists saved aliases from the contactosbanco table, and buscar_contacto refills
 * the form from the chosen alias.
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class banfan extends AppCompatActivity {

    Spinner spinneroperadora,spinnertipocedula,spinnertlfdestino,spinnercitipodestino,spinnerbanco;
    EditText cedulatitular,ceduladestino,telefonodestino,monto;
    /**
     * These fields are set on each transfer click. enviarsms, the send receiver and the contact
     * dialogs read them later, so their values always come from the latest click.
     */
    String nombrealias,tipoceduladestino,tipocedulatitular,operadora,codtlfelegidoTMP,codtlfelegido,bancoreceptor,codbanco;
    Button btn_afiliacion_banfanb,btntransferir_ban,btn_operaciones_banfan;
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageButton img_btn_buscar;
    /**
     * The transfer click handler sets one flag as it checks each required field.
     */
    boolean ValidoTelefono,Validocedulatitular,Validoceduladestino,ValidoMonto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banfan);

        setTitle("Banco BANFANB");

        //*********ADMOD***********************************************
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

// Get the ad view from the Activity layout.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
// Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //*************************************************************
        PackageManager pm = getPackageManager();
        // Devices without either telephony feature still get the whole form; the toast only warns
        // that sending may fail.
        boolean isPhone = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
        if(!isPhone)
            Toast.makeText(this,
                    "Lo sentimos, tu dispositivo probablemente no pueda enviar SMS...",
                    Toast.LENGTH_SHORT).show();

        cedulatitular=(EditText) findViewById(R.id.txtcedulatitular);
        ceduladestino=(EditText) findViewById(R.id.txtceduladestino);
        telefonodestino=(EditText) findViewById(R.id.txttfldestinatario);
        monto=(EditText) findViewById(R.id.txt_montoBan);

        btn_operaciones_banfan = (Button) findViewById(R.id.btn_operaciones_banfan);
        btntransferir_ban = (Button) findViewById(R.id.btn_transferir_ban);
        btn_afiliacion_banfanb=(Button) findViewById(R.id.btn_afiliacion_banfanb);
        img_btn_buscar=(ImageButton) findViewById(R.id.img_btn_buscar);
        spinneroperadora = (Spinner) findViewById(R.id.spinneroperadortitular);
        spinnertipocedula = (Spinner) findViewById(R.id.spinnertipocedula);
        spinnertlfdestino = (Spinner) findViewById(R.id.spinnertlfdestino);
        spinnercitipodestino = (Spinner) findViewById(R.id.spinnerceduladestino);
        spinnerbanco = (Spinner) findViewById(R.id.spinnerbanco);


        // Each bank entry starts with a four-digit code followed by a space, and the transfer
        // handler cuts the code from that entry text.
        String[] OPERADORA = new String[]{"Movistar","Movilnet","Digitel"};
        String[] TIPOCEDULA = new String[]{"V","E"};
        // The prefixes keep a leading zero. enviarsms drops it from the SMS, but the history row
        // and the contact lookups keep it.
        String[] CODIGOTLF = new String[]{"0424","0414","0416","0426","0412"};
        String[] LISTABANCOS = new String[]{"0102 Banco de Venezuela",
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

        ArrayAdapter<String> adaptadoroperadora =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, OPERADORA);

        ArrayAdapter<String> adaptadortipocedula =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, TIPOCEDULA);

        ArrayAdapter<String> adaptadorcodigotlf =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, CODIGOTLF);
        ArrayAdapter<String> adaptadortipocedula2 =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, TIPOCEDULA);
        ArrayAdapter<String> adaptadortbanco =
                new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, LISTABANCOS);


        spinneroperadora.setAdapter(adaptadoroperadora);
        spinnertipocedula.setAdapter(adaptadortipocedula);
        spinnertlfdestino.setAdapter(adaptadorcodigotlf);
        spinnercitipodestino.setAdapter(adaptadortipocedula2);
        spinnerbanco.setAdapter(adaptadortbanco);


        btntransferir_ban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spinner values are captured into fields at click time because the
                // confirmation dialog, enviarsms and the later send receiver read these fields,
                // not the spinners.
                bancoreceptor = spinnerbanco.getItemAtPosition(spinnerbanco.getSelectedItemPosition()).toString();
                codtlfelegido=spinnertlfdestino.getItemAtPosition(spinnertlfdestino.getSelectedItemPosition()).toString();
                tipoceduladestino=spinnercitipodestino.getItemAtPosition(spinnercitipodestino.getSelectedItemPosition()).toString();
                operadora=spinneroperadora.getItemAtPosition(spinneroperadora.getSelectedItemPosition()).toString();
                tipocedulatitular=spinnertipocedula.getItemAtPosition(spinnertipocedula.getSelectedItemPosition()).toString();
                // Takes characters 1 to 3 of the bank entry and drops the leading digit, so "0102
                // ..." gives "102" and "0191 ..." gives "191".
                codbanco=bancoreceptor.substring(1,4);

                // Stops at the first empty field
                if (telefonodestino.getText().toString().isEmpty()){
                    telefonodestino.setError("Telefono vacio");
                    ValidoTelefono=false;
                    return;
                }else {
                    ValidoTelefono=true;
                }
                if (cedulatitular.getText().toString().isEmpty()){
                    cedulatitular.setError("Cedula vacia");
                    Validocedulatitular=false;
                    return;
                }else{
                    Validocedulatitular=true;
                }
                if (ceduladestino.getText().toString().isEmpty()){
                    ceduladestino.setError("Cedula destinatario vacia");
                    Validoceduladestino=false;
                    return;
                }else {
                    Validoceduladestino=true;
                }
                if (monto.getText().toString().isEmpty()){
                    monto.setError("Monto vacio");
                    ValidoMonto=false;
                    return;
                }else {
                    ValidoMonto=true;
                }

                // This line is reached only after all four checks have set their flags to true, so
                // the confirmation dialog opens only when every field has text.
                if (Validocedulatitular && ValidoMonto && ValidoTelefono && Validoceduladestino){
                    creardialogo();
                }

            }
        });

        // Opens the history screen with "BANFANB" under the extra key "banco".
        btn_operaciones_banfan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("banco", "BANFANB");
                Intent operaciones = new Intent(banfan.this,historial_venezuela.class);
                operaciones.putExtras(b);
                startActivity(operaciones);

            }
        });
        btn_afiliacion_banfanb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(banfan.this);
                dialog.setContentView(R.layout.afiliacion_banfanb);
                dialog.setTitle("Como me afilio?");
                dialog.show();
            }
        });
        img_btn_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MostrarLista();
            }
        });

    }

    /**
     * Sits between validation and sending. Because setCancelable(false) is set, the user must
     * press one of the two buttons. Only the positive button calls enviarsms, and Cancelar just
     * closes the dialog.
     */
    public void creardialogo (){
        AlertDialog.Builder alertd = new AlertDialog.Builder(banfan.this);
        alertd.setTitle("Importante");
        alertd.setMessage("¿Esta seguro de Realizar la Operacion?");
        alertd.setCancelable(false);
        alertd.setPositiveButton("Si Transferir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enviarsms();

            }
        });
        alertd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertd.show();

    }
    /**
     * Builds the text from fields captured by the transfer click, so it must run after that
     * handler has set codtlfelegido, tipocedulatitular, tipoceduladestino, operadora and codbanco.
     * The progress dialog stays up until the receiver handles a known result code and dismisses
     * it.
     */
    public void enviarsms(){
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        // Drops the leading zero of the prefix: "0414" with the number "1234567" becomes
        // "4141234567" in the SMS.
        codtlfelegidoTMP=codtlfelegido.substring(1,4);
        String telefonodestinocompleto=codtlfelegidoTMP+telefonodestino.getText().toString();
        String montocompleto=monto.getText().toString();
        String cedulaorigencompleta=tipocedulatitular+cedulatitular.getText().toString();
        String ceduladestinocompleta=tipoceduladestino+ceduladestino.getText().toString();

        //***************Envio de smS********************************************
        final String SENT = "SMS_SENT";

        // The command is space separated and the amount gets two zeros appended. For example,
        // titular V12345678, phone 4141234567, destination E87654321, bank 102 and amount 150 give
        // "banfp2p V12345678 4141234567 E87654321 102 15000".
        String MESSAGE = "banfp2p "+cedulaorigencompleta+" "+telefonodestinocompleto+" "+ceduladestinocompleta+" "+codbanco+" "+montocompleto+"00";
        String numeroLlamada;

        // Movilnet sends to one short code and the other two operators send to the other. The
        // choice follows the titular operator spinner, not the destination prefix.
        if (operadora.equals("Movilnet")){
            numeroLlamada = "78900";
        }else{
            numeroLlamada = "326200";
        }

        // The platform broadcasts this SENT intent after its send attempt, and the receiver
        // registered below listens for it.
        PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(SENT), 0);

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(numeroLlamada, null, MESSAGE, sentPI, null);

        // ---When the SMS has been sent---
        registerReceiver(receptor_envio = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                banfan.this.unregisterReceiver(this);
                // Only the five listed result codes show a message and dismiss the progress
                // dialog; any other code leaves the dialog showing.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        Toast.makeText(getApplicationContext(), "SMS enviado, Se esta enviado la transferencia, le llegara un mensaje si se hace efectiva",
                                Toast.LENGTH_LONG).show();
                        // Timestamp text split by fixed offsets: day 0-2, month 2-4, year 4-8,
                        // hour 8-10 and minute 10-12. The hour comes from "HH", the 24-hour field.
                        String fechahora = new SimpleDateFormat("ddMMyyyyHHmmssSS").format(new Date());
                        String fecha=fechahora.substring(0,2)+"/"+fechahora.substring(2,4)+"/"+fechahora.substring(4,8);
                        String hora=fechahora.substring(8,10)+":"+fechahora.substring(10,12);
                        // Buscar_Nombre must run before the insert because it sets nombrealias,
                        // which the history row stores. When no contact matches, the alias is "No
                        // registrado".
                        DBHelper db=new DBHelper(context);
                        // The history row keeps the full prefix, so "0414" and "1234567" give
                        // "04141234567".
                        String telefonocompleto=codtlfelegido+telefonodestino.getText().toString();
                        Buscar_Nombre(ceduladestino.getText().toString());
                        db.Insertarhistorial("BANFANB",ceduladestino.getText().toString(),nombrealias,telefonocompleto,monto.getText().toString(),fecha,hora,bancoreceptor);
                        // Runs after the insert. It either finishes this screen and opens
                        // Principal, or asks whether to save the recipient as a contact.
                        Buscar_Contacto(ceduladestino.getText().toString(),bancoreceptor);
                        pDialog.dismiss();

                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se hizo la transferencia, intente de nuevo",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(getApplicationContext(), "Error al solicitar saldo",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                        break;
                }
            }
        }, new IntentFilter(SENT));

    }

    /**
     * Matches the recipient on ID number, full phone prefix, number and bank. The bank is compared
     * against the whole spinner entry, such as "0102 ...", not against the three-digit code.
     */
    public void Buscar_Contacto(String codigocedula,String bancos){
        try {
            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase BD=admin.getReadableDatabase();
            Cursor FILA = BD.rawQuery("SELECT cedula_destino FROM  contactosbanco WHERE cedula_destino=? AND operador_tlf_destino=? AND tlf_destino=? AND banco_destino=? order by id desc",
                    new String[]{codigocedula, codtlfelegido, telefonodestino.getText().toString(), bancos});
            // One match is enough: the loop leaves on its first row, after finishing this screen
            // and starting Principal.
            if (FILA.moveToFirst()){
                do{
                    Intent principal = new Intent(banfan.this,Principal.class);
                    finish();
                    startActivity(principal);
                    break;

                }
                while(FILA.moveToNext());
            }else {
                // With no match, this dialog offers to open Agregar_Contacto prefilled from the
                // form. Cancelling goes to Principal, while accepting leaves this screen open
                // underneath.
                AlertDialog.Builder alertd = new AlertDialog.Builder(banfan.this);
                alertd.setTitle("Agregar contacto");
                alertd.setMessage("¿Esta persona no esta agregada a tus contactos desea agregarla?");
                alertd.setCancelable(false);
                alertd.setPositiveButton("Si Agregar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the prefix with its leading zero and the whole bank entry, the
                        // same forms that the contact query matches on.
                        Intent agregar = new Intent(getApplication(), Agregar_Contacto.class);
                        agregar.putExtra("cedula",ceduladestino.getText().toString());
                        agregar.putExtra("codigotlf",codtlfelegido);
                        agregar.putExtra("tlf",telefonodestino.getText().toString());
                        agregar.putExtra("nacionalidad",tipoceduladestino);
                        agregar.putExtra("banco",bancoreceptor);
                        startActivity(agregar);

                    }
                });
                alertd.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent principal = new Intent(banfan.this,Principal.class);
                        finish();
                        startActivity(principal);

                    }
                });

                alertd.show();
            }
            // The cursor is closed even while a dialog is showing, because the dialog callbacks
            // read the form, not the cursor.
            FILA.close();
            BD.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sets the shared nombrealias field that the history insert reads, leaving out rows whose bank
     * is the excluded web entry. If the query throws, the catch is empty and nombrealias keeps its
     * previous value.
     */
    public void Buscar_Nombre(String codigocedula){
        try {
            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase BD=admin.getReadableDatabase();
            Cursor FILA = BD.rawQuery("SELECT nombre_alias FROM  contactosbanco WHERE cedula_destino=? and banco_destino<>'BanCaribeWEB' order by id desc",
                    new String[]{codigocedula});
            if (FILA.moveToFirst()){
                // Keeps the alias of the most recent matching row
                nombrealias= String.valueOf(FILA.getString(FILA.getColumnIndex("nombre_alias")));
                while(FILA.moveToNext()){
                }
            }else {
                nombrealias="No registrado";
            }
            FILA.close();
            BD.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a single-choice list of saved aliases, leaving out the web bank entry, with one item
     * per row, so duplicate aliases appear more than once. Picking an item passes its alias text
     * to buscar_contacto.
     */
    private void MostrarLista() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contactos Registrados ");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.select_dialog_singlechoice);

        try {

            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase BD=admin.getReadableDatabase();
            Cursor FILA = BD.rawQuery("SELECT nombre_alias FROM  contactosbanco where banco_destino<>'BanCaribeWEB'", null);
            if (FILA.moveToFirst()){
                do{
                    String nombrealias= String.valueOf(FILA.getString(FILA.getColumnIndex("nombre_alias")));
                    arrayAdapter.add(nombrealias);

                }
                while(FILA.moveToNext());
            }else {

                // The toast appears, but the dialog below still opens with no items.
                Toast.makeText(getApplicationContext(),"No ha registrado contactos",Toast.LENGTH_SHORT).show();
            }
            FILA.close();
            BD.close();
        } catch (Exception e) {
        }

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // which is the position in the adapter, in query order, so it maps straight to the alias
        // text that is passed on.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                buscar_contacto(arrayAdapter.getItem(which).toString());
                Toast.makeText(getApplicationContext(),arrayAdapter.getItem(which).toString(),Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();
    }


    /**
     * Fills the destination ID, phone and bank from rows with this alias. When several rows share
     * the alias, the last row read wins. Exceptions are swallowed, so the form is left as it was.
     * The ID type and phone prefix are selected too.
     */
    public void buscar_contacto(String nomalias){
        try {
            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase BD=admin.getReadableDatabase();
            Cursor FILA = BD.rawQuery("SELECT nombre_alias,cedula_destino,operador_tlf_destino,tlf_destino,nacionalidad_destino,banco_destino FROM  contactosbanco WHERE nombre_alias=? and  banco_destino<>'BanCaribeWEB'",
                    new String[]{nomalias});
            if (FILA.moveToFirst()){
                do{
                    String cedula= String.valueOf(FILA.getString(FILA.getColumnIndex("cedula_destino")));
                    String banco_destino= String.valueOf(FILA.getString(FILA.getColumnIndex("banco_destino")));
                    String telefono=String.valueOf(FILA.getString(FILA.getColumnIndex("tlf_destino")));

                    ceduladestino.setText(cedula);
                    telefonodestino.setText(telefono);
                    // The spinner selections go through obtenerPosicionItem. A stored value that
                    // is not in the list, including the text "null" that String.valueOf gives for
                    // a missing column, selects the first item.
                    spinnerbanco.setSelection(obtenerPosicionItem(spinnerbanco,banco_destino));
                    spinnertlfdestino.setSelection(obtenerPosicionItem(spinnertlfdestino,String.valueOf(FILA.getString(FILA.getColumnIndex("operador_tlf_destino")))));
                    spinnercitipodestino.setSelection(obtenerPosicionItem(spinnercitipodestino,String.valueOf(FILA.getString(FILA.getColumnIndex("nacionalidad_destino")))));



                }
                while(FILA.moveToNext());
            }else {

                Toast.makeText(getApplicationContext(),"No esta registrado esta persona agregala",Toast.LENGTH_SHORT).show();
            }
            FILA.close();
            BD.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the position of the last item whose text equals valor, ignoring case. Returns 0 when
     * nothing matches, which is indistinguishable from a match on the first item.
     */
    public static int obtenerPosicionItem(Spinner spinner, String valor) {
        int posicion = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            // equalsIgnoreCase returns false for a null valor, so a null search also ends at
            // position 0.
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(valor)) {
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
            // When the receiver has already removed itself after its result, this call throws
            // IllegalArgumentException, and the empty catch absorbs it.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
