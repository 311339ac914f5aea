/*
 * Runs the start screen: animated background and mercy image, gradient titles, and start, audio
 * and settings buttons. onCreateView wires the views, opens the main preferences and creates a
 * StartAudioPlayer. The audio button's state is derived from a stored boolean preference. Tapping
 * the button flips that preference and re-applies it, which either prepares or stops the player.
 * The lifecycle methods pause, resume and release the same player. So onCreateView must have run
 * before onPause, onResume or onDestroy.
 */
package com.lanveren.coronilladm.about;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.CoronillaContentActivity;
import com.lanveren.coronilladm.InitTourActivity;
import com.lanveren.coronilladm.NavegationDrawerCoronilla;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.locale.FontLoader;
import com.lanveren.coronilladm.model.StartAudioPlayer;
import com.lanveren.coronilladm.preferences.AppPreferences;
import com.lanveren.coronilladm.services.ServiceAudioCounter;
import com.lanveren.coronilladm.view.GradientTextView;
import com.flaviofaria.kenburnsview.KenBurnsView;

public class StartFragment extends Fragment implements View.OnClickListener {

    private AppPreferences preferences = null;

    private KenBurnsView backgroundImage;

    private GradientTextView firstTitle = null;
    private GradientTextView secondTitle = null;

    private ImageView mercyImage = null;

    private Button startButton = null;
    private ImageView audioButton = null;
    private ImageView settingsButton = null;

    private LinearLayout titleLayout = null;

    private StartAudioPlayer audioController = null;

    /**
     * Set to true by onPause() and cleared by onResume() after resuming, so onResume() resumes
     * playback only after an onPause() pause.
     */
    private boolean audioPaused = false;

    public StartFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the stored preference and syncs three things with it: the icon, the "yes"/"no" tag
     * that onClick later reads, and the player state. Both audioController and preferences must
     * exist before this is called.
     */
    private void updateAudioButton(ImageView audio) {

        if(AppPreferences.getBoolean(preferences.getPreferences(), "pref_key_audio_start_screen")) {
            audio.setImageResource(R.mipmap.button_audio);
            audio.setTag("yes");
            audioController.preparePlayer();
        } else {
            audio.setImageResource(R.mipmap.button_audio_disabled);
            audio.setTag("no");
            audioController.stopPlayback();
        }

    }

    /**
     * Scans the running services and compares each one's class name with the given class's full
     * name, returning true on the first match.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Casts the host activity, so this fragment must be hosted by NavegationDrawerCoronilla or the
     * cast throws.
     */
    private void openSettings() {
        ((NavegationDrawerCoronilla) getActivity()).selectSettingsFragment();
    }

