/*
 * Shows the settings screen as a list of mixed setting items. onCreateView starts the background
 * bitmap load through a SettingsBackgroundTarget. It then builds an Object array of setting
 * models, each pairing a label with a preference key string, and hands it to a SettingsAdapter.
 * onItemClick handles only one position, and that number depends on the array order. For that row
 * it launches ChooseLanguageSettingsActivity and finishes the hosting activity.
 */
package com.lanveren.coronilladm.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.ChooseLanguageSettingsActivity;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.adapter.SettingsAdapter;
import com.lanveren.coronilladm.model.CheckSetting;
import com.lanveren.coronilladm.model.LanguageSetting;
import com.lanveren.coronilladm.model.SwitchSettingItem;

public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener {

    ConstraintLayout backgroundLayout;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);

        // Package-private and assigned before the target is created, because
        // SettingsBackgroundTarget sets the loaded image on this field.
        backgroundLayout = (ConstraintLayout) view.findViewById(R.id.LvConstrainsbackgroud);

        SettingsBackgroundTarget target = new SettingsBackgroundTarget(this);

        Glide
                .with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(target);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitleSettings);

        ListView listView = (ListView) view.findViewById(R.id.lvSettings);

        // Order matters: onItemClick compares against the position of LanguageSetting, which is
        // index 7 of these 8 items. Inserting or removing an item before it shifts that index.
        Object[] settingItems = {
                new CheckSetting(getContext().getResources().getString(R.string.prayer_senal_cruz), "pref_key_sl_cruz"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.textPrayerBegin), "pref_key_opt_prayer_begin"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.prayer_litany), "pref_key_litany"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.textPrayerFinish), "pref_key_opt_prayer_finish"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.textHabAudio), "pref_key_audio"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.textHabSonido), "pref_key_sound_counter"),
                new SwitchSettingItem(getContext().getResources().getString(R.string.textHabAlarm), "pref_key_alarm"),
                new LanguageSetting(getContext().getResources().getString(R.string.textChangeLanguage), "pref_key_language_app")
        };

        // Passes 0 as the layout resource, so row views come from SettingsAdapter itself rather
        // than from a layout id given here.
        SettingsAdapter adapter = new SettingsAdapter(getContext(), 0, settingItems);
        listView.setAdapter(adapter);
        // Clicks on every row reach onItemClick, but only the language row reacts.
        listView.setOnItemClickListener(this);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(view.getResources().getString(R.string.textSettings));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The last entry opens the language chooser
        if(position == 7) {
            // The launched chooser replaces this screen: the hosting activity is finished right
            // after, so Back does not return to it.
            Intent intent = new Intent(getContext(), ChooseLanguageSettingsActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

    }

}
