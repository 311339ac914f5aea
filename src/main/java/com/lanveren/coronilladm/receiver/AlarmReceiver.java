package com.lanveren.coronilladm.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanveren.coronilladm.NavegationDrawerCoronilla;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.preferences.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/*
 * Archivo: AlarmReceiver.java
 *
 * Clase listener encargado de crear y mostrar el mensaje con la notificación del recordatorio a la hora
 * establecida por el usuario
 */
public class AlarmReceiver extends BroadcastReceiver {

    private Intent alarmIntent = null;
    /**
     * Both fields are reassigned on every cancelAlarm and triggerAlarm call and carry nothing
     * between them.
     */
    private PendingIntent alarmPendingIntent = null;


    // Método para crear y mostrar el mensaje con la notificación del recordatorio cuando el receiver capture el evento de tiempo
    private void showNotification(Context context, String mTitulo, String mTexto, String mTextAlerta){

        // Invocación al layout (XML) asignado para la notificacíón cuando el recordatorio se produzca
        RemoteViews mContentView = new RemoteViews(context.getPackageName(), R.layout.notification_alarm);

        // Declaración del Intent para abrir la actividad principal desde la notificación
        Intent mIntent = new Intent(context, NavegationDrawerCoronilla.class);

        // Se construye la pila de actividades para que al abrir la notificación se navegue a la actividad principal
        TaskStackBuilder mStackBuilder = TaskStackBuilder.create(context);

        // Parent activities declared for NavegationDrawerCoronilla are added before the target
        // intent.
        mStackBuilder.addParentStack(NavegationDrawerCoronilla.class);
        mStackBuilder.addNextIntent(mIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent for every
        // reminder.
        PendingIntent mPendingIntent = mStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Declaración del Builder para la notificación
        NotificationCompat.Builder mNotify_builder = new NotificationCompat.Builder(context);

        // ícono de la notificación (ícono que aparece en la barra de estado al generarse la notificación)
        mNotify_builder.setSmallIcon(R.drawable.ic_notification_alarm);

        // Se define el título de la notificación
        mNotify_builder.setContentTitle(mTitulo);

        // Se define el texto que se mostrará en la notificación cuando esta esté debajo del listado
        // de notificaciones de la barra de estado.
        mNotify_builder.setTicker(mTextAlerta);

        /*
        Se define el texto que se mostrará en la notificación si no se puede mostrar
        el contenido especificado mediante el método setContent (en este caso mContentView)
        */
        mNotify_builder.setContentText(mTexto);

        // Se coloca el contenido (layout XML) a la notificación
        mNotify_builder.setContent(mContentView);

        // Se asigna el PendingIntent y se define que la notificación será auto-cerrada cuando el usuario de clic en la misma
        mNotify_builder.setContentIntent(mPendingIntent);
        mNotify_builder.setDefaults(Notification.DEFAULT_SOUND);
        mNotify_builder.setAutoCancel(true);

        // Asignación del ícono para la notificación en vista personalizada y los colores del texto
        mContentView.setImageViewResource(R.id.iwIcon, R.mipmap.ic_launcher);
        // These texts fill the custom layout. The builder texts above are separate.
        mContentView.setTextViewText(R.id.tvTitulo, context.getString(R.string.textReminder));
        mContentView.setTextViewText(R.id.tvSubTitulo, context.getString(R.string.textReminderSummary));

        // Locale.US keeps parsing and formatting in ASCII digits whatever the device locale is.
        SimpleDateFormat dfDate = new SimpleDateFormat("HH:mm", Locale.US);
        String hour = "";

        try {
            // Se obtiene la hora establecida como recordatorio y es convertida al formato HH:mm (XX:XX)
            AppPreferences prefs = new AppPreferences(context);
            prefs.openMainPrefs();

            // Parsing and then formatting normalizes the stored time, for example "7:30" to
            // "07:30". An empty or missing value throws ParseException.
            hour = dfDate.format(dfDate.parse(prefs.getPreferences().getString("pref_key_alarm_time", "")).getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            // Shown when the stored time is empty or cannot be parsed.
            hour = "00:00";
        }

        // Se coloca al TextView principal el valor con el formato especificado
        mContentView.setTextViewText(R.id.tvHour, hour);
        mContentView.setTextColor(R.id.tvTitulo, context.getResources().getColor(R.color.colorPrimary));

        // Se obtiene una referencia al Servicio del Sistema de Notificaciones
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 used in notify means each reminder replaces the previous notification
        // instead of stacking.
        Notification notificacion = mNotify_builder.build();

        /*
        Disparamos la Notificación y mostramos el mensaje con la configuración previamente definida
        en el builder.
        */
        mNotifyManager.notify(1, notificacion);
    }

    /**
     * Cancelar la ejecución definida para el PendingIntent
     * @param context Contexto desde el que se cancela la alarma
     */
    private void cancelAlarm(Context context){
        // Same component and request code 1 as triggerAlarm, so both refer to the same
        // PendingIntent.
        alarmIntent = new Intent(context, AlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try{
            // Cancels the PendingIntent itself and removes any alarm registered with it.
            alarmPendingIntent.cancel();
            alarmManager.cancel(alarmPendingIntent);
        }catch(Exception e){
            Log.e("Cancel Alarm", "Error al tratar de cancelar la alarma: " + e.getMessage());
        }
    }

    /**
     * Sends the broadcast to AlarmReceiver now. Nothing here schedules a time.
     */
    public void triggerAlarm(Context context) {
        // Runs first so the getBroadcast below creates a fresh PendingIntent. Sending a cancelled
        // one throws CanceledException.
        this.cancelAlarm(context);
        try {

            alarmIntent = new Intent(context, AlarmReceiver.class);

            // Se crea el PendingIntent dirigido a este receiver
            alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Se envía el PendingIntent para que se invoque al receptor
            alarmPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e("Error_Send_Intent", "Error al enviar el PendingIntent: " + e.getMessage());
        }
    }

    /**
     * Método onReceive del receiver, el cual es invocado cuando este se ha activado para notificar el
     * recordatorio
     * @param context Contexto del receiver
     * @param intent Intent recibido
     */
    @Override
    public void onReceive(Context context, Intent intent) {
            // The title and the alert text both use textReminder. The body uses
            // textReminderSummary.
            this.showNotification(context, context.getResources().getString(R.string.textReminder), context.getResources().getString(R.string.textReminderSummary), context.getResources().getString(R.string.textReminder));
    }

}
