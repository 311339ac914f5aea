/*
 * Settings screen that reuses the first-run language layout: the same four languages appear in a
 * horizontal list, but the confirm and exit buttons are hidden, so picking a language is the whole
 * interaction. The adapter receives this activity and can call applyLocale. That method relabels
 * the views, resets the title and, on Android N and later, recreates the activity. Up and Back
 * both start the drawer screen with a "LanguageChange" extra and finish this one.
 */
package com.lanveren.coronilladm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.adapter.LanguageSettingsAdapter;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.model.LanguageItem;

import java.util.ArrayList;

public class ChooseLanguageSettingsActivity extends android.support.v7.app.AppCompatActivity {

    private int selectedPosition = -1;
    private String selectedLanguage = "";
    private RecyclerView languageList;
    ConstraintLayout background = null;
    private RecyclerView.LayoutManager layoutManager;
    private TextView titleView;
    private Button exitButton;
    private Button startButton;

    /**
     * Returns to the drawer activity, flagging that the language changed,
     * and closes this one
     */
    private void returnToDrawer() {
        Intent intent = new Intent(this, NavegationDrawerCoronilla.class);
        // The key name must match what the drawer screen reads when it is started from here.
        intent.putExtra("LanguageChange", true);
        startActivity(intent);
        finish();
    }

    /**
     * @return a list of available languages
     */
    private ArrayList<LanguageItem> buildLanguageList() {
        // Positions in the adapter are these indices, so the order here decides the order of the
        // flags on screen.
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
        // Every creation, including one triggered by recreate(), wraps the new base context
        // through LocaleHelper.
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


    public void applyLocale(final String locale) {
        Context context = LocaleHelper.applyLanguage(this, locale);
        Resources resources = context.getResources();
        titleView.setText(resources.getString(R.string.textSelectedLang));
        exitButton.setText(resources.getString(R.string.textExit));
        startButton.setText(resources.getString(R.string.textStart));
        // The action bar title is set again because the call in onCreate resolved it under the
        // previous language.
        this.setTitle(R.string.textChangeLanguage);

        // From N onward the activity is recreated so attachBaseContext runs again for the whole
        // screen. Below N, only the labels and title set above change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer is started before the default back handling runs.
        returnToDrawer();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        // getSupportActionBar() is dereferenced directly, so the activity theme has to provide an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set after the action bar is configured, so the title shows in the chosen language.
        this.setTitle(R.string.textChangeLanguage);

        //initializations
        titleView = findViewById(R.id.tvTitleChooseLanguage);
        languageList = findViewById(R.id.rvContainerLanguage);
        exitButton = findViewById(R.id.bExit);
        startButton = findViewById(R.id.bFinish);
        background = findViewById(R.id.ClBackground);


        //set background target
        ChooseLanguageSettingsBackgroundTarget target = new ChooseLanguageSettingsBackgroundTarget(this);
        Glide.with(getApplicationContext())
                .load(R.drawable.background_cdm_01).asBitmap().into(target);

        //removes confirmation buttons
        exitButton.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);

        //using predefined lists
        languageList.setHasFixedSize(true);
        //setting animation
        languageList.setItemAnimator(new DefaultItemAnimator());
        //horizontal
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        languageList.setLayoutManager(layoutManager);

        // This adapter type differs from the first-run screen's, but it receives the same list and
        // this activity.
        LanguageSettingsAdapter languageAdapter = new LanguageSettingsAdapter(
                buildLanguageList(), this);
        languageList.setAdapter(languageAdapter);

    }

    /**
     * Returning true marks Up as handled, so the default Up navigation does not run after
     * returnToDrawer.
     */
    @Override
    public boolean onSupportNavigateUp() {
        returnToDrawer();
        return true;
    }
}
