/*
 * Builds an about screen from an inflated layout, a background image loaded through Glide, and a
 * two-row list whose clicks open one of two dialogs. Both dialogs are built from their own
 * inflated layouts and go through showDialog, which stores the created AlertDialog in the
 * package-visible dialog field. The listener objects each receive this fragment, and the
 * rate-dialog ones also receive a shared AppPreferences instance. backgroundLayout is assigned
 * before the image request starts, because AboutBackgroundTarget writes into it when the bitmap is
 * ready.
 */
package com.lanveren.coronilladm.about;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.adapter.ImageTextAdapter;
import com.lanveren.coronilladm.adapter.LegalAdapter;
import com.lanveren.coronilladm.model.AboutItem;
import com.lanveren.coronilladm.model.LegalItem;
import com.lanveren.coronilladm.preferences.AppPreferences;

import java.util.ArrayList;

/**
 * About screen: row 0 opens the rate dialog, row 1 the legal information.
 */
public class AboutFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Null until the first dialog is shown; each showDialog call replaces it with the newly
     * created dialog.
     */
    AlertDialog dialog = null;

    /**
     * Read by AboutBackgroundTarget when Glide delivers the bitmap, so it must not be null by
     * then.
     */
    ConstraintLayout backgroundLayout;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_about, container, false);

        // Assigned before the Glide request below, so the target already has a layout to paint
        // into when the load completes.
        backgroundLayout = (ConstraintLayout) view.findViewById(R.id.LvConstrainsbackgroud);
        Glide.with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(new AboutBackgroundTarget(this));

        // List order fixes the positions onItemClick switches on: index 0 is the rate row and
        // index 1 the legal row.
        ArrayList<AboutItem> items = new ArrayList<>();
        items.add(new AboutItem(getString(R.string.textRateApp), R.drawable.corazon));
        items.add(new AboutItem(getString(R.string.textLegal), R.drawable.book_flat));

        ListView lvAbout = (ListView) view.findViewById(R.id.lvAbout);
        lvAbout.setAdapter(new ImageTextAdapter(getContext(), R.layout.row_fragment_about, items));
        lvAbout.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.textAbout));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position other than 0 opens the legal dialog; with the two rows built in
        // onCreateView, that means position 1.
        if (position == 0) {
            showRateDialog();
        } else {
            showLegalDialog();
        }
    }

    private void showRateDialog() {
        // openMainPrefs runs before getPreferences is read below; the same instance is handed to
        // both rate listeners.
        AppPreferences appPreferences = new AppPreferences(getContext());
        appPreferences.openMainPrefs();
        View view = View.inflate(getContext(), R.layout.dialog_rate, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkRate);
        // The checkbox starts from the stored flag, or unchecked when the key is absent.
        checkBox.setChecked(appPreferences.getPreferences().getBoolean("pref_key_dont_rate_again", false));
        checkBox.setOnCheckedChangeListener(new RateCheckChangeListener(this, appPreferences));
        view.findViewById(R.id.bRate).setOnClickListener(new RateNowClickListener(this, appPreferences));
        view.findViewById(R.id.iwCloseButton).setOnClickListener(new CloseDialogClickListener(this));
        view.findViewById(R.id.bCancel).setOnClickListener(new DismissNoClickListener(this));
        showDialog(view);
    }

    private void showLegalDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_legal, null);
        // Cards appear in list order, privacy first and then licenses, each with its own colour
        // resource for the title.
        ArrayList<LegalItem> items = new ArrayList<>();
        items.add(new LegalItem(getString(R.string.textLegalPrivacy),
                getString(R.string.textLegalPrivacySummary), getResources().getColor(R.color.colorPrimary)));
        items.add(new LegalItem(getString(R.string.textLegalLicenses),
                getString(R.string.textLegalLicensesSummary), getResources().getColor(R.color.colorAccentDark)));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvLegal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new LegalAdapter(items));
        view.findViewById(R.id.iwCloseButton).setOnClickListener(new DismissDialogClickListener(this));
        view.findViewById(R.id.bAccept).setOnClickListener(new DismissAltClickListener(this));
        showDialog(view);
    }

    /**
     * dialog is assigned before show(), so a listener that dismisses through the field always
     * reaches the dialog now on screen.
     */
    private void showDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }
}
