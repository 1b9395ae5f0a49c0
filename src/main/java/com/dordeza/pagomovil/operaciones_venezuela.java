/*
 * Sends fixed text commands by SMS to the number 2662 to ask one bank for balances and movements,
 * and links to history, transfer and rating screens. onCreate wires the buttons, loads a banner ad
 * and refills the account and card fields from the "MisPreferencias" preferences. Each of the four
 * request methods shows a progress dialog, sends one SMS with a sent PendingIntent, and registers
 * a one-shot receiver for the SMS_SENT action that toasts the outcome and closes the dialog. The
 * two movement requests also save the typed number, and onDestroy removes the latest receiver if
 * it is still registered.
 */
package com.dordeza.pagomovil;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class operaciones_venezuela extends AppCompatActivity {
    /**
     * Each button runs one action wired in onCreate; the two text fields supply the number that
     * the movement requests append to their command.
     */
    Button BtnSaldo,btn_transferir,btnhistorial,btncalificacion,btnsaldoTC,btn_mov_cuentas,btn_mov_tc;
    EditText txt_num_cuenta,txt_num_tc;
   /**
    * Shared by all four requests: each call replaces it, and every receiver dismisses whatever
    * dialog the field holds when its result arrives.
    */
   private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operaciones_venezuela);
        setTitle("Banco Venezuela");
        // Same file and keys that pedir_mov_cuenta and pedir_mov_tc write, so the fields reopen
        // with the last numbers sent.
        SharedPreferences preferences=getSharedPreferences("MisPreferencias",
                Context.MODE_PRIVATE);
        BtnSaldo= (Button) findViewById(R.id.btnsaldoVenezuela);
        btn_transferir= (Button) findViewById(R.id.btn_transferir);
        btnhistorial= (Button) findViewById(R.id.btnhistorial);
        btncalificacion= (Button) findViewById(R.id.btncalificacion);
        btnsaldoTC= (Button) findViewById(R.id.btn_saldo_tc);
        btn_mov_cuentas= (Button) findViewById(R.id.btn_consultar_movimientos_cuenta);
        btn_mov_tc= (Button) findViewById(R.id.btn_consultar_mon_tc);
        txt_num_cuenta= (EditText) findViewById(R.id.txt_ultimos_numero_cuenta);
        txt_num_tc= (EditText) findViewById(R.id.txt_numero_tarjeta);

        //FireBase Publicidad
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The banner shown is the one declared in the layout, loaded with a default request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        //Obtengo Datos de preferences
        txt_num_cuenta.setText(preferences.getString("numerocuentavenezuela",""));
        // An empty string is the default when no number has been saved yet.
        txt_num_tc.setText(preferences.getString("numerotcvenezuela",""));
        //abro firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        btncalificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's own store listing through a market: URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dordeza.pagomovil")));
            }
        });

        btnhistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // historial_venezuela uses this "banco" value as its only query filter, so the
                // history shows rows whose bancoemisor is "Venezuela".
                bundle.putString("banco","Venezuela");
                Intent intent=new Intent(operaciones_venezuela.this,historial_venezuela.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        btn_transferir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Transfers are handled by the Venezuela activity; no extras are passed.
                Intent intent=new Intent(operaciones_venezuela.this,Venezuela.class);
                startActivity(intent);

            }
        });

        BtnSaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        // The balance command carries no number, so it is sent without any input check.
        pedirsaldo();
            }
        });


        //Pedir Saldo TC
        btnsaldoTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Card balance also needs no input, so no check is made before sending.
                pedirsaldoTC();
            }
        });



        //consultar o pedir movimientos de la cuenta

        btn_mov_cuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // length() counts characters, so "12" only sets an error and sends nothing, while
                // four or more characters are sent as typed.
                if (txt_num_cuenta.length()<4){
                    txt_num_cuenta.setError("Debe colocar los cuatro ultimos numeros de la cuenta a consultar");

                }
