package com.lanveren.coronilladm.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.Serializable;

/**
 * Clase para manejar las referencias a las preferencias o a los ficheros de guardado de información
 * Archivo: AppPreferences.java
 */
public class AppPreferences implements Serializable {

    /**
     * Null until openMainPrefs or openPreviousDataPrefs runs. Each of those calls replaces the
     * reference, so the last one called decides which file later reads and writes use.
     */
    private SharedPreferences preferences;
    private final Context context;
    private final String prefsPath;

    public AppPreferences(Context context){
        this.context = context;
        // The path is the app data directory plus shared_prefs. The file name must stay equal to
        // the name used in openMainPrefs plus ".xml", or hasPrefsFile checks a different file from
        // the one that is read.
        final String DATA_PATH = this.context.getFilesDir().getParentFile().getPath() + "/shared_prefs/";
        this.prefsPath = DATA_PATH + "com.lanveren.coronilladm_preferences.xml";
    }

    /**
     * Se establece un valor int a las preferencias partiendo de un SharedPreferences especificado
     * @param preferences SharedPreferences especificado para agregar el preferiencia
     * @param key String key de la  preferencia
     * @param value int valor que se va a establecer a la preferencia
     */
    public static void putInt(SharedPreferences preferences, String key, int value){
        // apply writes to disk in the background. Reads through the same SharedPreferences see the
        // new value at once, but the file may not be updated yet.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Se coloca un valor de tipo long a las preferencias partiendo de un SharedPreferences especificado
     * @param preferences SharedPreferences especificado para agregar el preferiencia
     * @param key String key de la  preferencia
     * @param value long valor que se va a establecer a la preferencia
     */
    public static void putLong(SharedPreferences preferences, String key, long value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Se coloca un valor de tipo boolean a las preferencias partiendo de un SharedPreferences especificado
     * @param preferences SharedPreferences especificado para agregar el preferiencia
     * @param key String key de la  preferencia
     * @param value boolean valor que se va a establecer a la preferencia
     */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Retorna un valor de tipo boolean de la preferencia especificada mediante un key
     * @param preferences SharedPreferences especificado para leer la preferencia especificada
     * @param key String key de la preferencia para leer el valor almacenado
     * @return boolean valor de la preferencia
     */
    public static boolean getBoolean(SharedPreferences preferences, String key){
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * Retorna un valor de tipo int de la preferencia especificada mediante un key
     * @param preferences SharedPreferences especificado para leer la preferencia especificada
     * @param key String key de la preferencia para leer el valor almacenado
     * @return int valor numérico de la preferencia
     */
    public static int getInt(SharedPreferences preferences, String key){
        // A missing key reads as 1, not 0. This is the same value resetDefaults stores for
        // pref_key_sl_cruz.
        return preferences.getInt(key, 1);
    }

    /**
     * Retorna un valor de string de la preferencia especificada mediante un key
     * @param preferences SharedPreferences especificado para leer la preferencia especificada
     * @param key String key de la preferencia para leer el valor almacenado
     * @return String valor de la preferencia
     */
    public static String getString(SharedPreferences preferences, String key){
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    /**
     * Se obtiene la referencia a las preferencias principales de la aplicación
     * */
    public void openMainPrefs(){
        // LocaleHelper, RatingPrompt and both receivers open this same file by name. Renaming it
        // splits their data, and it must still match prefsPath.
        this.preferences = context.getSharedPreferences("com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Se obene la referencia al archivo designado para el guardado de datos de la aplicación
     * */
    public void openPreviousDataPrefs(){
        // This is a separate file. After this call getPreferences points here, so code that needs
        // the main values must call openMainPrefs again.
        this.preferences = context.getSharedPreferences("com.lanveren.coronilladm_preferences_storage_previous_data", Context.MODE_PRIVATE);
    }

    /**
     * Indica si existe el archivo de las preferencias principales
     * @return true si el archivo existe
     */
    public final boolean hasPrefsFile(){
        // Only checks the file on disk. A first apply that has not been written yet still gives
        // false.
        File prefsFile = new File(prefsPath);
        if(prefsFile.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns null if neither open method has been called on this instance.
     */
    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    /**
     * Se coloca el valor por defeco para cada una de las  preferencias de la aplicación
     */
    public void resetDefaults(){

        // Always switches this instance to the main file, even if the previous-data file was open.
        openMainPrefs();

        SharedPreferences.Editor editor = this.preferences.edit();

        // Only these nine keys are overwritten. Language, launch count, first-launch date and the
        // rate flag keep their values.
        editor.putInt("pref_key_sl_cruz", 1);
        editor.putBoolean("pref_key_litany", true);
        editor.putBoolean("pref_key_opt_prayer_begin", true);
        editor.putBoolean("pref_key_opt_prayer_finish", true);
        editor.putBoolean("pref_key_audio", true);
        editor.putBoolean("pref_key_sound_counter", true);
        editor.putBoolean("pref_key_alarm", false);
        editor.putBoolean("pref_key_audio_start_screen", true);
        // Stored as HH:mm, the format AlarmReceiver parses. Any other format makes the
        // notification show 00:00.
        editor.putString("pref_key_alarm_time", "15:00");

        // A single apply commits all nine values together.
        editor.apply();

    }

}
