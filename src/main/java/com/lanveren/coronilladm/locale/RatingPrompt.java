package com.lanveren.coronilladm.locale;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanveren.coronilladm.preferences.AppPreferences;

/*
 * Clase para validar si ha pasado el suficiente tiempo (3 días) desde el primer acceso a la aplicación
   y la se han hecho al menos 3 ejecuciones de la misma.
   Archivo: RatingPrompt.java
 */
public class RatingPrompt {

    /**
     * Every call counts as one launch and stores the new count, so calling this more than once per
     * start inflates the count. Once pref_key_dont_rate_again is true it always returns false and
     * stops counting.
     */
    public static boolean shouldShowRateDialog(Context mContext){

        AppPreferences appPreferences = new AppPreferences(mContext);       // Se obtiene la referencia a las preferencias representadas por el objeto appPreferences
        appPreferences.openMainPrefs();                                     // Se abre el archivo de preferencias

        boolean showDialog = false;

        // Sino se presenta la opción de "no se presentará otra vez" en las preferencias
        if(!appPreferences.getPreferences().getBoolean("pref_key_dont_rate_again", false)){

            // Preferencias que contendrán las variables usadas para la validación
            SharedPreferences.Editor editor = appPreferences.getPreferences().edit();

            // Se obtiene el guardado valor actual de la preferencia pref_key_count_launch_app para guardar el incremento
            long launch_count = appPreferences.getPreferences().getLong("pref_key_count_launch_app", 0);
            launch_count += 1;
            editor.putLong("pref_key_count_launch_app", launch_count);

            // Se obtiene la fecha de la primera instalación de la applicación
            Long date_firstLaunch = appPreferences.getPreferences().getLong("pref_key_date_first_launch_app", 0);

            // Si no se ha guardado ninguna fecha como el primer acceso se guarda
            if(date_firstLaunch == 0){
                // Zero means no date stored yet, so the first call records the current time.
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("pref_key_date_first_launch_app", date_firstLaunch);
            }

            // 259200000 ms = 3 días
            if(launch_count >= 3L && System.currentTimeMillis() >= date_firstLaunch + 259200000L){
                // Both conditions must hold. With the first launch at time t, true comes on the
                // third or a later call made at or after t + 259200000 (3 × 24 × 3600 × 1000).
                showDialog = true;
            }

            // The count and date are saved whether or not the dialog is shown.
            editor.apply();
        }

        return showDialog;
    }
}
