/*
 * Runs bank operations by text message: each SMS operation sends one fixed-format message to 22741
 * through SmsManager and reports the send outcome in a toast. Most buttons lead through choice or
 * confirmation dialogs into one of eight send methods. Each of those shows a progress dialog,
 * sends, and registers a one-shot receiver for the "SMS_SENT" broadcast that its PendingIntent
 * fires. Transfers must pass transferir, creardialogo and Transferirdesde in that order. A
 * successful transfer is written to history through DBHelper, and the screen is then replaced by
 * Principal. The fields pDialog and receptor_envio are shared by all sends and hold only the
 * latest one.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every view is looked up once in onCreate and then read directly by the click handlers and send
 * methods, so those only work after onCreate has assigned these fields.
 */
public class operaciones_bancaribe extends AppCompatActivity {

    Button btn_recargar_saldo_tlf,btn_agregar_contacto_bancaribe;
    /**
     * Boxed flags that stay null until transferir runs; transferir returns as soon as one is set
     * false, so its final check only ever sees both true.
     */
    Boolean ValidoAlias,ValidoMonto;
    Spinner spinner,spiner_tlf_recarga;
    TextView alias,monto,tlfrecarga;
    Button btnoperacionesbancaribe,btn_transferir,btn_bancaribe_web,btn_afiliar_bancaribe;
    Button btn_saldo_cuentas,Btn_saldo_TC;
    ImageButton btn_buscar_contacto;
    /**
     * Replaced by each send method; the receivers read this field when their outcome arrives, so
     * they dismiss whichever progress dialog was created most recently.
     */
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    /**
     * Text of the selected transfer-type spinner item, copied by transferir; enviarsmsCorriente
     * and enviarsmsAhorros map it to a message keyword, and their success path stores it as the
     * last history argument.
     */
    String otros_terceros;
    /**
     * Banner view from the layout that receives the ad request in onCreate.
     */
    private AdView mAdView;
    //comienza programa
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below; without it they return null
        // and the first listener setup throws NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operaciones_bancaribe);
        setTitle("Bancaribe");
        // Initializes the Google Mobile Ads SDK with the app id before the banner asks for an ad.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        // The request is built with default options, and loadAd fetches asynchronously, so the
        // screen does not wait for the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //botones generales
        btn_saldo_cuentas = (Button) findViewById(R.id.Btn_saldo_cuenta_bancaribe);
        btn_recargar_saldo_tlf = (Button) findViewById(R.id.btn_recarga);
        Btn_saldo_TC = (Button)findViewById(R.id.Btn_saldo_tarjeta_bancaribe);
        btn_agregar_contacto_bancaribe =(Button) findViewById(R.id.btn_contacto_bancaribe);
        //Spinner
        spinner = (Spinner)  findViewById(R.id.spinner);
        spiner_tlf_recarga = (Spinner) findViewById(R.id.spinner_tlf_recarga);
        //Cajas de texto
        alias = (TextView) findViewById(R.id.txt_Alias_bancaribe);
        monto = (TextView) findViewById(R.id.txt_monto_bancaribe);
        tlfrecarga = (TextView)findViewById(R.id.txt_tlf_recargar) ;
        //botones de operaciones
        btnoperacionesbancaribe = (Button) findViewById(R.id.Btn_operaciones_Bancaribe);
        btn_transferir = (Button) findViewById(R.id.Btn_transferir_bancaribe);
        btn_bancaribe_web = (Button) findViewById(R.id.Btn_bancaribe_web);
        btn_afiliar_bancaribe = (Button) findViewById(R.id.btn_afiliar_bancaribe);
        btn_buscar_contacto =(ImageButton)findViewById(R.id.btn_buscar_contacto);
        //agregar datos spinner

