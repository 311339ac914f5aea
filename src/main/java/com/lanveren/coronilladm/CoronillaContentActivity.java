/*
 * Runs one guided prayer session, stepping through the 61 entries returned by
 * coronillaSet.getBeads() and showing their verses one at a time. Play, Next, Stop, List and the
 * mystery button all go through onClick. advanceVerse then sends the step either to showNextVerse
 * for text only or to playAudioVerse, which also plays audio through a bound ServiceAudioCounter.
 * The position is kept in sectionIndex and verseIndex, and the play button's tag holds the run
 * state: null means no session, "YES" running and "NO" paused. Progress can be written to a
 * separate preferences store and read back in onCreate, which then offers to restore it. The
 * activity also rotates background images on a Handler, loads a banner ad and logs an analytics
 * event.
 */
package com.lanveren.coronilladm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanveren.coronilladm.adapter.CounterAdapter;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.model.CounterItem;
import com.lanveren.coronilladm.model.PrayerPopup;
import com.lanveren.coronilladm.model.RosaryLoader;
import com.lanveren.coronilladm.model.SoundEffectPlayer;
import com.lanveren.coronilladm.model.Verse;
import com.lanveren.coronilladm.preferences.AppPreferences;
import com.lanveren.coronilladm.services.ServiceAudioCounter;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every button routes here through onClick, and the helper listener classes receive this instance
 * so they can reach the package-private fields and methods.
 */