else
                {

                    if (txt_num_cuenta.getText().toString().isEmpty()){
                        txt_num_cuenta.setError("Cuenta vacia");
                        return;
                    }

                    else {
                        pedir_mov_cuenta();
                    }

                }

            }
        });
        //Movimientos TC
        btn_mov_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the card field: under four characters stops with an error,
                // anything longer goes out unchanged.
                if (txt_num_tc.length()<4){
                    txt_num_tc.setError("Debe colocar los cuatro ultimos numeros de la TC a consultar");

                }

             else
                    {

                        if (txt_num_tc.getText().toString().isEmpty()){
                            txt_num_tc.setError("Numero TC vacio");
                            return;
                        }

                        else {
                            pedir_mov_tc();
                        }

            }

            }
        });

    }
    /**
     * Sends "CSC" to 2662 and reports only whether the message left the phone; the balance itself
     * arrives as an incoming SMS that this screen does not read.
     */
    public void pedirsaldo() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        // Cancelable, so the user can close it by hand; result codes not matched in the switch
        // below leave it open.
        pDialog.setCancelable(true);
        pDialog.show();

        try {
            // The action string ties the PendingIntent below to the IntentFilter of the receiver
            // registered after the send.
            String SENT = "SMS_SENT";

            // Request code 0 and the same action in all four methods make the intents equal, so
            // the system returns the same PendingIntent each time.
            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(
                    SENT), 0);

            SmsManager smsManager = SmsManager.getDefault();
            // No delivery intent is passed, so only the send outcome is reported, through sentPI.
            smsManager.sendTextMessage("2662", null, "CSC", sentPI, null);

            // Stored in receptor_envio so onDestroy can remove it if the screen closes first; an
            // exception in the send jumps to the catch and skips this registration.
            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering first makes each receiver handle exactly one broadcast, so a
                    // later send's result reaches only its own receiver.
                    operaciones_venezuela.this.unregisterReceiver(this);
                    // The code is the one the system sets when it fires sentPI, e.g. RESULT_OK
                    // once the SMS has been sent.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(),
                                    "SMS enviado, le llegara el saldo en un mensaje de texto",
                                    Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        // This case has no break and falls into default, which only breaks, so it
                        // ends like the others.
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(getApplicationContext(), "Error al solicitar saldo",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        default:
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),"Lo siento! Se ha generado un error",
                            Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }


    /**
     * Card balance request: the same flow as pedirsaldo, with the command "CST".
     */
    public void pedirsaldoTC() {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        try {
            String SENT = "SMS_SENT";

            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(
                    SENT), 0);

            SmsManager smsManager = SmsManager.getDefault();
            // Same number and sent intent as pedirsaldo; only the message body differs.
            smsManager.sendTextMessage("2662", null, "CST", sentPI, null);

            // Same one-shot receiver and messages as pedirsaldo, again held in receptor_envio.
            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_venezuela.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(),
                                    "SMS enviado, le llegara el saldo en un mensaje de texto",
                                    Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",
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
                        default:
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),"Lo siento! Se ha generado un error",
                    Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }



    //pedir movimientos Cuenta
    public void pedir_mov_cuenta() {

        // Account movements request; the command is "CMC " plus the field text, e.g. "1234" sends
        // "CMC 1234". The click handler has already checked the length.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        try {
            String SENT = "SMS_SENT";

            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(
                    SENT), 0);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("2662", null, "CMC "+txt_num_cuenta.getText().toString(), sentPI, null);
            // Saved only after sendTextMessage returns, so a send that throws leaves the stored
            // number unchanged; commit writes synchronously before the receiver is registered.
            SharedPreferences.Editor editor=
                    getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit();

            // Key read back by onCreate to refill the account field.
            editor.putString("numerocuentavenezuela",txt_num_cuenta.getText().toString());
            editor.commit();

            // Same one-shot receiver as pedirsaldo, with a success message about movements instead
            // of balance.
            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_venezuela.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(),
                                    "SMS enviado, le llegaran los movimientos en un mensaje de texto",
                                    Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",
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
                        default:
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),"Lo siento! Se ha generado un error",
                    Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }
    //Pedir Movimientos Tarjeta de Credito
    public void pedir_mov_tc() {
        // Card movements request, built like pedir_mov_cuenta but sending "CMT " plus the card
        // field, e.g. "5678" sends "CMT 5678".
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        try {
            String SENT = "SMS_SENT";

            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(
                    SENT), 0);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("2662", null, "CMT "+txt_num_tc.getText().toString(), sentPI, null);
            SharedPreferences.Editor editor=
                    getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit();

            // Stored under numerotcvenezuela, the key onCreate reads to refill the card field.
            editor.putString("numerotcvenezuela",txt_num_tc.getText().toString());
            editor.commit();

            // Same one-shot receiver as the account request; it dismisses the dialog the field
            // holds when the result comes.
            registerReceiver(receptor_envio = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    operaciones_venezuela.this.unregisterReceiver(this);
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(),
                                    "SMS enviado, le llegaran los movimientos en un mensaje de texto",
                                    Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo",
                                    Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",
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
                        default:
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),"Lo siento! Se ha generado un error",
                    Toast.LENGTH_SHORT).show();
            pDialog.dismiss();
        }
    }

    /**
     * Removes a send receiver still waiting for its result, so it does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the latest receiver is held here. If its result already arrived, it was
            // unregistered and this call throws, which is caught and ignored, as is any failure
            // when nothing was sent.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
