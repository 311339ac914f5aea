package com.lanveren.coronilladm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveren.coronilladm.preferences.AppPreferences;
import com.lanveren.coronilladm.services.ServiceAlarmCdm;

/**
 * Clase que define al receiver el cual está suscrito a correr cuando el celular ha
 * reiniciado (a causa de apagado o refresco).
 * Por aquí se ejecuta el servicio que inicia al recordatorio si ha sido habilitado en la
 * aplicación.
 * Archivo: DeviceBootReceiver.java
 */
public class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * Needs an intent with a non-null action, because equals is called on it.
     */
    @Override
    public void onReceive(Context context, Intent intent){

        // Si el reinicio ha sido completado se ejecuta el servicio del recordatorio
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            AppPreferences appPreferences = new AppPreferences(context);    // Se obtiene la referencia al objecto AppPreferencias el cual tiene por objetivo obtener las preferencias
            appPreferences.openMainPrefs();                                 // Se abre el archivo de preferencias

            // A missing key reads false, so the reminder stays off until it is enabled.
            // resetDefaults also stores false.
            boolean boolkey = appPreferences.getPreferences().getBoolean("pref_key_alarm", false);
            System.out.println("VALOR KEY: " + boolkey);

            // Se obienen los valores requeridos de las preferencias para lanzar el recordatorio si este ha sido habilitado
            if(boolkey){
                // May be an empty string if no time was ever saved. It is passed on unchanged.
                String atimepreference = appPreferences.getPreferences().getString("pref_key_alarm_time", "");
                System.out.println("LLAMANDO AL METODO Y LLENANDO DESDE EL BOOT COMPLETED: " + atimepreference);
                Intent mIntent = new Intent(context, ServiceAlarmCdm.class);
                mIntent.putExtra("pref_key_alarm", boolkey);
                mIntent.putExtra("pref_key_alarm_time", atimepreference);
                // The service gets the flag and the time under the same key names used in the
                // preferences.
                context.startService(mIntent);
            }

        }
    }
}