    /**
     * Opening the content is blocked while ServiceAudioCounter runs; the user sees a short toast
     * instead.
     */
    private void openContent() {
        if(!isServiceRunning(ServiceAudioCounter.class)) {
            Intent intent = new Intent(getContext(), CoronillaContentActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), getString(R.string.textServiceRunning),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void openTour() {
        Intent intent = new Intent(getContext(), InitTourActivity.class);
        startActivity(intent);
    }

    /**
     * The two titles are appended to titleLayout, so this must run after that field is looked up
     * in onCreateView.
     */
    private void addTitles() {

        LinearLayout mercyLayout = new LinearLayout(getContext());
        mercyLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        mercyLayout.setLayoutParams(layoutParams);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        int textSize1 = getContext().getResources().getDimensionPixelSize(R.dimen._20ssp);
        int textSize2 = getContext().getResources().getDimensionPixelSize(R.dimen._14ssp);

        // Each gradient runs vertically from y = 0 to y = one text size, and CLAMP repeats the end
        // colors past that span. For example, with textSize1 the colors cover exactly the first
        // title's height.
        Shader shaderTitle1 = new LinearGradient(0, 0, 0, textSize1,
                new int[] {Color.rgb(230, 78, 44), Color.rgb(226, 107, 69), Color.rgb(172, 81, 52),
                        Color.rgb(172, 81, 52)},
                new float[] {0.2f, 0.7f, 0.699f, 1f}, Shader.TileMode.CLAMP);
        Shader shaderTitle2 = new LinearGradient(0, 0, 0, textSize2,
                new int[] {Color.rgb(41, 137, 204), Color.rgb(112, 193, 250), Color.rgb(66, 159, 225),
                        Color.rgb(199, 229, 251)},
                new float[] {0.2f, 0.7f, 0.699f, 1f}, Shader.TileMode.CLAMP);

        int[] shadowTitle1 = {5, 4, Color.argb(150, 198, 156, 156)};
        int[] shadowTitle2 = {5, 4, Color.argb(150, 148, 148, 148)};

        // Colors, text size, the 4, the flag, the shader and the int array are passed through to
        // GradientTextView unchanged.
        firstTitle = new GradientTextView(getContext(), Color.WHITE, Color.BLACK, textSize1, 4,
                true, shaderTitle1, shadowTitle1);
        firstTitle.setText(getString(R.string.app_name01));

        secondTitle = new GradientTextView(getContext(), Color.WHITE, Color.BLACK, textSize2, 4,
                true, shaderTitle2, shadowTitle2);
        secondTitle.setText(getString(R.string.app_name02));

        titleLayout.addView(firstTitle);
        titleLayout.addView(secondTitle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // audioController is created in onCreateView, so this assumes that method already
        // ran; a null controller throws here.
        audioController.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set so that onResume() knows playback was paused here.
        audioPaused = true;
        audioController.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after resuming, so a second onResume() without an onPause() in between does not
        // resume again.
        if(audioPaused) {
            audioController.resumePlayback();
            audioPaused = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_start, container,
                false);

        // Preferences are opened before anything reads them, since updateAudioButton and onClick
        // both use preferences.getPreferences().
        preferences = new AppPreferences(getContext());
        preferences.openMainPrefs();

        titleLayout = (LinearLayout) view.findViewById(R.id.lvTitle);
        mercyImage = (ImageView) view.findViewById(R.id.iwMercy);
        startButton = (Button) view.findViewById(R.id.bStart);
        audioButton = (ImageView) view.findViewById(R.id.bAudio);
        settingsButton = (ImageView) view.findViewById(R.id.bSettings);
        backgroundImage = (KenBurnsView) view.findViewById(R.id.moveBackgroundImage);

        startButton.setTypeface(FontLoader.loadTypeface(getContext()));

        // skipMemoryCache(true) keeps these decoded images out of Glide's memory cache, so they
        // are decoded again on each load.
        DrawableTypeRequest<Integer> drawableRequest = Glide.with(getContext()).load(R.drawable.divine_mercy_normal);
        drawableRequest.skipMemoryCache(true);
        drawableRequest.into(mercyImage);

        drawableRequest = Glide.with(getContext()).load(R.drawable.mountains);
        drawableRequest.skipMemoryCache(true);
        drawableRequest.into(backgroundImage);

        addTitles();

        startButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        // Created before updateAudioButton, which calls preparePlayer or stopPlayback on it.
        audioController = new StartAudioPlayer(getContext());
        updateAudioButton(audioButton);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.textStart));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bStart:
                // When the tour-guide preference is true the content opens; otherwise the tour
                // opens first.
                if(AppPreferences.getBoolean(preferences.getPreferences(), "pref_key_tour_guide")) {
                    openContent();
                } else openTour();
                break;
            case R.id.bAudio:
                ImageView audio = (ImageView) v;
                // Stores the opposite of the current tag. For example, tag "yes" stores false, and
                // updateAudioButton then shows the disabled icon, sets the tag to "no" and stops
                // playback.
                AppPreferences.putBoolean(preferences.getPreferences(), "pref_key_audio_start_screen",
                        !audio.getTag().equals("yes"));
                updateAudioButton(audio);
                break;
            case R.id.bSettings:
                this.openSettings();
                break;
            default: break;
        }

    }

}
