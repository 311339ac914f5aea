/*
 * Builds the list of common prayers and shows one prayer's full text when a row is tapped.
 * onCreateView pairs each title with its text by array index, wraps the pairs in PrayerEntry
 * objects and hands them to a PrayerAdapter. It also starts a Glide bitmap load of the shared
 * background image into a PrayerBackgroundTarget that receives this fragment. onItemClick then
 * reads the tapped row's title and tag back out of the row view, formats them as HTML, and passes
 * the result to the builder calls. The activity title is set once the view exists.
 */
package com.lanveren.coronilladm.about;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.adapter.PrayerAdapter;
import com.lanveren.coronilladm.model.PrayerEntry;
import com.lanveren.coronilladm.model.PrayerPopup;

public class PrayerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PrayerPopup prayerSection = null;

    ConstraintLayout backgroundLayout;

    public PrayerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_prayer, container, false);

        // Assigned before the Glide load starts, so the field is already set when the target below
        // is created with this fragment.
        backgroundLayout = (ConstraintLayout) view.findViewById(R.id.LvConstrainsbackgroud);

        PrayerBackgroundTarget target = new PrayerBackgroundTarget(this);

        Glide
                .with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(target);

        ListView lvPrayers = (ListView) view.findViewById(R.id.lvPrayersCommon);

        // Titles for the list rows, in display order. The first two share the sign-of-the-cross
        // title and differ only in the suffix after " - ".
        String[] prayers = {
                view.getResources().getString(R.string.prayer_senal_cruz) + " - " +  view.getResources().getString(R.string.array_sl_cruz_one),
                view.getResources().getString(R.string.prayer_senal_cruz) + " - " +  view.getResources().getString(R.string.array_sl_cruz_two),
                view.getResources().getString(R.string.prayer_padre_nuestro),
                view.getResources().getString(R.string.prayer_ave_maria),
                view.getResources().getString(R.string.prayer_sim_apol),
                view.getResources().getString(R.string.prayer_padre_eterno),
                view.getResources().getString(R.string.prayer_dolorosa_pasion),
                view.getResources().getString(R.string.prayer_doxologia),
                view.getResources().getString(R.string.prayer_187),
                view.getResources().getString(R.string.prayer_litany),
                view.getResources().getString(R.string.prayer_950)
        };

        // Bodies paired with the titles above by position, so texts[i] must belong to prayers[i];
        // reordering one array without the other mismatches titles and contents.
        String[] texts = {

                view.getResources().getString(R.string.prayer_senal_cruz_one_content),
                view.getResources().getString(R.string.prayer_senal_cruz_two_content),
                view.getResources().getString(R.string.prayer_padre_nuestro_content),
                view.getResources().getString(R.string.prayer_ave_maria_content),
                view.getResources().getString(R.string.prayer_sim_apol_content),
                view.getResources().getString(R.string.prayer_padre_eterno_content),
                view.getResources().getString(R.string.prayer_dolorosa_pasion_content),
                view.getResources().getString(R.string.prayer_doxologia_content),
                view.getResources().getString(R.string.prayer_187_content),
                view.getResources().getString(R.string.prayer_litany_content),
                view.getResources().getString(R.string.prayer_950_content)
        };

        // The entry count comes from prayers, so texts must have at least as many elements or the
        // loop throws; both hold 11 here.
        PrayerEntry[] entries = new PrayerEntry[prayers.length];

        for(int i = 0; i < entries.length; i++) {
            entries[i] = new PrayerEntry(prayers[i], texts[i]);
        }

        PrayerAdapter adapter = new PrayerAdapter(getContext(), R.layout.row_fragment_prayer, entries);
        lvPrayers.setAdapter(adapter);
        // This fragment handles taps itself, in onItemClick below.
        lvPrayers.setOnItemClickListener(this);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.textPrayersCommon));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's own TextView is looked up on the clicked view, so this relies on each row
        // layout containing tvPrayer.
        TextView tvPrayer = (TextView) view.findViewById(R.id.tvPrayer);

        // The tag supplies the body text; a row whose tvPrayer has no tag makes toString() throw
        // here.
        String prayer = tvPrayer.getTag().toString();
        String title = tvPrayer.getText().toString();

        View popup = View.inflate(getContext(), R.layout.dialog_prayer, null);

        TextView tvContent = (TextView) popup.findViewById(R.id.tvContentData);
        // The title is bold and underlined, followed by two line breaks and then the body. For
        // example, title "A" and body "B" give "<strong><u>A</u></strong><br/><br/>B".
        tvContent.setText(Html.fromHtml("<strong><u>" + title + "</u></strong><br/><br/>" + prayer));

        // Resolved to pixels from a dimension resource and cast down to int, dropping any
        // fraction.
        int height = (int) getActivity().getResources().getDimension(R.dimen._300sdp);

        // The inflated view, wrap-content width and the height above are passed to the first call;
        // the root view of the tapped row is passed with offsets 0, 0 to the last.
        b.c.a.d popupBuilder = new b.c.a.d(getContext());
        popupBuilder.a(popup, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popupBuilder.a(R.style.AnimationPopup);
        popupBuilder.a(true);
        popupBuilder.a();
        popupBuilder.b(view.getRootView(), 0, 0);

    }

}
