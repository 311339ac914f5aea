/*
 * First-run screen that lists the supported languages horizontally and lets the user confirm a
 * choice or leave. The adapter is handed this activity, so it can call the public selection
 * accessors and applyLocale, which relabels the title and buttons in the chosen language without
 * restarting. The Start button records that initial setup is done and opens the drawer screen, but
 * only when that write succeeds. Exit just closes the screen. A Glide target built on this
 * activity receives the background bitmap.
 */
package com.lanveren.coronilladm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.adapter.ChooseLanguageAdapter;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.model.LanguageItem;
import com.lanveren.coronilladm.preferences.AppPreferences;

import java.util.ArrayList;

public class ChooseLanguageActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    /**
     * Index of the chosen row, where -1 means nothing has been chosen yet. It is read and written
     * only through the public accessors.
     */
    private int selectedPosition = -1;
    private String selectedLanguage = "";
    private RecyclerView languageList;
    ConstraintLayout background = null;
    private RecyclerView.LayoutManager layoutManager;
    private TextView titleView;
    private Button exitButton;
    private Button startButton;


    private void closeActivity() {
        finish();
    }

    /**
     * Writes the marker that MainActivity checks to skip this screen on later launches. commit()
     * writes synchronously and returns false on failure, and onClick relies on that result to stay
     * here instead of navigating.
     */
    private boolean saveSettingsInit() {
        final AppPreferences prefs = new AppPreferences(this);
        prefs.openMainPrefs();
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putBoolean("pref_key_settings_init", true);
        return editor.commit();
    }

    /**
     * Order matters because adapter positions are these indices: position 0 is "es" and position 3
     * is "pt". Each item pairs a flag drawable, a short label and a language code.
     */
    private ArrayList<LanguageItem> buildLanguageList() {
        final ArrayList<LanguageItem> list = new ArrayList<LanguageItem>();
        list.add(
                0,
                new LanguageItem(R.drawable.spa, "SPA", "es")
                            );
        list.add(
                1,
                new LanguageItem(R.drawable.eng, "ENG", "en")
                            );
        list.add(
                2,
                new LanguageItem(R.drawable.ita, "ITA", "it")
                            );
        list.add(
                3,
                new LanguageItem(R.drawable.por, "POR", "pt")
                            );
        return list;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resources load, so the layout
        // inflated in onCreate already uses the saved language.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    public RecyclerView getLanguageList() {
        return languageList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
    }


    /**
     * Strings are read from the context returned by LocaleHelper rather than from this activity's
     * resources, so the three labels follow the given locale immediately.
     */
    public void applyLocale(final String locale) {
        Context context = LocaleHelper.applyLanguage(this, locale);
        Resources resources = context.getResources();
        titleView.setText(resources.getString(R.string.textSelectedLang));
        exitButton.setText(resources.getString(R.string.textExit));
        startButton.setText(resources.getString(R.string.textStart));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bExit:
                closeActivity();
                break;
            case R.id.bFinish:
                // Navigation happens only after the marker is stored; otherwise the next launch
                // would route the user back to this screen.
                if (saveSettingsInit()) {
                    Intent intent = new Intent(this, NavegationDrawerCoronilla.class);
                    intent.putExtra("recreate", true);
                    startActivity(intent);
                    finish();//finishing activity
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        //initializations
        titleView = findViewById(R.id.tvTitleChooseLanguage);
        languageList = findViewById(R.id.rvContainerLanguage);
        exitButton = findViewById(R.id.bExit);
        startButton = findViewById(R.id.bFinish);
        background = findViewById(R.id.ClBackground);

        //set background target
        ChooseLanguageBackgroundTarget target = new ChooseLanguageBackgroundTarget(this);
        // Loading through the application context ties the request to the application lifecycle
        // rather than to this activity's.
        Glide.with(getApplicationContext())
                .load(R.drawable.background_cdm_01).asBitmap().into(target);

        //using predefined lists
        languageList.setHasFixedSize(true);
        //setting animation
        languageList.setItemAnimator(new DefaultItemAnimator());
        //horizontal
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        languageList.setLayoutManager(layoutManager);

        // The adapter gets this activity as well as the list, which gives it access to applyLocale
        // and the selection accessors.
        ChooseLanguageAdapter languageAdapter = new ChooseLanguageAdapter(
                buildLanguageList(), this);
        languageList.setAdapter(languageAdapter);

        exitButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }
}