public class CoronillaContentActivity extends AppCompatActivity implements View.OnClickListener {
	@SuppressLint("UseSparseArrays")
	private final HashMap<Integer, ImageView> counterViews = new HashMap<Integer, ImageView>();
	/**
	 * Opened on the saved-progress store by openPreviousDataPrefs. resetProgress clears this whole
	 * store.
	 */
	private AppPreferences savedPrefs = null;
	/**
	 * Opened on the settings store by openMainPrefs. Every feature switch (audio, sounds, optional
	 * prayers) is read from here at the moment it is needed.
	 */
	private AppPreferences prefs = null;
	/**
	 * Index into coronillaSet.getBeads(). Valid entries are 0..60, and reaching 61 ends the
	 * session.
	 */
	int sectionIndex = 0;
	/**
	 * Count of verses already shown from the current bead. The next verse shown is
	 * verses[verseIndex], so the verse on screen is verses[verseIndex - 1].
	 */
	private int verseIndex = 0;
	/**
	 * resetState replaces this with a new loader, so the per-bead progress counters start again
	 * from their initial state.
	 */
	private RosaryLoader coronillaSet = null;
	private TextView contentText = null;
	private Button stopButton = null;
	private Button playButton = null;
	private Button nextButton = null;
	private Button listButton = null;
	private Button mysteryButton = null;
	private ScrollView scrollPane = null;
	private LinearLayout backgroundPanel = null;
	private ImageView jesusImage = null;
	/**
	 * Holds only the most recent AlertDialog, so dismissDialog can close only that one.
	 */
	AlertDialog dialog = null;
	private PrayerPopup counterDialog = null;
	private SoundEffectPlayer audioPlayer;
	ServiceAudioCounter audioService;
	/**
	 * Guards playVerseAudio against starting and binding the service twice, and keeps
	 * stopAudioService from unbinding when nothing is bound.
	 */
	boolean serviceBound = false;
	private Intent serviceIntent = null;
	/**
	 * Used only for the counter chime in audio mode. releasePlayer nulls it after release.
	 */
	private MediaPlayer mediaPlayer = null;
	private AdView adView = null;
	KenBurnsView backgroundImage = null;
	Runnable slideshowRunnable = null;
	/**
	 * Reset to 0 by startSlideshow before the rotation task is first posted.
	 */
	int slideshowIndex = 0;
	Handler handler;
	private FirebaseAnalytics analytics;
	@Override
	protected void attachBaseContext(final Context newBase)
	{
		// Wraps the base context with the saved language before the activity resolves any
		// resources.
		super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
	}
	@Override
	public void onBackPressed() {
		// A prayer session is running: offer to save it before leaving.
		if (playButton.getTag() != null) {
			showSaveDialog();
		} else {
			callSuperBackPressed();
		}
	}
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bPlay:
			// The tag is toggled first and the new value is tested. A null tag becomes "YES", so
			// the first press starts the session from the current position, and a press from "NO"
			// resumes by advancing.
			togglePlayPause();
			if (playButton.getTag().equals("YES")) {
				advanceVerse();
			} else if (playButton.getTag().equals("NO")) {
				if (audioService != null && AppPreferences.getBoolean(prefs.getPreferences(),
						"pref_key_audio")) {
					// In text-only mode, pausing changes only the button, because nothing plays in
					// the background.
					audioService.pausePlayback();
				}
			}
			break;
		case R.id.bNext:
			advanceVerse();
			break;
		case R.id.bStop:
			// The chime player and the service are stopped before resetPlayButton clears the tag
			// and the in-memory progress. The saved preferences are left unchanged.
			releasePlayer();
			stopAudioServiceIfEnabled();
			resetPlayButton();
			break;
		case R.id.bList:
			showListDialog();
			break;
		case R.id.bMisterio:
			showMysteryDialog();
			break;
		}
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// Keeps the screen awake during prayer. onDestroy clears the flag.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_coronilla_content);
		analytics = FirebaseAnalytics.getInstance(this);
		logStartEvent();
		coronillaSet = new RosaryLoader(this);
		audioPlayer = new SoundEffectPlayer(this);
		savedPrefs = new AppPreferences(this);
		prefs = new AppPreferences(this);
		savedPrefs.openPreviousDataPrefs();
		prefs.openMainPrefs();
		contentText = (TextView) findViewById(R.id.tvContent);
		playButton = (Button) findViewById(R.id.bPlay);
		nextButton = (Button) findViewById(R.id.bNext);
		stopButton = (Button) findViewById(R.id.bStop);
		listButton = (Button) findViewById(R.id.bList);
		mysteryButton = (Button) findViewById(R.id.bMisterio);
		scrollPane = (ScrollView) findViewById(R.id.scrollPaneContent);
		backgroundPanel = (LinearLayout) findViewById(R.id.llPanelImageBackground);
		jesusImage = (ImageView) findViewById(R.id.iwJesus);
		backgroundImage = (KenBurnsView) findViewById(R.id.moveBackgroundImage);
		handler = new Handler();
		final DrawableTypeRequest<Integer> jesusRequest = Glide.with(getApplicationContext())
				.load(R.drawable.divine_mercy_normal);
		// Keeps the large image out of Glide's memory cache.
		jesusRequest.skipMemoryCache(true);
		jesusRequest.into(jesusImage);
		final Integer[] images = new Integer[] {R.drawable.mountains,
				R.drawable.scene2, R.drawable.scene3, R.drawable.scene4, R.drawable.scene5, R.drawable.scene7, 
				R.drawable.scene8, R.drawable.scene9};
		// Each image is shown for 30000 ms, and ContentRotationTask receives the interval along
		// with the image list.
		startSlideshow(images, 30000);
		// Must run before startSession, because the first advance may call showCounters or
		// hideCounterImages, and both read counterViews.
		loadCounterImages();
		if (AppPreferences.getBoolean(savedPrefs.getPreferences(), "pref_key_save_data")) {
			sectionIndex = AppPreferences.getInt(savedPrefs.getPreferences(),
					"pref_key_data_position");
			// The stored value is reduced by one on load. For example, a saved recorrido of 3
			// gives verseIndex 2. Without a save, both indexes stay 0.
			verseIndex = AppPreferences.getInt(savedPrefs.getPreferences(),
					"pref_key_data_recorrido") - 1;
		}
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		mysteryButton.setOnClickListener(this);
		// Runs after the listeners are set and the position is restored. A saved sectionIndex of 0
		// skips the restore dialog and starts a fresh session.
		startSession();
		adView = (AdView) findViewById(R.id.adView);
		loadAds();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending slideshow posts so the task no longer runs after the activity is
		// destroyed.
		cancelSlideshow();
		final Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (adView != null) {
			adView.destroy();
		}
		audioPlayer.release();
		dismissDialog();
		releasePlayer();
		stopAudioServiceIfEnabled();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		if (audioService != null && AppPreferences.getBoolean(prefs.getPreferences(),
				"pref_key_audio")) {
			// Pauses only audio that is actually playing. The button is then flipped to paused so
			// that pressing Play after returning resumes playback.
			if (audioService.paused == false
					&& audioService.getMediaPlayer() != null) {
				audioService.pausePlayback();
				togglePlayPause();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Returns the current play button
	 * @return the Button object instance of play
	 */
	public Button getPlayButton() {
		return playButton;
	}
	/**
	 * Advances content to the next verse
	 */
	public final void advanceVerse() {
		// A null tag means no session has started or Stop has cleared it, so nothing advances
		// until Play is pressed.
		if (playButton.getTag() == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.textPlayerNoFound), Toast.LENGTH_LONG).show();
		} else {
			if (AppPreferences.getBoolean(prefs.getPreferences(), "pref_key_audio")) {
				playAudioVerse();
			} else {
				showNextVerse();
			}
		}
	}
	/**
	 * Toggles between the play and pause tags
	 */
	public final void togglePlayPause() {
		// null and "NO" both become "YES" with the pause icon, and "YES" becomes "NO" with the
		// play icon. Any other tag is left as it is.
		if (playButton.getTag() == null) {
			playButton.setTag("YES");
			playButton.setBackgroundResource(R.drawable.pause);

		} else {
			if (playButton.getTag().equals("YES")) {
				playButton.setTag("NO");
				playButton.setBackgroundResource(R.drawable.play);
			} else if (playButton.getTag().equals("NO")) {
				playButton.setTag("YES");
				playButton.setBackgroundResource(R.drawable.pause);
			}
		}
	}
	final void callSuperBackPressed()
	{
		super.onBackPressed();
	}
	final void resetPlayButton()
	{
		// Acts only on a running or paused session. Once the tag is cleared, advanceVerse refuses
		// to move until Play is pressed again.
		if (playButton.getTag() != null) {
			playButton.setTag(null);
			playButton.setBackgroundResource(R.drawable.play);
			resetState();
		}
	}

	final void resetProgress()
	{
		resetState();
		// Clearing the whole store also removes pref_key_save_data, so the next onCreate starts at
		// section 0 without the restore dialog.
		final SharedPreferences.Editor editor = savedPrefs.getPreferences().edit();
		editor.clear();
		editor.apply();
	}
	final void savePreferences() {
		// Writes the flag together with the current indexes, and onCreate reads them back.
		AppPreferences.putBoolean(savedPrefs.getPreferences(), "pref_key_save_data", true);
		AppPreferences.putInt(savedPrefs.getPreferences(), "pref_key_data_position",
				sectionIndex);
		AppPreferences.putInt(savedPrefs.getPreferences(), "pref_key_data_recorrido",
				verseIndex);
	}
	/**
	 * Resets the prayer progress and clears the displayed content
	 */
	private void resetState() {
		// A new loader means every bead's progress counter starts over, not just the one in use.
		coronillaSet = new RosaryLoader(this);
		sectionIndex = 0;
		verseIndex = 0;
		contentText.setText("");
		mysteryButton.setText("");
		hideCounterImages();
	}
	final void releasePlayer() {
		if (mediaPlayer == null) {
			return;
		}
		// The player is reset before release and then nulled, so a second call returns early.
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = null;
	}
	final void stopAudioServiceIfEnabled() {
		if (audioService != null) {
			// The service is stopped only while the audio setting is on.
			if (AppPreferences.getBoolean(prefs.getPreferences(), "pref_key_audio")) {
				stopAudioService();
			}
		}
	}
	private void showSaveDialog() {
		final View view = View.inflate(this, R.layout.dialog_save, null);
		final Button bExit = (Button) view.findViewById(R.id.bExit);
		final Button bSave = (Button) view.findViewById(R.id.bSave);
		final ImageView ivCloseButton = (ImageView) view
				.findViewById(R.id.iwCloseButton);
		// The close icon, Exit and Save each get their own listener. The dialog is kept in the
		// field so dismissDialog can close it.
		ivCloseButton.setOnClickListener(new ContentDismissOnlyClickListener(this));
		bExit.setOnClickListener(new ContentExitClickListener(this));
		bSave.setOnClickListener(new ContentSaveClickListener(this));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("");
		dialog = builder.create();
		dialog.show();
		// The layout params are applied after show() so the dialog spans the full screen width.
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
	private void showListDialog() {
		final View view = View.inflate(this, R.layout.dialog_list_coronilla, null);
		final ListView lvListCoronilla = (ListView) view
				.findViewById(R.id.lvCoronilla);
		final Button bCancel = (Button) view.findViewById(R.id.bCancel);
		final Button bAccept = (Button) view.findViewById(R.id.bAccept);
		final ImageView ivCloseButton = (ImageView) view
				.findViewById(R.id.iwCloseButton);
		final CounterAdapter adapter = new CounterAdapter(
				this, R.layout.row_fragment_list_coronilla, buildVerseList());
		lvListCoronilla.setSelector(R.drawable.list_selector);
		lvListCoronilla.setAdapter(adapter);
		int invalidItems = 0;
		for (int i = 0; i < 61; i++) {
			// isCounterEnabled returns false only for index 1, so at most one row is removed.
			if (!isCounterEnabled(i)) {
				adapter.removeItem(i);
				invalidItems++;
			}
		}
		lvListCoronilla
				.setOnItemClickListener(new ContentItemClickListener(this,
						lvListCoronilla));
		// Moves the highlighted row back by the number of removed rows. For example, sectionIndex
		// 5 with the opening prayer off gives row 4, and a result of -1 is clamped to row 0.
		int selectedIndex = sectionIndex - invalidItems;
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		selectListItem(selectedIndex, lvListCoronilla);
		ivCloseButton.setOnClickListener(new ContentDismissClickListener(this));
		bCancel.setOnClickListener(new ContentDismissAltClickListener(this));
		bAccept
				.setOnClickListener(new ContentSelectClickListener(this, lvListCoronilla));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("");
		dialog = builder.create();
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
	private void showMysteryDialog() {
		// Acts only while the session is running. The text is taken from verses[verseIndex - 1],
		// the verse on screen.
		if (playButton.getTag() != null && playButton.getTag().equals("YES")) {
			final String message = (coronillaSet.getBeads()[sectionIndex]
					.getVerses())[verseIndex - 1].getText();
			System.out.println(message);
			// Any open popup is closed first, so at most one is shown at a time.
			if (counterDialog != null) {
				counterDialog.dismiss();
			}
			counterDialog = new PrayerPopup(this,
					R.layout.dialog_counter, message);
			counterDialog.show(mysteryButton, Gravity.NO_GRAVITY, 20000);
		}
	}
	private void showRestoreDialog() {
		final View view = View.inflate(this, R.layout.dialog_restore, null);
		final Button bNew = (Button) view.findViewById(R.id.bNew);
		final Button bRestore = (Button) view.findViewById(R.id.bRestore);
		final ImageView ivCloseButton = (ImageView) view
				.findViewById(R.id.iwCloseButton);
		// With the close icon hidden and cancelling disabled below, the user has to choose New or
		// Restore.
		ivCloseButton.setVisibility(View.GONE);
		bNew.setOnClickListener(new ContentDismissRefreshClickListener(this));
		bRestore.setOnClickListener(new ContentRestoreClickListener(this));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("");
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final Window window = dialog.getWindow();
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (counterDialog != null) {
			counterDialog.dismiss();
		}
	}

	/**
	 * Hides existing counter image resources
	 */
	private void hideCounterImages() {
		for (final Map.Entry<Integer, ImageView> entry : counterViews
				.entrySet()) {
			final ImageView imageView = entry.getValue();
			imageView.setVisibility(View.GONE);
		}
	}
	void selectListItem(final int index, final ListView lvListCoronilla) {
		final CounterAdapter adapter = (CounterAdapter) lvListCoronilla
				.getAdapter();
		// Setting the adapter again redraws the rows with the new selection, and the list then
		// scrolls to that row.
		adapter.setSelectedPosition(index);
		lvListCoronilla.setAdapter(adapter);
		lvListCoronilla.setSelection(index);
	}
	private void showCounters(final int quantity) {
		for (int i = 0; i < quantity; i++) {
			// Makes counters 1 to quantity-1 visible without animation, skipping any already
			// shown. For example, quantity 3 makes 1 and 2 visible, then shows and rotates only
			// counter 3.
			if (counterViews.get(i + 1).isShown()
					|| i + 1 == quantity) {
				continue;
			}
			counterViews.get(i + 1).setVisibility(View.VISIBLE);
		}
		counterViews.get(quantity).setVisibility(View.VISIBLE);
		animateView(counterViews.get(quantity));
	}
	private void animateView(final ImageView imageView) {
		final Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rotate_counter);
		imageView.startAnimation(animation);
	}
	/**
	 * Loads a drawable into the view, caching every version of it on disk
	 */
	void loadCachedImage(final int drawable, final ImageView imageView) {
		final DrawableTypeRequest<Integer> request = Glide.with(this).load(drawable);
		// Caches both the source image and the resized result on disk.
		request.diskCacheStrategy(DiskCacheStrategy.ALL);
		request.into(imageView);
	}
	private void loadCounterImages() {
		ImageView counter1 = (ImageView) findViewById(R.id.iwCounter1);
		Glide.with(getApplicationContext())
				.load(R.drawable.sangre).into(counter1);
		ImageView counter2 = (ImageView) findViewById(R.id.iwCounter2);
		Glide.with(getApplicationContext())
				.load(R.drawable.cuerpo).into(counter2);
		ImageView counter3 = (ImageView) findViewById(R.id.iwCounter3);
		Glide.with(getApplicationContext())
				.load(R.drawable.cuerpo).into(counter3);
		ImageView counter4 = (ImageView) findViewById(R.id.iwCounter4);
		Glide.with(getApplicationContext())
				.load(R.drawable.sangre).into(counter4);
		ImageView counter5 = (ImageView) findViewById(R.id.iwCounter5);
		Glide.with(getApplicationContext())
				.load(R.drawable.sangre).into(counter5);
		ImageView counter6 = (ImageView) findViewById(R.id.iwCounter6);
		Glide.with(getApplicationContext())
				.load(R.drawable.cuerpo).into(counter6);
		ImageView counter7 = (ImageView) findViewById(R.id.iwCounter7);
		Glide.with(getApplicationContext())
				.load(R.drawable.cuerpo).into(counter7);
		ImageView counter8 = (ImageView) findViewById(R.id.iwCounter8);
		Glide.with(getApplicationContext())
				.load(R.drawable.sangre).into(counter8);
		ImageView counter9 = (ImageView) findViewById(R.id.iwCounter9);
		Glide.with(getApplicationContext())
				.load(R.drawable.corazon).into(counter9);
		ImageView counter10 = (ImageView) findViewById(R.id.iwCounter10);
		Glide.with(getApplicationContext())
				.load(R.drawable.corazon).into(counter10);
		// The keys match bead numbers, and all ten images start hidden until a counted bead is
		// shown.
		counterViews.put(1, counter1);
		counterViews.put(2, counter2);
		counterViews.put(3, counter3);
		counterViews.put(4, counter4);
		counterViews.put(5, counter5);
		counterViews.put(6, counter6);
		counterViews.put(7, counter7);
		counterViews.put(8, counter8);
		counterViews.put(9, counter9);
		counterViews.put(10, counter10);
		hideCounterImages();
	}
	private ArrayList<CounterItem> buildVerseList() {
		final ArrayList<CounterItem> itemList = new ArrayList<CounterItem>();
		for (int i = 0; i < 61; i++) {
			CounterItem item;
			final RosaryLoader.RosaryBead rosaryBead = coronillaSet.getBeads()[i];
			// This local variable shadows the field, so each row carries the bead's own position
			// rather than the loop index.
			final int sectionIndex = rosaryBead.getPosition();
			final Verse v = rosaryBead.getVerses()[0];
			// Labels take the form "decade-bead | title" for counted beads and "decade - title"
			// for decade headers. Other beads show only the title of their first verse.
			if (rosaryBead.getDecade() > 0) {
				if (rosaryBead.getBeadNumber() > 0) {
					final String description = rosaryBead.getDecade() + "-"
							+ rosaryBead.getBeadNumber() + " | "
							+ v.getTitle();
					item = new CounterItem(sectionIndex, 0, description,
							rosaryBead.getImageRes());
				} else {
					final String description = rosaryBead.getDecade() + " - "
							+ v.getTitle();
					item = new CounterItem(sectionIndex, 0, description,
							rosaryBead.getImageRes());
				}
			} else {
				final String description = v.getTitle();
				item = new CounterItem(sectionIndex, 0, description,
						rosaryBead.getImageRes());
			}
			itemList.add(item);
		}
		return itemList;
	}
	private void stopAudioService() {
		if (serviceBound) {
			// The service's player is released before unbinding. stopSelf is then called on the
			// service instance, and the flag is cleared last so a later call does nothing.
			audioService.releasePlayer();
			unbindService(serviceConnection);
			audioService.stopSelf();
			serviceBound = false;
			System.out.println("El metodo fue llamado para destruir el servicio.");
		}
	}
	private void playAudioVerse() {
		// Resuming a paused service does not move the position. It only restarts the audio and
		// sets the button back to running.
		if (audioService != null && audioService.getMediaPlayer() != null && audioService.paused) {
			
			audioService.resumePlayback();
			if (playButton.getTag().equals("NO")) {
				togglePlayPause();
			}
		}
		else {
			// Otherwise any chime and any playing verse audio are stopped before the next verse
			// starts.
			releasePlayer();
			if (audioService != null && audioService.getMediaPlayer() != null && audioService.getMediaPlayer().isPlaying()) {
				audioService.stopPlayback();
			}
			RosaryLoader.RosaryBead rosaryBead = coronillaSet.getBeads()[sectionIndex];
			boolean nextAvailable = true;
			// The bead is finished when its progress equals its verse count. The position then
			// moves to the next section, skipping a disabled section 1, and the session ends once
			// past 60.
			if (rosaryBead.getProgress() == rosaryBead.getVerseCount()) {
				sectionIndex++;
				verseIndex = 0;
				skipPrayerIfDisabled();
				if (sectionIndex >= 61) {
					nextAvailable = false;
				} else {
					rosaryBead = coronillaSet.getBeads()[sectionIndex];
				}
			} else if (skipPrayerIfDisabled() || advanceIfSkipped(rosaryBead)) {
				advanceVerse();
				return;
			}
			if (nextAvailable) {
				final Verse verse = rosaryBead.getVerses()[verseIndex];
				final int currentIndex = rosaryBead.getPosition();
				// Revisamos si va a mostrar el numero de la estacion o
				// uno de los counters:
				if (currentIndex != 0
						&& currentIndex != 1
						&& currentIndex != 2
						&& currentIndex != 3
						&& currentIndex != 4
						&& currentIndex != 60) {
					if (rosaryBead.getDecade() > 0) {
						if (rosaryBead.getBeadNumber() > 0) {
							final String position = rosaryBead.getDecade() + "-"
									+ rosaryBead.getBeadNumber();
							mysteryButton.setText(position);
							showCounters(rosaryBead.getBeadNumber());

						} else {
							final String position = Integer
									.toString(rosaryBead.getDecade());
							mysteryButton.setText(position);
							hideCounterImages();
						}
					}
				} else {
					// Takes the first character of the verse text with the HTML stripped, so the
					// text must not be empty.
					mysteryButton.setText(Html.fromHtml(verse.getText())
							.toString().substring(0, 1));
					hideCounterImages();
				}
				scrollPane.scrollTo(0, 0);
				dismissDialog();
				contentText.setText(Html.fromHtml(verse.getText()));
				// Counted beads play the chime first when the counter sound is on, and the verse
				// is handed to ContentAudioCompletionListener for when the chime completes.
				// Otherwise the verse audio starts at once.
				if (AppPreferences.getBoolean(prefs.getPreferences(),
						"pref_key_sound_counter")
						&& rosaryBead.getDecade() > 0
						&& rosaryBead.getBeadNumber() > 0) {
					mediaPlayer = MediaPlayer.create(getApplicationContext(),
							R.raw.sonidovaritamagica);
					mediaPlayer.start();
					mediaPlayer
							.setOnCompletionListener(new ContentAudioCompletionListener(
									this, verse));
				} else {
					playVerseAudio(verse);
				}
				// The index is raised after display, so the progress equals the number of verses
				// shown. For example, a bead with 3 verses is finished after the third step.
				verseIndex++;
				rosaryBead.setProgress(verseIndex);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.textSalida),
						Toast.LENGTH_LONG).show();
				// At the end of the session, the saved progress is cleared before the activity
				// finishes.
				resetProgress();
				finish();
			}
		}
	}
	void playVerseAudio(Verse verse)
	{
		// The first call starts and binds the service, passing the audio path as the "media"
		// extra. Later calls reuse the bound service by setting a new path and preparing it.
		if (serviceBound == false) {
			serviceIntent = new Intent(this, ServiceAudioCounter.class);
			serviceIntent.putExtra("media", verse.getAudioPath());
			startService(serviceIntent);
			bindService(serviceIntent, serviceConnection,Context.BIND_AUTO_CREATE);
		}
		else {
			System.out.println("El servicio ya fue iniciado.");
			audioService.setMediaPath(verse.getAudioPath());
			audioService.prepareMedia();
		}
	}
	private void showNextVerse() {
		// Moves the position the same way as playAudioVerse. For example, a bead with progress 3
		// of 3 at section 5 moves to section 6, shows verses[0] and sets verseIndex to 1.
		RosaryLoader.RosaryBead rosaryBead = coronillaSet.getBeads()[sectionIndex];
		boolean nextAvailable = true;
		if (rosaryBead.getProgress() == rosaryBead.getVerseCount()) {
			sectionIndex++;
			verseIndex = 0;
			skipPrayerIfDisabled();
			if (sectionIndex >= 61) {
				nextAvailable = false;
			} else {
				rosaryBead = coronillaSet.getBeads()[sectionIndex];
			}
		} else if (skipPrayerIfDisabled() || advanceIfSkipped(rosaryBead)) {
			advanceVerse();
			return;
		}
		if (nextAvailable) {
			final Verse verse = rosaryBead.getVerses()[verseIndex];
			final int currentIndex = rosaryBead.getPosition();
			if (currentIndex != 0
					&& currentIndex != 1
					&& currentIndex != 2
					&& currentIndex != 3
					&& currentIndex != 4
					&& currentIndex != 60) {
				if (rosaryBead.getDecade() > 0) {
					if (rosaryBead.getBeadNumber() > 0) {
						final String position = rosaryBead.getDecade() + "-"
								+ rosaryBead.getBeadNumber();
						mysteryButton.setText(position);
						showCounters(rosaryBead.getBeadNumber());
						// In text mode the counter sound comes from SoundEffectPlayer rather than
						// a MediaPlayer.
						playCounterSound();
					} else {
						final String position = Integer
								.toString(rosaryBead.getDecade());
						mysteryButton.setText(position);
						hideCounterImages();
					}
				}
			} else {
				mysteryButton.setText(Html.fromHtml(verse.getText())
						.toString().substring(0, 1));
				hideCounterImages();
			}
			scrollPane.scrollTo(0, 0);
			dismissDialog();
			contentText.setText(Html.fromHtml(verse.getText()));
			verseIndex++;
			rosaryBead.setProgress(verseIndex);
			// A step taken with Next while paused also marks the session as running again.
			if (playButton.getTag().equals("NO")) {
				togglePlayPause();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.textSalida),
					Toast.LENGTH_LONG).show();
			resetProgress();
			finish();
		}
	}
	private boolean advanceIfSkipped(RosaryLoader.RosaryBead rosaryBead) {
		boolean didUpdate = false;
		if (!didUpdate) {
			// At section 60, verse 3 is skipped when pref_key_litany is off and verse 4 when
			// pref_key_opt_prayer_finish is off. For example, verseIndex 3 with the litany off
			// becomes 4 and returns true, so the recursive advance then checks verse 4.
			didUpdate = ((sectionIndex == 60 && verseIndex == 3 && AppPreferences.getBoolean(
					prefs.getPreferences(), "pref_key_litany") == false) || (sectionIndex == 60
					&& verseIndex == 4 && AppPreferences.getBoolean(
					prefs.getPreferences(), "pref_key_opt_prayer_finish") == false));
			if (didUpdate) {
				verseIndex++;
				rosaryBead.setProgress(verseIndex);
			}
		}
		return didUpdate;
	}
	/**
	 * Only index 1 can be disabled, with the same setting that skipPrayerIfDisabled checks, so the
	 * list and the playback skip agree.
	 */
	private boolean isCounterEnabled(int index)
	{
		if (index == 1 && AppPreferences.getBoolean(prefs.getPreferences(), "pref_key_opt_prayer_begin") == false) {
			return false;
		}
		return true;
	}
	private boolean skipPrayerIfDisabled() {
		boolean didUpdate = false;
		if (!didUpdate) {
			// Only section 1 can be skipped, and only when pref_key_opt_prayer_begin is off.
			// Skipping moves sectionIndex to 2 and leaves verseIndex unchanged.
			didUpdate = (sectionIndex == 1 && AppPreferences.getBoolean(prefs.getPreferences(), "pref_key_opt_prayer_begin") == false);
			if (didUpdate) {
				sectionIndex++;
			}
		}
		return didUpdate;
	}
	private void playCounterSound() {
		if (AppPreferences.getBoolean(prefs.getPreferences(),
				"pref_key_sound_counter")) {
			// A sound still playing is stopped first, so rapid steps restart the effect instead of
			// overlapping it.
			if (SoundEffectPlayer.playing) {
				audioPlayer.stop();
			}
			audioPlayer.play();
		}
	}
	private void loadAds() {
		// The SDK is initialized before the request is built and loaded. AdErrorListener is
		// attached after loadAd.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdErrorListener(this));
	}
    private void cancelSlideshow() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void startSlideshow(final Integer[] drawables, int milliseconds) {
    	slideshowIndex = 0;
        slideshowRunnable = new ContentRotationTask(this, drawables, milliseconds);
        // A delay of 0 shows the first image at once, and the task itself is given the 30000 ms
        // interval.
        handler.postDelayed(slideshowRunnable, 0);
    }
    private void startSession(){
		// A restored position above 0 asks before continuing. Otherwise the tag is set to running
		// and the first verse is shown at once.
		if (sectionIndex > 0) {
			showRestoreDialog();
		} else {
			togglePlayPause();
			advanceVerse();
		}
	}
    private void logStartEvent()
    {
    	final Bundle bundle = new Bundle();
		bundle.putString("createCoronilla", "isCreate");
		analytics.logEvent("start_coronilla", bundle);
		analytics.setAnalyticsCollectionEnabled(true);
		// Sessions shorter than 2000 ms are not counted, and a session times out after 300000 ms
		// of inactivity.
		analytics.setMinimumSessionDuration(2000L);
		analytics.setSessionTimeoutDuration(300000L);
    }

	/**
	 * Defines callbacks for service binding, passed to bindService()
	 * 
	 */
	private final ServiceConnection serviceConnection = new AudioServiceConnection(
			this);
}
