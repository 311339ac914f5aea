package com.lanveren.coronilladm.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.lanveren.coronilladm.preferences.AppPreferences;

import java.util.Locale;

/**
 * Clase con la responsabilidad de definir el listado de lenguajes soportados así como
 * leer el idioma guardado en la configración de la aplicación (el cual define el idioma
 * a utilizar). Este último debería ser el lenguaje obtenido después de los cambios
 * de lenguajes que se efectuen.
 * Archivo: LocaleHelper.java
 */
public class LocaleHelper {

    /*
    * Listado de lenguajes soportados
    * */
    private static final String[] supportedLanguages = {"es", "en", "it", "pt"};

    /**
     * Se obtiene el idioma correspondiente el cual es capaz de ser utilizado por la
     * aplicación. Se establece el idioma español en caso de no encontrar el idioma específico
     * @param context Contexto de la aplicación
     * @param language Idioma especificado por la aplicación
     * @return Context con el idioma especificado en las configuraciones
     */
    public static Context applySupportedLanguage(Context context, String language){
        // A saved language always wins. With "it" saved and language "en" the result is "it". With
        // nothing saved, "en" gives "en" and "fr" gives "es".
        String mCodeLang = LocaleHelper.readLanguagePref(context, "es");
        // language must not be null, because equals is called on it.
        for(String mLang: LocaleHelper.supportedLanguages){
            if(language.equals(mLang))
                mCodeLang = LocaleHelper.readLanguagePref(context, language);
        }
        // applyLanguage stores the chosen code, so after this call a language is always saved.
        return LocaleHelper.applyLanguage(context, mCodeLang);
    }

    /**
     * Se obtiene el lenguaje guardado como preferencia realizado en la aplicación
     * @param context Context de la aplicación (activity contexto)
     * @return String con el código del lenguaje (ejemplo: 'en')
     */
    public static String getSavedLanguage(Context context){
        // Falls back to the device language only while nothing is saved, and writes nothing.
        return LocaleHelper.readLanguagePref(context, Locale.getDefault().getLanguage());
    }

    public static Context applySavedLanguage(Context context){
        // applyLanguage saves this value, so the first call fixes the device language as the
        // preference. Later device language changes no longer apply.
        String language = LocaleHelper.readLanguagePref(context, Locale.getDefault().getLanguage());
        return LocaleHelper.applyLanguage(context, language);
    }

    public static Context applyLanguage(Context context, String language){

        // Saved on every call, even when the value is unchanged.
        LocaleHelper.saveLanguagePref(context, language);

        // From N on the caller must use the returned context. Before N the passed context's
        // resources are changed in place and the same context is returned.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return LocaleHelper.createLocaleContext(context, language);
        }else{
            LocaleHelper.updateLegacyLocale(context, language);
            return context;
        }
    }

    /**
     * Se obtiene la referencia al string del idioma guardado como preferencia
     * @param context Contexto de la aplicación
     * @param defaultLanguageCode Idioma que se devolverá en caso de no haber uno guardado
     * @return Información del código de idioma válido
     */
    private static String readLanguagePref(Context context, String defaultLanguageCode){
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.openMainPrefs();
        // Same key that saveLanguagePref writes.
        String language = appPreferences.getPreferences().getString("pref_key_language_app", defaultLanguageCode);
        return language;
    }

    /**
     * Se guarda el idioma correspondiente pasado por parámetro el cual será
     * usado por luego por los Context posteriores
     * @param context Context de la aplicación quien invoca al método
     * @param mLanguage Código de idioma válido a ser guardado como preferencia
     */
    private static void saveLanguagePref(Context context, String mLanguage){
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.openMainPrefs();
        SharedPreferences.Editor editor = appPreferences.getPreferences().edit();
        editor.putString("pref_key_language_app", mLanguage);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language){
        // Locale.setDefault changes the default for the whole process. After this,
        // Locale.getDefault in getSavedLanguage returns this language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    /**
     * applyLanguage ignores the return value and returns its own context.
     */
    private static Context updateLegacyLocale(Context context, String language){
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Applies the locale to this context's Resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

}
