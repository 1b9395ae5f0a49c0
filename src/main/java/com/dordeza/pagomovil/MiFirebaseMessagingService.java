package com.dordeza.pagomovil;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Notification payloads are shown as a system notification, while data payloads are only logged.
 */
public class MiFirebaseMessagingService extends FirebaseMessagingService {
    //Constante para nuestro Mensaje en el Log
    public static final String TAG = "NOTICIAS";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // For notification messages, this method is called while the app is in the foreground. In
        // the background, the system displays them itself.
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "Mensaje recibido de: " + remoteMessage.getFrom());


        //Comprobamos si el mensaje contiene una notificación
        if (remoteMessage.getNotification() != null) {



            //imprimimos nuestro mensaje en el log
            Log.d(TAG, "Notificación: " + remoteMessage.getNotification().getBody());

            //mostramos el mensaje en una notficación utilizando the api Notification
            mostrarNotificacion(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());

        }


        //Comprobamos si el mensaje contiene datos
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Data: " + remoteMessage.getData());
        }
    }


    private void mostrarNotificacion(String Titulo,String cuerpo) {
        //Creamos un Intent para abrir nuestra app si presionaron sobre la notificación
        Intent i = new Intent(this, Principal.class);
        // CLEAR_TOP reuses an existing Principal, closing any activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //PendingIntent para darle la notificación a tu app en estado de espera
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, i, PendingIntent.FLAG_ONE_SHOT);

        //Sonido para la notificación
        Uri sonidoUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Creacion de la notificacion
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name) //Icono
                .setContentTitle(Titulo) //Titulo
                .setContentText(cuerpo) //Texto
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