        String [] opciones = {"A terceros Bancaribe","Otros Bancos","Transferencias a cuentas propias"};
        // With no separate drop-down resource set, ArrayAdapter uses simple_spinner_item both for
        // the closed spinner and for its list rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,opciones);
        spinner.setAdapter(adapter);
        // The chosen prefix is joined straight onto the typed number in the recharge message, with
        // no separator: 0414 and 1234567 give 04141234567.
        String [] prefijos = {"0412","0414","0424"};
        ArrayAdapter<String> adapterprefijos = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,prefijos);
        spiner_tlf_recarga.setAdapter(adapterprefijos);
        //ACCIONES A realizar

        //agregar contacto
        btn_agregar_contacto_bancaribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for saving a new contact; this activity stays on the back stack
                // underneath.
                Intent intent=new Intent(operaciones_bancaribe.this, agregar_contacto_bancaribe.class);
                startActivity(intent);
            }
        });
        //saldo
        btn_saldo_cuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the account-type dialog; the message itself is sent from that
                // dialog's button handlers.
                PreguntartipocuentaSaldo();
            }
        });
        //saldo TC
        Btn_saldo_TC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Card balance needs no input fields, so the card-type dialog opens at once.
                PreguntartipocuentaTC();
            }
        });
        //transferencias
        btn_transferir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, a confirmation dialog and an account-type dialog all come before any
                // message is sent.
                transferir();
            }
        });
        //banca web
        btn_bancaribe_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to start the target, such as ActivityNotFoundException when nothing
                // handles ACTION_VIEW, is caught and ignored, so the tap then has no visible
                // effect.
                try{
                    // API 21 and later start an in-app activity; older versions open the fixed
                    // login address in whatever browser the system picks for ACTION_VIEW.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent= new Intent(operaciones_bancaribe.this,bancaribe.class);
                        startActivity(intent);

                    }else {
                        Uri uri = Uri.parse("https://www3.bancaribe.com.ve/mio/movil/login.jsp");
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(launchBrowser);
                    }
                }catch (Exception e)
                {

                }

            }
        });
        //historial
        btnoperacionesbancaribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen receives the bank under the key "banco", with the same fixed
                // label that the transfer success path writes into each history row.
                Bundle enviar_datos = new Bundle();
                enviar_datos.putString("banco","BanCaribe");
                Intent historial = new Intent(operaciones_bancaribe.this, historial_venezuela.class);
                historial.putExtras(enviar_datos);
                startActivity(historial);
            }
        });
        //ayuda de afiliacion
        btn_afiliar_bancaribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A plain Dialog with only the help layout and no buttons; back or a tap outside
                // closes it.
                Dialog dialog =new Dialog(operaciones_bancaribe.this);
                dialog.setContentView(R.layout.afiliacion_bancaribe);
                dialog.setTitle("Como me afilio?");
                dialog.show();



            }
        });
        //recarga
        btn_recargar_saldo_tlf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; length and digits are not checked, and the text
                // goes into the message exactly as typed.
                if (tlfrecarga.getText().toString().isEmpty()) {
                    tlfrecarga.setError("Telefono vacio");

                }else {
                    // The account-type dialog opens only after the phone field passes, so the
                    // recharge methods can assume it is non-empty.
                    PreguntartipocuentaRecarga();
                }
            }
        });
        //buscar contacto
        btn_buscar_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills a list from saved contacts; picking one copies its alias into the alias
                // field.
                MostrarLista();
            }
        });


    }//finaliza ONCREATE
    
    /**
     * Asks which account to query: "Corriente" sends the body "CC" through
     * pedirsaldocuentacorriente, and "Ahorros" sends "CA" through pedirsaldocuentaahorro. The
     * dialog is cancelable, so back or an outside tap closes it without sending.
     */
    public  void  PreguntartipocuentaSaldo()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("¿Deseas consultar que tipo de cuenta?");
        builder.setCancelable(true);
        builder.setPositiveButton("Corriente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pedirsaldocuentacorriente();
            }
        });
        builder.setNeutralButton("Ahorros", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pedirsaldocuentaahorro();
            }
        });
        builder.show();
    }
    
    /**
     * Visa, on the positive button, sends "CV" through pedirsaldovisa; Master, on the negative
     * button, sends "CM" through pedirsaldomaster. Cancelling sends nothing.
     */
    public  void  PreguntartipocuentaTC()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("¿Cual Tipo TC Deseas Consultar?");
        builder.setCancelable(true);
        builder.setPositiveButton("Visa", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pedirsaldovisa();
            }
        });
        builder.setNegativeButton("Master", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pedirsaldomaster();
            }
        });
        builder.show();
    }

    /**
     * Picks the account the recharge is paid from: "Corriente" ends the message with " CC" and
     * "Ahorros" with " CA". It is reached only after the phone field was found non-empty.
     */
    public  void  PreguntartipocuentaRecarga()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("¿Deseas Recargar desde que tipo de cuenta?");
        builder.setCancelable(true);
        builder.setPositiveButton("Corriente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Recargarsaldocuentacorriente();
            }
        });
        builder.setNeutralButton("Ahorros", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Recargarsaldocuentaahorro();
            }
        });
        builder.show();
    }



    //saldo cuenta
    public void pedirsaldocuentacorriente() {
        // Sends the fixed body "CC" and waits for the send outcome. The progress dialog shows
        // before the send and is closed by the receiver when the outcome arrives, or by the catch
        // below if anything throws.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        // Cancelable so the user can close it by hand if no listed outcome code ever dismisses it.
        pDialog.setCancelable(true);
        pDialog.show();
        // Inside the try, a PendingIntent with action "SMS_SENT", request code 0 and flags 0 is
        // handed to sendTextMessage; because the Intent and request code are identical in every
        // send method, the system returns the same PendingIntent each time. No delivery-report
        // intent is passed, so only the sent outcome is observed.
        try
        {

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,"CC",enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                // A new anonymous receiver is created per send; it reads the current pDialog field
                // and shows toasts through the application context.
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters itself before anything else, so each receiver handles at most
                    // one broadcast even when later sends fire the same action.
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    // getResultCode holds the outcome the platform set on the sent broadcast. A
                    // code outside the listed cases shows no toast and leaves the progress dialog
                    // open.
                    switch (getResultCode()) {
                        // RESULT_OK means the message left the phone; the balance itself arrives
                        // later as a separate incoming text that this screen does not read.
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara el saldo es un mensaje de texto", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        // Each failure case below only informs the user and closes the dialog;
                        // nothing is retried.
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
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
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            // Kept so onDestroy can remove the receiver if the screen closes before the outcome
            // arrives; a newer send overwrites it, so only the latest receiver is tracked.
            receptor_envio = receiver;

        } catch (Exception e) {
            // Covers any exception from sending or registering, such as the SecurityException
            // sendTextMessage raises without the SEND_SMS permission; the user gets a generic
            // toast and the progress dialog closes.
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin saldo cuenta

    //saldo cuenta
    public void pedirsaldocuentaahorro() {
        // Same flow as pedirsaldocuentacorriente; only the body differs, "CA" instead of "CC".
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,"CA",enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        // Outcome handling matches the current-account query case for case,
                        // including the shared toast texts.
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara el saldo es un mensaje de texto", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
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
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin saldo cuenta

    //saldo tc visa
    public void pedirsaldovisa() {
        // Same send-and-wait flow with the body "CV"; the toasts reuse the account-balance
        // wording.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,"CV",enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara el saldo es un mensaje de texto", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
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
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin saldo tc visa

    //saldo tc master
    public void pedirsaldomaster() {
        // Same send-and-wait flow with the body "CM", the last of the four balance queries.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,"CM",enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara el saldo es un mensaje de texto", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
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
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin saldo tc master

    //transferir
    public void transferir()
    {
        // Reads the spinner text first, so the send methods later use the transfer type that was
        // selected when Transferir was tapped.
        otros_terceros = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
        // Checks run in order and stop at the first empty field, so at most one error mark is set
        // per tap; a value made only of spaces is not empty and passes.
        if (alias.getText().toString().isEmpty()) {
            alias.setError("Alias vacio");
            ValidoAlias=false;
            return;
        }else {
            ValidoAlias=true;
        }
        // The amount is not parsed or range-checked; it goes into the message as typed.
        if (monto.getText().toString().isEmpty()) {
            monto.setError("Monto vacio");
            ValidoMonto=false;
            return;
        }else {
            ValidoMonto=true;
        }
        // Both flags are true whenever this point is reached, because each false branch returned
        // above.
        if (ValidoAlias && ValidoMonto) {
            creardialogo();
        }
    }

    //transferencia desde
    public void Transferirdesde ()
    {
        // Chooses the source account after the user confirmed; "Corriente" calls
        // enviarsmsCorriente and "Ahorro" calls enviarsmsAhorros.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("Tipo de cuenta desde la que desea Transferir");
        // Not cancelable and with no cancel button, so after confirming, the user must pick one of
        // the two accounts to leave the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Corriente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enviarsmsCorriente();
            }
        });
        builder.setNegativeButton("Ahorro", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                enviarsmsAhorros();
            }
        });

        builder.show();

    }
    //dialogo
    public void  creardialogo()
    {
        // First confirmation step of a transfer; only "Si Transferir" moves on to Transferirdesde.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Importante");
        builder.setMessage("¿Esta seguro de Realizar la Operacion?");
        // Back and outside taps are ignored, so the user must answer with one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Si Transferir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Transferirdesde();
            }

        });
        // An AlertDialog button dismisses the dialog on its own, so the empty handler is enough to
        // abandon the transfer with nothing sent.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }

        });
        builder.show();

    }



    //Transferir desde cuenta corriente
    public void enviarsmsCorriente() {
        // Builds the transfer message from the spinner choice, alias and amount, and sends it with
        // " CC" as the account suffix. On a successful send it records the transfer and returns to
        // Principal.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {
            // This starting value survives only if otros_terceros matches none of the three
            // spinner strings; with the options set in onCreate, each one matches a branch.
            String tipo_trans="A terceros Bancaribe";
            if (otros_terceros.equals("A terceros Bancaribe")) {
                tipo_trans= "TransT";
            } else if (otros_terceros.equals("Otros Bancos")) {
                tipo_trans= "TransO";
            }else if (otros_terceros.equals("Transferencias a cuentas propias")) {
                tipo_trans= "TransP";
            }
            // Fields are joined with single spaces: choosing "Otros Bancos" with alias ABC and
            // amount 150 gives "TransO ABC 150 CC".
            String mensaje= tipo_trans+" "+alias.getText().toString()+" "+monto.getText().toString()+" CC";

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,mensaje,enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        // Only a successful send leads to a history row and to leaving the screen;
                        // every failure case keeps the user here with the entered data.
                        case Activity.RESULT_OK:
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "SMS enviado, Espere la respuesta del banco en un mensaje de Texto", Toast.LENGTH_LONG).show();
                            // The pattern gives fixed-width digits. Characters 0–2 are the day,
                            // 2–4 the month, 4–8 the year, 8–10 the hour and 10–12 the minutes, so
                            // "ddMMyyyy…" becomes "dd/MM/yyyy". "HH" is the 0–23 hour.
                            String fechaformat = new SimpleDateFormat("ddMMyyyyHHmmssSS").format(new Date());
                            String Fecha=fechaformat.substring(0,2)+"/"+fechaformat.substring(2,4)+"/"+fechaformat.substring(4,8);
                            // Only hour and minutes are kept; the seconds and fractional digits
                            // that the pattern also produces are left unused.
                            String Hora=fechaformat.substring(8,10)+":"+fechaformat.substring(10,12);
                            // The helper is opened with the receiver's context argument; alias and
                            // amount are read from the fields again at this moment, not taken from
                            // the sent message.
                            DBHelper base= new DBHelper(context);

                            // Argument order: the fixed bank label, a dashed placeholder, the
                            // alias, another dashed placeholder, the amount, the date, the time
                            // and the transfer-type text.
                            base.Insertarhistorial("BanCaribe","---------",alias.getText().toString(),"---------",monto.getText().toString(),Fecha,Hora,otros_terceros);
                            Intent principal= new Intent(operaciones_bancaribe.this, Principal.class);
                            // finish comes before startActivity; a finishing activity can still
                            // start another, and Principal becomes the visible screen while this
                            // one is destroyed, which runs onDestroy.
                            finish();
                            startActivity(principal);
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
                            Toast.makeText(getApplicationContext(), "Error en la solicitud", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                    }
                }
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin transferir desde cuenta corriente

    //Transferir desde cuenta de ahorro
    public void enviarsmsAhorros() {
        // Same transfer flow as enviarsmsCorriente; the message ends in " CA" instead of " CC",
        // and the history row is identical because it does not record the account.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {
            String tipo_trans="A terceros Bancaribe";
            if (otros_terceros.equals("A terceros Bancaribe")) {
                tipo_trans= "TransT";
            } else if (otros_terceros.equals("Otros Bancos")) {
                tipo_trans= "TransO";
            }else if (otros_terceros.equals("Transferencias a cuentas propias")) {
                tipo_trans= "TransP";
            }
            // Example: the first spinner option with alias ABC and amount 150 gives "TransT ABC
            // 150 CA".
            String mensaje= tipo_trans+" "+alias.getText().toString()+" "+monto.getText().toString()+" CA";

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,mensaje,enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "SMS enviado, Espere la respuesta del banco en un mensaje de Texto", Toast.LENGTH_LONG).show();
                            // Date and time are sliced from this string exactly as in the
                            // current-account path, giving the dd/MM/yyyy and HH:mm forms stored
                            // in history.
                            String fechaformat = new SimpleDateFormat("ddMMyyyyHHmmssSS").format(new Date());
                            String Fecha=fechaformat.substring(0,2)+"/"+fechaformat.substring(2,4)+"/"+fechaformat.substring(4,8);
                            String Hora=fechaformat.substring(8,10)+":"+fechaformat.substring(10,12);
                            DBHelper base= new DBHelper(context);

                            // Same argument order as the current-account insert; nothing here
                            // marks which account paid.
                            base.Insertarhistorial("BanCaribe","---------",alias.getText().toString(),"---------",monto.getText().toString(),Fecha,Hora,otros_terceros);
                            Intent principal= new Intent(operaciones_bancaribe.this, Principal.class);
                            finish();
                            startActivity(principal);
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
                            Toast.makeText(getApplicationContext(), "Error intente de nuevo", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                    }
                }
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //fin transferir desde cuenta de ahorro


    //Recargar saldo de celular de cuenta corriente
    public void Recargarsaldocuentacorriente() {
        // Sends the recharge request from the current account and only reports the send outcome;
        // as the success toast tells the user, the amount is chosen later by replying to an
        // incoming text.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS para recarga Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {
            // The message is "R", a space, the prefix and number with no gap, then " CC": prefix
            // 0414 and number 1234567 give "R 04141234567 CC".
            String mensaje= "R "+spiner_tlf_recarga.getItemAtPosition(spiner_tlf_recarga.getSelectedItemPosition()).toString()+tlfrecarga.getText().toString()+ " CC";

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,mensaje,enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            // Success only confirms that the message left; no history row is
                            // written for recharges.
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara un mensaje de texto preguntando por el monto a recargar y responda con la letra correspondiente al monto deseado", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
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
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //Recargar saldo de celular de cuenta corriente

    //Recargar saldo de celular de cuenta ahorro
    public void Recargarsaldocuentaahorro() {
        // Same recharge flow with the " CA" account suffix; its failure toasts name the recharge
        // instead of the balance query.
        pDialog = new ProgressDialog(operaciones_bancaribe.this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try
        {
            // Example: prefix 0424 and number 7654321 give "R 04247654321 CA".
            String mensaje= "R "+spiner_tlf_recarga.getItemAtPosition(spiner_tlf_recarga.getSelectedItemPosition()).toString()+tlfrecarga.getText().toString()+ " CA";

            // almacenar el sms enviado
            PendingIntent enviarpendiente = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0);
            //obtener instancia de administrador de sms
            SmsManager sms = SmsManager.getDefault();
            // enviar sms
            sms.sendTextMessage("22741",null,mensaje,enviarpendiente,null);
            //retornar estado de envio
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_bancaribe.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara un mensaje de texto preguntando por el monto a recargar y responda con la letra correspondiente al monto deseado", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo Recargar saldo intente de nuevo", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(getApplicationContext(), "Error al solicitar Recarga", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                    }
                }
            };
            // inscribir receptor de broadcast enviados cuando se registren
            registerReceiver(receiver, new IntentFilter("SMS_SENT"));
            receptor_envio = receiver;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
            pDialog.dismiss();

        }
    } //Recargar saldo de celular de cuenta ahorro


    //buscar contacto
    private void MostrarLista() {

        // Lists saved contact aliases in a single-choice dialog; picking one passes it to
        // buscar_contacto, which writes the alias field.
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("Contactos Registrados ");
        // Declared final so the item click handler below can read the tapped entry back from it.
        final  ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
        try {
            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase db=admin.getReadableDatabase();
            // The filter value is bound as a query argument, so only rows whose banco_destino
            // equals this exact string are listed.
            String [] val= {"BanCaribeWEB"};
            Cursor cursor=db.rawQuery("SELECT nombre_alias FROM  contactosbanco where banco_destino=?",val);
            // moveToFirst is false for an empty result; the toast shows, but the dialog still
            // opens with no items, leaving only Cancelar.
            if (cursor.moveToFirst())
            {
                do {
                    arrayAdapter.add(String.valueOf(cursor.getString(cursor.getColumnIndex("nombre_alias"))));
                }while (cursor.moveToNext());
            }else {
                Toast.makeText(getApplicationContext(), "No ha registrado contactos",Toast.LENGTH_SHORT).show();
            }
            // Cursor and database are closed once the rows are copied into the adapter, which
            // holds its own strings.
            cursor.close();
            db.close();
        }catch (Exception e)
        {

        }
        // Any database error above is swallowed, so the dialog still opens with the rows added
        // before it; Cancelar just closes it.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // setAdapter makes each row tappable, and which is the tapped row's position in
        // arrayAdapter.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list dialog closes after the tap, and the alias toast follows the lookup.
                buscar_contacto(arrayAdapter.getItem(which).toString());
                Toast.makeText(getApplicationContext(),arrayAdapter.getItem(which).toString(),Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }
    /**
     * Looks up the picked alias across all contacts, with no bank filter, and copies it into the
     * alias field. Each row's selected column equals the searched value, so the loop sets the same
     * text each time and the result equals contacto whenever at least one row exists.
     */
    public void buscar_contacto( String contacto)
    {
        try
        {
            DBHelper admin=new DBHelper(getApplicationContext());
            SQLiteDatabase db=admin.getReadableDatabase();
            Cursor cursor=db.rawQuery("SELECT nombre_alias FROM  contactosbanco WHERE nombre_alias=?",new String[]{contacto});
            // With no matching row, the alias field keeps its current text and a toast asks the
            // user to add the person.
            if (cursor.moveToFirst())
            {
                do {

                    alias.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("nombre_alias"))));

                }while (cursor.moveToNext());
            }else {
                Toast.makeText(getApplicationContext(), "No esta registrada la persona agregala",Toast.LENGTH_SHORT).show();
            }
            cursor.close();
            db.close();
        }catch (Exception e){

            // Errors show the exception message itself, unlike MostrarLista, which ignores them.
            Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    //finaliza PROGRAMA

    /**
     * Removes a send receiver still waiting for its result, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; the removal below then covers a send whose outcome never
        // arrived.
        super.onDestroy();
        // receptor_envio is null when no send happened and already unregistered when its outcome
        // arrived; unregisterReceiver throws in both cases, and the empty catch absorbs it.
        try {
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
