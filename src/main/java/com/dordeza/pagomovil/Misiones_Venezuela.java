/*
 * Lets the user request a card's balance by SMS by sending the typed card number in a fixed-format
 * text message to a fixed short number. The last number sent is kept in shared preferences and
 * restored into the field on creation. Each send shows a progress dialog and registers a receiver
 * for the platform's sent broadcast. That receiver reports the outcome in a toast and closes the
 * dialog. A banner ad is loaded on creation.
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

public class Misiones_Venezuela extends AppCompatActivity {
    Button btn_pedir_saldo;
    EditText txt_tarjeta;
    /**
     * Recreated on each send; the receiver and the error path dismiss whichever dialog is current.
     */
    private ProgressDialog pDialog;
    /**
     * The receiver of the latest send, removed in onDestroy if its result has not arrived.
     */
    BroadcastReceiver receptor_envio;

    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misiones__venezuela);

        btn_pedir_saldo=(Button)findViewById(R.id.btn_perdir_saldo_misiones);
        txt_tarjeta=(EditText)findViewById(R.id.txt_numero_misiones);
        setTitle("Misiones Venezuela");

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        // Same preferences file and key that pedir_mov_cuenta writes, so the last card sent
        // reappears; empty on first run.
        SharedPreferences sp= getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        txt_tarjeta.setText(sp.getString("numerotarjetamisiones", ""));

        btn_pedir_saldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts characters and accepts more than ten; shorter input shows an error on the
                // field and sends nothing.
                if(txt_tarjeta.length() < 10)
                {
                    txt_tarjeta.setError("Debe colocar los 10 ultimos numeros de la tarjeta a consultar");
                }else{
                   pedir_mov_cuenta();
                }
            }
        });

    }

    //Envia un SMS para consultar el saldo de la tarjeta

    public void pedir_mov_cuenta() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Enviando SMS Por favor espere...");
        pDialog.setIndeterminate(false);
        // Cancelable, so the user can close it if no result broadcast arrives.
        pDialog.setCancelable(true);
        pDialog.show();
        try {
            String SENT = "SMS_SENT";
            // The PendingIntent fires a broadcast with the SENT action once sending has been
            // attempted, and the receiver below filters on that same action; with request code 0
            // and no flags, repeated sends get the same PendingIntent.
            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,new Intent(SENT), 0);
            SmsManager smsManager = SmsManager.getDefault();
            // No delivery PendingIntent is passed, so only the send result is reported; this
            // screen does not read the reply.
            smsManager.sendTextMessage("2662", null, "STPC "+txt_tarjeta.getText().toString(), sentPI, null);

            SharedPreferences preferen=getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=preferen.edit();
            editor.putString("numerotarjetamisiones",txt_tarjeta.getText().toString());
            // commit writes synchronously, and the number is saved before the send result is
            // known, even if sending then fails.
            editor.commit();

            // Registered after the send call; assigning it inline replaces any earlier receiver
            // held in the field.
            registerReceiver(receptor_envio = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Removes itself on the first result so it handles a single broadcast.
                    Misiones_Venezuela.this.unregisterReceiver(this);
                    // getResultCode carries the code set by the SMS stack; a code not listed here
                    // shows no toast and leaves the dialog open.
                    switch (getResultCode())
                    {
                        case Activity.RESULT_OK:
                            Toast.makeText(getApplicationContext(), "SMS enviado, le llegara el saldo en un mensaje de texto",Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getApplicationContext(), "No se pudo enviar SMS, No se pudo consultar saldo intente de nuevo",Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getApplicationContext(), "Servicio no disponible, sin señal celular",Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(getApplicationContext(), "La Señal del telefono esta apagada o sin cobertura",Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(getApplicationContext(), "Error al solicitar saldo",Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            break;
                    }
                }
            }, new IntentFilter(SENT));
        }
        catch(Exception e)
        {
            // Reached when sending or registration throws, e.g. without the SMS permission; the
            // receiver is registered last, so it is not left registered here.
            Toast.makeText(getApplicationContext(), "Lo siento! Se ha generado un error", Toast.LENGTH_SHORT).show();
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
            // Unregistering a receiver that already removed itself throws; that and any other
            // exception are ignored.
            unregisterReceiver(receptor_envio);
        } catch (Exception e) {
        }
    }
}
