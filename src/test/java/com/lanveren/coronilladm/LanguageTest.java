/*
 * Robolectric tests for the two language choosers and for LocaleHelper, checked through the shared
 * preferences they write. The first-run chooser must relabel its own screen, save the pick and
 * start the navigation drawer. The settings chooser must recreate itself and return to the drawer
 * with a LanguageChange extra, which makes the drawer open the settings fragment. The helper must
 * fall back for an unsupported language and persist whatever it applies. setUp and tearDown pin
 * the JVM default locale to US, so a test that changes it cannot affect the others.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.coronilladm.about.SettingsFragment;
import com.lanveren.coronilladm.locale.LocaleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        // LocaleHelper.applySavedLanguage falls back to the default locale when nothing is saved,
        // as the pt case in the last test shows, so every test starts from US.
        Locale.setDefault(Locale.US);
        // Each MediaPlayer the screens create reports a 1000 ms clip with no preparation delay, so
        // preparing it in the shadow succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // Reset again after each test, so an assertion that fails in the middle of the locale test
        // cannot leave pt as the default.
        Locale.setDefault(Locale.US);
    }

    /**
     * The file where the screens write pref_key_language_app and pref_key_settings_init; the tests
     * read their results back from it.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    private static RecyclerView laidOut(Activity activity) {
        // Queued work is drained first so the adapter has its rows before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.rvContainerLanguage);
        // Robolectric runs no real layout pass. Measuring and laying out the list at 1000x1000 px
        // makes it create child views that getChildAt can return; without this, getChildCount
        // would be 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        return rv;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunPickRelabelsSavesAndStartsTheMenu() {
        ChooseLanguageActivity activity =
                Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        RecyclerView rv = laidOut(activity);
        // Four rows in this order: index 1 is English, 2 is Italian and 3 is Portuguese, as the
        // settings test shows.
        assertEquals(4, rv.getChildCount());
        View eng = rv.getChildAt(1);
        View ita = rv.getChildAt(2);
        // Before any pick, the English card is fully opaque, matching the US default locale.
        assertEquals(1f, eng.findViewById(R.id.cvChooseLanguage).getAlpha(), 0f);

        // A click selects the row at once: the other cards dim to 0.3 alpha, the flag switches to
        // its checked drawable, the labels reload in Italian and the code is saved, all before
        // Finish is pressed.
        ita.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, ita.findViewById(R.id.cvChooseLanguage).getAlpha(), 0f);
        assertEquals(0.3f, eng.findViewById(R.id.cvChooseLanguage).getAlpha(), 0f);
        ImageView flag = ita.findViewById(R.id.iwFlag);
        assertEquals(R.drawable.ita_checked, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals("Scegli la lingua", text(activity, R.id.tvTitleChooseLanguage));
        assertEquals("Esci", text(activity, R.id.bExit));
        assertEquals("Inizia", text(activity, R.id.bFinish));
        assertEquals("it", prefs().getString("pref_key_language_app", ""));

        // Finish marks the first-run setup as done, hands over to the drawer and finishes the
        // chooser.
        activity.findViewById(R.id.bFinish).performClick();
        assertTrue(prefs().getBoolean("pref_key_settings_init", false));
        assertEquals(NavegationDrawerCoronilla.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh instance checks that Exit finishes the chooser without starting any activity.
        Activity other = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        other.findViewById(R.id.bExit).performClick();
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void settingsPickRecreatesAndBackOrUpOpensSettings() {
        ActivityController<ChooseLanguageSettingsActivity> controller =
                Robolectric.buildActivity(ChooseLanguageSettingsActivity.class).setup();
        ChooseLanguageSettingsActivity first = controller.get();
        // Clicking Portuguese in the settings variant saves it and recreates the activity, so the
        // controller now holds a new instance whose title is in Portuguese.
        laidOut(first).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pt", prefs().getString("pref_key_language_app", ""));
        ChooseLanguageSettingsActivity second = controller.get();
        assertNotSame(first, second);
        assertEquals("Mudar idioma", second.getTitle().toString());

        // Back and Up both start the drawer with LanguageChange=true and finish the chooser.
        second.onBackPressed();
        Intent back = shadowOf(second).getNextStartedActivity();
        assertEquals(NavegationDrawerCoronilla.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("LanguageChange", false));
        assertTrue(second.isFinishing());

        ChooseLanguageSettingsActivity up =
                Robolectric.buildActivity(ChooseLanguageSettingsActivity.class).setup().get();
        assertTrue(up.onSupportNavigateUp());
        Intent upIntent = shadowOf(up).getNextStartedActivity();
        assertTrue(upIntent.getBooleanExtra("LanguageChange", false));
        assertTrue(up.isFinishing());

        // The Up intent is fed into a new drawer. Because pt is still saved, the drawer shows the
        // settings fragment with a Portuguese title and checks menu item 6 instead of item 0.
        NavegationDrawerCoronilla drawer =
                Robolectric.buildActivity(NavegationDrawerCoronilla.class, upIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof SettingsFragment);
        assertEquals("Configurações", drawer.getSupportActionBar().getTitle().toString());
        android.support.design.widget.NavigationView nav = drawer.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().getItem(6).isChecked());
        assertFalse(nav.getMenu().getItem(0).isChecked());
    }

    @Test
    public void localeHelperFallsBackToSpanishAndKeepsTheSavedLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // The key is removed so that the fallback path runs.
        prefs().edit().remove("pref_key_language_app").commit();
        // fr is not supported, so Spanish is applied and written to the preferences.
        Context fr = LocaleHelper.applySupportedLanguage(app, "fr");
        assertEquals("es", prefs().getString("pref_key_language_app", ""));
        assertEquals("Comenzar", fr.getString(R.string.textStart));

        prefs().edit().remove("pref_key_language_app").commit();
        // With nothing saved, Italian is applied and saved. A later applySupportedLanguage("en")
        // still returns Italian, so a saved value overrides the argument.
        assertEquals("Inizia", LocaleHelper.applySupportedLanguage(app, "it").getString(R.string.textStart));
        assertTrue(LocaleHelper.applySavedLanguage(app).getString(R.string.textNovenaFirstDayJesus).startsWith("Oggi"));
        assertEquals("Inizia", LocaleHelper.applySupportedLanguage(app, "en").getString(R.string.textStart));
        assertEquals("it", prefs().getString("pref_key_language_app", ""));

        prefs().edit().remove("pref_key_language_app").commit();
        // With nothing saved, applySavedLanguage takes the default locale (pt) and stores it.
        // Switching the default back to US afterwards changes nothing, because a value is now
        // saved.
        Locale.setDefault(new Locale("pt"));
        assertEquals("Começar", LocaleHelper.applySavedLanguage(app).getString(R.string.textStart));
        assertEquals("pt", prefs().getString("pref_key_language_app", ""));
        Locale.setDefault(Locale.US);
        assertEquals("Começar", LocaleHelper.applySavedLanguage(app).getString(R.string.textStart));
        assertTrue(LocaleHelper.applySavedLanguage(app).getString(R.string.textPromiseContent).startsWith("A quem"));
        // English takes effect only after the saved key is cleared.
        prefs().edit().remove("pref_key_language_app").commit();
        assertTrue(LocaleHelper.applySupportedLanguage(app, "en")
                .getString(R.string.prayer_padre_nuestro_content).startsWith("Our Father"));
    }
}
