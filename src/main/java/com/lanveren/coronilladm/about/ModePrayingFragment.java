/*
 * Shows the rosary guide screen, where each numbered guide button opens a popup anchored to it
 * with the HTML text of one prayer group. onCreateView binds fourteen buttons, starts Glide loads
 * for the header background and the guide image, and registers this fragment as the click listener
 * for every button. onViewCreated then sets the title and may show a one-time explanatory dialog.
 * onClick maps the button id to a prayer group, getPrayerText builds that group's text, and
 * showPrayerDialog dismisses any earlier popup before showing a new one, so the prayerDialog field
 * holds the latest popup.
 */
package com.lanveren.coronilladm.about;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.PrayerPopup;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class ModePrayingFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Assigned only in showFirstTimeDialog; it stays null when the do-not-show preference is
     * already true.
     */
    AlertDialog dialog = null;
    /**
     * Latest popup shown, kept so the next tap can call dismiss on it before a new one replaces
     * it.
     */
    private PrayerPopup prayerDialog = null;
    /**
     * Package-visible and assigned in onCreateView before the header load starts, so it is already
     * set whenever the header target, which receives this fragment, gets its bitmap.
     */
    LinearLayout principalLayout;
    /**
     * Assigned before the footer image load is started, for the same reason as principalLayout.
     */
    LinearLayout imageGuideLayout;
    private Button guideButton1;
    private Button guideButton2;
    private Button guideButton3;
    private Button guideButton4;
    private Button guideButton5;
    private Button guideButton6;
    private Button guideButton7;
    private Button guideButton8;
    private Button guideButton9;
    /**
     * The Ave buttons 4 to 8 reuse the step labels "4" to "8" but show prayer group 4, while the
     * plain buttons 4 to 8 show group 3.
     */
    private Button guideButton4Ave;
    private Button guideButton5Ave;
    private Button guideButton6Ave;
    private Button guideButton7Ave;
    private Button guideButton8Ave;

    /**
     * Calls dismiss on the previous popup first, then builds a PrayerPopup from the
     * dialog_mode_praying layout, the HTML text and the step label, and shows it against the
     * tapped button with Gravity.NO_GRAVITY.
     */
    private void showPrayerDialog(String prayerString, View view, String number)
    {
        if(prayerDialog != null){
            prayerDialog.dismiss();
        }

        this.prayerDialog = new PrayerPopup(getContext(),R.layout.dialog_mode_praying, prayerString, number);
        this.prayerDialog.show(view, Gravity.NO_GRAVITY, 20000);
    }

    /**
     * Joins string resources into one HTML string. Groups 0, 1, 3 and 4 are a heading and a
     * content resource separated by a blank line, group 2 lists three entries, and group 5 numbers
     * three closing items. Any other value matches no case and returns an empty string.
     */
    private String getPrayerText(int prayerGroup){
        StringBuilder stringBuilder = new StringBuilder();
        switch(prayerGroup){
            case 0:
                stringBuilder.append(getString(R.string.prayer_senal_cruz)).append(".<br/><br/>").append(getString(R.string.prayer_senal_cruz_two_content));
                break;
            case 1:
                stringBuilder.append(getString(R.string.textPrayerBegin)).append(".<br/><br/>").append(getString(R.string.prayer_187_content));
                break;
            case 2:
                // Each entry is textPray, then " 1 ", then a prayer name, with a blank line
                // between entries; for example the first line is textPray + " 1 " +
                // prayer_padre_nuestro.
                stringBuilder.append(getString(R.string.textPray)).append(" 1 ").append(getString(R.string.prayer_padre_nuestro)).append(" <br/> <br/> ");
                stringBuilder.append(getString(R.string.textPray)).append(" 1 ").append(getString(R.string.prayer_ave_maria)).append(" <br/> <br/> ");
                stringBuilder.append(getString(R.string.textPray)).append(" 1 ").append(getString(R.string.prayer_sim_apol));
                break;
            case 3:
                stringBuilder.append(getString(R.string.prayer_padre_eterno)).append(".<br/><br/>").append(getString(R.string.prayer_padre_eterno_content));
                break;
            case 4:
                stringBuilder.append(getString(R.string.textTenDolorosaPasion)).append("<br/><br/>").append(getString(R.string.prayer_dolorosa_pasion_content));
                break;
            case 5:
                // The doxology resource is parsed with Html.fromHtml and appended as a
                // CharSequence, so its markup is flattened to plain characters before it is
                // embedded in the outer HTML.
                stringBuilder.append("<strong>1) ").append(getString(R.string.textRepeatThreeDoxologia)).append(": </strong> ").append(Html.fromHtml(getString(R.string.prayer_doxologia_content)))
                        .append(" <br/><br/> <strong>2)</strong> ").append(getString(R.string.prayer_litany)).append("<br/><br/> <strong>3)</strong> ").append(getString(R.string.textPrayerFinish))
                        .append(getString(R.string.prayer_950_content));
                break;
        }
        return stringBuilder.toString();
    }

    /**
     * Shows the dialog unless the boolean pref_key_dont_msg_modepraying_again in the main
     * preferences is true. A missing key reads as false, so the dialog appears on a first visit.
     * openMainPrefs is called before getPreferences.
     */
    private void showFirstTimeDialog(){
        AppPreferences appPreferences = new AppPreferences(getContext());
        appPreferences.openMainPrefs();
        SharedPreferences preferences = appPreferences.getPreferences();

        if(!preferences.getBoolean("pref_key_dont_msg_modepraying_again", false)){
            View view = View.inflate(getContext(), R.layout.dialog_message_mode_praying, null);
            ImageView closeButton = view.findViewById(R.id.iwCloseButton);
            CheckBox dontAgainCheckBox = view.findViewById(R.id.checkRate);
            Button cancelButton = view.findViewById(R.id.bCancel);
            Button okButton = view.findViewById(R.id.bAccept);
            // Each of the three controls gets a listener holding this fragment; the OK listener
            // also receives the checkbox and the same AppPreferences instance opened above.
            closeButton.setOnClickListener(new DialogCloseListener(this));
            cancelButton.setOnClickListener(new DialogDismissListener(this));
            okButton.setOnClickListener(new DontShowAgainListener(this, dontAgainCheckBox, appPreferences));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(view);
            dialog = alertDialogBuilder.create();
            // Taps outside the dialog do not cancel it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The window attributes are changed after show(). copyFrom keeps the existing values,
            // and only width (full screen width) and height (fitted to content) are overridden.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container.
        View rootView = inflater.inflate(R.layout.fragment_mode_praying, container, false);
        guideButton1 = rootView.findViewById(R.id.ibGuide1);
        guideButton2 = rootView.findViewById(R.id.ibGuide2);
        guideButton3 = rootView.findViewById(R.id.ibGuide3);
        guideButton4 = rootView.findViewById(R.id.ibGuide4);
        guideButton5 = rootView.findViewById(R.id.ibGuide5);
        guideButton6 = rootView.findViewById(R.id.ibGuide6);
        guideButton7 = rootView.findViewById(R.id.ibGuide7);
        guideButton8 = rootView.findViewById(R.id.ibGuide8);
        guideButton9 = rootView.findViewById(R.id.ibGuide9);
        guideButton4Ave = rootView.findViewById(R.id.ibGuide4ave);
        guideButton5Ave = rootView.findViewById(R.id.ibGuide5ave);
        guideButton6Ave = rootView.findViewById(R.id.ibGuide6ave);
        guideButton7Ave = rootView.findViewById(R.id.ibGuide7ave);
        guideButton8Ave = rootView.findViewById(R.id.ibGuide8ave);
        principalLayout = rootView.findViewById(R.id.LlPrincipalModRez);

        // The load is asynchronous; the target receives this fragment rather than a view, so it
        // can reach the fragment's package-visible layouts.
        HeaderImageTarget target = new HeaderImageTarget(this);
        Glide.with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(target);


        imageGuideLayout = rootView.findViewById(R.id.LvImageGuide);

        FooterImageTarget footerTarget = new FooterImageTarget(this);
        Glide.with(getContext())
                .load(R.drawable.guiarosario)
                .asBitmap()
                .into(footerTarget);

        // All fourteen buttons share one listener, so onClick tells them apart only by view id.
        guideButton1.setOnClickListener(this);
        guideButton2.setOnClickListener(this);
        guideButton3.setOnClickListener(this);
        guideButton4.setOnClickListener(this);
        guideButton5.setOnClickListener(this);
        guideButton6.setOnClickListener(this);
        guideButton7.setOnClickListener(this);
        guideButton8.setOnClickListener(this);
        guideButton9.setOnClickListener(this);
        guideButton4Ave.setOnClickListener(this);
        guideButton5Ave.setOnClickListener(this);
        guideButton6Ave.setOnClickListener(this);
        guideButton7Ave.setOnClickListener(this);
        guideButton8Ave.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the preference check in showFirstTimeDialog is repeated
        // each time the view is rebuilt.
        this.getActivity().setTitle(getString(R.string.textModePrayer));
        showFirstTimeDialog();
    }

    @Override
    public void onClick(View view) {
        String prayerToShow;
        // Step 1 shows group 0, step 2 group 1, step 3 group 2, steps 4 to 8 group 3, step 9 group
        // 5, and the Ave buttons group 4. The popup is anchored to the tapped button's field and
        // labelled with its step number. An unlisted id does nothing.
        switch(view.getId()){
            case R.id.ibGuide1:
                prayerToShow = getPrayerText(0);
                showPrayerDialog(prayerToShow, guideButton1, "1");
                break;
            case R.id.ibGuide2:
                prayerToShow = getPrayerText(1);
                showPrayerDialog(prayerToShow, guideButton2,"2");
                break;
            case R.id.ibGuide3:
                prayerToShow = getPrayerText(2);
                showPrayerDialog(prayerToShow, guideButton3,"3");
                break;
            case R.id.ibGuide4:
                prayerToShow = getPrayerText(3);
                showPrayerDialog(prayerToShow, guideButton4,"4");
                break;
            case R.id.ibGuide5:
                prayerToShow = getPrayerText(3);
                showPrayerDialog(prayerToShow, guideButton5, "5");
                break;
            case R.id.ibGuide6:
                prayerToShow = getPrayerText(3);
                showPrayerDialog(prayerToShow, guideButton6, "6");
                break;
            case R.id.ibGuide7:
                prayerToShow = getPrayerText(3);
                showPrayerDialog(prayerToShow, guideButton7, "7");
                break;
            case R.id.ibGuide8:
                prayerToShow = getPrayerText(3);
                showPrayerDialog(prayerToShow, guideButton8,"8");
                break;
            case R.id.ibGuide9:
                prayerToShow = getPrayerText(5);
                showPrayerDialog(prayerToShow, guideButton9, "9");
                break;
            case R.id.ibGuide4ave:
                prayerToShow = getPrayerText(4);
                showPrayerDialog(prayerToShow, guideButton4Ave,"4");
                break;
            case R.id.ibGuide5ave:
                prayerToShow = getPrayerText(4);
                showPrayerDialog(prayerToShow, guideButton5Ave,"5");
                break;
            case R.id.ibGuide6ave:
                prayerToShow = getPrayerText(4);
                showPrayerDialog(prayerToShow, guideButton6Ave,"6");
                break;
            case R.id.ibGuide7ave:
                prayerToShow = getPrayerText(4);
                showPrayerDialog(prayerToShow, guideButton7Ave,"7");
                break;
            case R.id.ibGuide8ave:
                prayerToShow = getPrayerText(4);
                showPrayerDialog(prayerToShow, guideButton8Ave,"8");
                break;
        }
    }
}
