/*
 * Robolectric tests for CoronillaContentActivity, the prayer screen, in text mode and in audio
 * mode driven by ServiceAudioCounter. Text-mode tests press bNext and check, for each
 * sectionIndex, the verse in tvContent, the bMisterio label and which of the ten counter images
 * are visible. Audio-mode tests bind a hand-built service and fire MediaPlayer completion
 * listeners by hand to follow which asset plays. Other tests cover the optional prayers, the
 * bead-list dialog, the misterio popup, saving and restoring progress in a second preference file,
 * and log output. Every MediaPlayer created is recorded in players, so a test can find the counter
 * clip that a step creates.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveren.coronilladm.adapter.CounterAdapter;
import com.lanveren.coronilladm.services.ServiceAudioCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrayerScreenTest {

    /**
     * Settings such as audio, optional prayers, sign-of-the-cross form and language.
     */
    private static final String MAIN = "com.lanveren.coronilladm_preferences";
    /**
     * The interrupted session: the pref_key_save_data flag, pref_key_data_position and
     * pref_key_data_recorrido. The screen empties this file when a session ends or starts over.
     */
    private static final String SAVED = "com.lanveren.coronilladm_preferences_storage_previous_data";
    /**
     * The order matters: counters() turns entry i into character i of its result.
     */
    private static final int[] COUNTERS = {R.id.iwCounter1, R.id.iwCounter2, R.id.iwCounter3,
            R.id.iwCounter4, R.id.iwCounter5, R.id.iwCounter6, R.id.iwCounter7, R.id.iwCounter8,
            R.id.iwCounter9, R.id.iwCounter10};
    /**
     * Verses of sections 0 to 4, shown before the first decade; entry 0 is sign-of-the-cross form
     * one, used when pref_key_sl_cruz is not set.
     */
    private static final int[] OPENING = {R.string.prayer_senal_cruz_one_content,
            R.string.prayer_187_content, R.string.prayer_padre_nuestro_content,
            R.string.prayer_ave_maria_content, R.string.prayer_sim_apol_content};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in setUp. The audio tests find a newly created player, such as
     * the counter clip, by its index here.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * service and started are set only by openAudio.
     */
    private ServiceController<ServiceAudioCounter> service;
    private Intent started;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // An asset's data source is named by its offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "@" + offset);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start and resume. Idling then lets posted work run, such as showing the
     * first verse or the restore dialog.
     */
    private static CoronillaContentActivity open() {
        CoronillaContentActivity a = Robolectric.buildActivity(CoronillaContentActivity.class)
                .setup().get();
        idle();
        return a;
    }

    private CoronillaContentActivity openText() {
        // pref_key_audio is written only here. open() alone therefore plays audio unless an
        // earlier openText in the same test turned it off, which the second half of the
        // optional-prayers test relies on.
        prefs(MAIN).edit().putBoolean("pref_key_audio", false).commit();
        return open();
    }

    private CoronillaContentActivity openAudio() {
        // The service is created by hand and its binder registered, so the activity's bindService
        // reaches this instance. Robolectric records startService without delivering it, so the
        // captured start intent is passed to onStartCommand here.
        Intent i = new Intent(app, ServiceAudioCounter.class);
        service = Robolectric.buildService(ServiceAudioCounter.class, i).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceAudioCounter.class), service.get().onBind(i));
        CoronillaContentActivity a = open();
        started = shadowOf(app).getNextStartedService();
        service.get().onStartCommand(started, 0, 1);
        idle();
        return a;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String shown(CoronillaContentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * tvContent shows the resource rendered from HTML, so the expected value is parsed the same
     * way; comparing against the raw string would fail on the markup.
     */
    private static String html(CoronillaContentActivity a, int res) {
        return Html.fromHtml(a.getString(res)).toString();
    }

    /**
     * For example, "1110000000" means only the first three counter images are visible.
     */
    private static String counters(CoronillaContentActivity a) {
        StringBuilder b = new StringBuilder();
        for (int id : COUNTERS) {
            b.append(a.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return b.toString();
    }

    /**
     * Fails unless the latest alert dialog is showing, then returns its decor view so its controls
     * can be found by id.
     */
    private static View dialogView() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    private void assertPlays(MediaPlayer p, String asset) throws IOException {
        try (AssetFileDescriptor fd = app.getAssets().openFd(asset)) {
            assertEquals(asset, DataSource.toDataSource("@" + fd.getStartOffset()),
                    shadowOf(p).getDataSource());
        }
        assertTrue(asset, p.isPlaying());
    }

    private static void assertVerse(CoronillaContentActivity a, int res, String misterio) {
        assertEquals(html(a, res), shown(a, R.id.tvContent));
        assertEquals(misterio, shown(a, R.id.bMisterio));
    }

    /**
     * Presses Next until sectionIndex reaches section, to skip ahead without checking each verse.
     */
    private static void nextUntil(CoronillaContentActivity a, int section) {
        while (a.sectionIndex < section) {
            click(a.getWindow().getDecorView(), R.id.bNext);
        }
    }

    @Test
    public void textModeWalksAllBeadsInOrderAndEndsTheSession() {
        // Progress left without the save flag: no restore offered, cleared at the end.
        prefs(SAVED).edit().putInt("pref_key_data_position", 9).commit();
        CoronillaContentActivity a = openText();
        View root = a.getWindow().getDecorView();
        View play = a.findViewById(R.id.bPlay);
        // The tag is "YES" while running and "NO" while paused.
        assertEquals("YES", play.getTag());
        assertEquals(html(a, OPENING[0]), shown(a, R.id.tvContent));
        assertTrue(a.findViewById(R.id.tvContent).getGlobalVisibleRect(new Rect()));
        click(root, R.id.bPlay);
        assertEquals("NO", play.getTag());
        click(root, R.id.bPlay);
        assertEquals("YES", play.getTag());
        // Resuming in text mode shows the next verse (bead 1).
        for (int s = 1; s < 60; s++) {
            // Section 1 is already showing because resuming advanced to it, so the first pass does
            // not press Next.
            if (s > 1) {
                click(root, R.id.bNext);
            }
            // From section 5 on, k is the bead within a block of 11. For k=0 (sections 5, 16, 27,
            // 38, 49) padre eterno shows with the decade number and no counters. Otherwise
            // dolorosa pasion shows with k counters lit; for s=18, k=2, the label is "2-2" and
            // counters read "1100000000".
            int k = s < 5 ? 0 : (s - 5) % 11;
            String expected = "1111111111".substring(0, k) + "0000000000".substring(k);
            assertEquals("bead " + s, s, a.sectionIndex);
            // Before the decades, the misterio label is the first character of the verse.
            if (s < 5) {
                int res = OPENING[s];
                assertVerse(a, res, html(a, res).substring(0, 1));
            } else {
                assertVerse(a, k == 0 ? R.string.prayer_padre_eterno_content
                        : R.string.prayer_dolorosa_pasion_content,
                        ((s - 5) / 11 + 1) + (k == 0 ? "" : "-" + k));
            }
            assertEquals("bead " + s, expected, counters(a));
        }
        // After section 59 come five closing verses with every counter hidden: doxology three
        // times, the litany, then prayer 950. The restore test shows that position 60 with
        // recorrido 4 is the litany.
        int[] closing = {R.string.prayer_doxologia_content, R.string.prayer_doxologia_content,
                R.string.prayer_doxologia_content, R.string.prayer_litany_content,
                R.string.prayer_950_content};
        for (int res : closing) {
            click(root, R.id.bNext);
            assertVerse(a, res, html(a, res).substring(0, 1));
            assertEquals("0000000000", counters(a));
        }
        // Next after the last verse shows the textSalida toast, empties SAVED, including the stale
        // position written above, and finishes.
        click(root, R.id.bNext);
        assertEquals(a.getString(R.string.textSalida), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs(SAVED).getAll().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void optionalOpeningPrayerLitanyAndClosingPrayerAreSkipped() {
        // Without the opening prayer, the first Next goes from section 0 to section 2 and skips
        // prayer_187. Without the litany, the closing is three doxologies and then 950.
        prefs(MAIN).edit().putBoolean("pref_key_opt_prayer_begin", false)
                .putBoolean("pref_key_litany", false).commit();
        CoronillaContentActivity a = openText();
        click(a.getWindow().getDecorView(), R.id.bNext);
        assertEquals(2, a.sectionIndex);
        assertEquals(html(a, R.string.prayer_padre_nuestro_content), shown(a, R.id.tvContent));
        nextUntil(a, 60);
        for (int i = 0; i < 3; i++) {
            assertEquals(html(a, R.string.prayer_doxologia_content), shown(a, R.id.tvContent));
            click(a.getWindow().getDecorView(), R.id.bNext);
        }
        assertEquals(html(a, R.string.prayer_950_content), shown(a, R.id.tvContent));
        click(a.getWindow().getDecorView(), R.id.bNext);
        assertTrue(a.isFinishing());

        // Second run: audio stays off from openText, the litany is back on and the closing prayer
        // is off, so the litany is the last verse before the session ends.
        prefs(MAIN).edit().putBoolean("pref_key_litany", true)
                .putBoolean("pref_key_opt_prayer_finish", false).commit();
        CoronillaContentActivity b = open();
        nextUntil(b, 60);
        for (int i = 0; i < 3; i++) {
            click(b.getWindow().getDecorView(), R.id.bNext);
        }
        assertEquals(html(b, R.string.prayer_litany_content), shown(b, R.id.tvContent));
        click(b.getWindow().getDecorView(), R.id.bNext);
        assertEquals(b.getString(R.string.textSalida), ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void audioModePlaysEachVerseThroughTheServiceWithTheCounterClipFirst()
            throws IOException {
        CoronillaContentActivity a = openAudio();
        View root = a.getWindow().getDecorView();
        ServiceAudioCounter s = service.get();
        MediaPlayer p = s.getMediaPlayer();
        // The first asset is en/001_2.mp3. Each completion moves to the next numbered asset, and
        // tvContent follows it.
        assertPlays(p, "en/001_2.mp3");
        shadowOf(p).invokeCompletionListener();
        idle();
        assertPlays(p, "en/002.mp3");
        assertEquals(html(a, R.string.prayer_187_content), shown(a, R.id.tvContent));
        // In audio mode, pause stops the player and play resumes the same asset, while in text
        // mode resuming advanced the verse.
        click(root, R.id.bPlay);
        assertEquals("NO", a.getPlayButton().getTag());
        assertFalse(p.isPlaying());
        click(root, R.id.bPlay);
        assertEquals("YES", a.getPlayButton().getTag());
        assertPlays(p, "en/002.mp3");
        // Four completions take playback from 002 to 006.
        for (int i = 0; i < 4; i++) {
            shadowOf(p).invokeCompletionListener();
            idle();
        }
        assertPlays(p, "en/006.mp3");
        // The player count is recorded before the step so the one new player can be picked out as
        // the counter clip.
        int created = players.size();
        // Finishing 006 moves to section 6 ("1-1"). A separate player plays the raw counter sound
        // while the main player stays idle; only when the clip completes does 007 start.
        shadowOf(p).invokeCompletionListener();
        idle();
        assertEquals("1-1", shown(a, R.id.bMisterio));
        assertEquals(created + 1, players.size());
        MediaPlayer clip = players.get(created);
        assertEquals(R.raw.sonidovaritamagica, shadowOf(clip).getSourceResId());
        assertTrue(clip.isPlaying());
        assertFalse(p.isPlaying());
        shadowOf(clip).invokeCompletionListener();
        idle();
        assertPlays(p, "en/007.mp3");
        // Stop releases the service's player, unbinds the single connection, lets the service stop
        // itself, clears the play tag and empties the verse.
        click(root, R.id.bStop);
        assertNull(s.getMediaPlayer());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertNull(a.getPlayButton().getTag());
        assertEquals("", shown(a, R.id.tvContent));
    }

    @Test
    public void stopDuringTheCounterClipKeepsTheSessionStopped() {
        CoronillaContentActivity a = openAudio();
        // Six Next presses reach section 6, whose step creates the counter clip as the newest
        // player.
        for (int i = 0; i < 6; i++) {
            click(a.getWindow().getDecorView(), R.id.bNext);
        }
        MediaPlayer clip = players.get(players.size() - 1);
        assertTrue(clip.isPlaying());
        // Earlier starts are cleared so that only a start issued after Stop would be seen. The
        // two-second idle lets any delayed callbacks run, and none of them restarts the service.
        shadowOf(app).clearStartedServices();
        click(a.getWindow().getDecorView(), R.id.bStop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("", shown(a, R.id.tvContent));
    }

    @Test
    public void deniedAudioFocusPlaysNothingAndPauseStillWorks() {
        // The service's audio focus request fails, so it creates no player and stops itself. The
        // play button still toggles to paused.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        CoronillaContentActivity a = openAudio();
        assertNull(service.get().getMediaPlayer());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        click(a.getWindow().getDecorView(), R.id.bPlay);
        assertEquals("NO", a.getPlayButton().getTag());
    }

    @Test
    public void signOfTheCrossTwoUsesItsTextAndAudioUnderTheSavedLanguage() throws IOException {
        // pref_key_sl_cruz 2 selects the second form, and the saved Italian overrides the US
        // default. The start intent's "media" extra names the it/ asset, the player plays it and
        // the text is form two.
        prefs(MAIN).edit().putInt("pref_key_sl_cruz", 2)
                .putString("pref_key_language_app", "it").commit();
        CoronillaContentActivity a = openAudio();
        assertEquals("it/001_1.mp3", started.getStringExtra("media"));
        assertPlays(service.get().getMediaPlayer(), "it/001_1.mp3");
        assertEquals(html(a, R.string.prayer_senal_cruz_two_content), shown(a, R.id.tvContent));
    }

    @Test
    public void beadListAcceptJumpsToTheSelectedBead() {
        CoronillaContentActivity a = openText();
        click(a.getWindow().getDecorView(), R.id.bList);
        View dialog = dialogView();
        ListView list = dialog.findViewById(R.id.lvCoronilla);
        // With the opening prayer on, there is one row for each of sections 0 to 60, so row 7 is
        // section 7, labelled "1-2".
        assertEquals(61, list.getAdapter().getCount());
        // Clicking a row only selects it; the jump happens when bAccept is pressed, which also
        // closes the dialog.
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        click(dialog, R.id.bAccept);
        assertEquals(7, a.sectionIndex);
        assertVerse(a, R.string.prayer_dolorosa_pasion_content, "1-2");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutTheOpeningPrayerListRowsAreShiftedByOne() {
        prefs(MAIN).edit().putBoolean("pref_key_opt_prayer_begin", false).commit();
        CoronillaContentActivity a = openText();
        View root = a.getWindow().getDecorView();
        click(root, R.id.bList);
        ListView list = dialogView().findViewById(R.id.lvCoronilla);
        // Without the opening prayer, section 1 has no row, so there are 60 rows. Section 0 stays
        // row 0 and section s from 2 on becomes row s-1: section 3 selects row 2, and picking row
        // 4 jumps to section 5.
        assertEquals(60, list.getAdapter().getCount());
        assertEquals(0, ((CounterAdapter) list.getAdapter()).getSelectedPosition());
        click(dialogView(), R.id.bCancel);
        click(root, R.id.bNext);
        click(root, R.id.bNext);
        assertEquals(3, a.sectionIndex);
        click(root, R.id.bList);
        View dialog = dialogView();
        list = dialog.findViewById(R.id.lvCoronilla);
        assertEquals(2, ((CounterAdapter) list.getAdapter()).getSelectedPosition());
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        click(dialog, R.id.bAccept);
        assertEquals(5, a.sectionIndex);
        assertVerse(a, R.string.prayer_padre_eterno_content, "1");
    }

    @Test
    public void misterioShowsTheCurrentVerseInAPopupOnlyWhilePlaying() {
        CoronillaContentActivity a = openText();
        View root = a.getWindow().getDecorView();
        // While paused, bMisterio opens no popup. After a Next it opens one that copies tvContent,
        // and the following Next dismisses it.
        click(root, R.id.bPlay);
        click(root, R.id.bMisterio);
        assertNull(shadowOf(app).getLatestPopupWindow());
        click(root, R.id.bNext);
        click(root, R.id.bMisterio);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(shown(a, R.id.tvContent), ((TextView) popup.getContentView()
                .findViewById(R.id.tvContentData)).getText().toString());
        click(root, R.id.bNext);
        assertFalse(popup.isShowing());
    }

    @Test
    public void backSavesTheSessionAndTheNextOpenRestoresIt() {
        CoronillaContentActivity a = openText();
        nextUntil(a, 7);
        // Back opens a dialog. Its close button only dismisses it and the activity stays open; a
        // second Back followed by bSave writes the flag, position 7 and recorrido 1, then
        // finishes.
        a.onBackPressed();
        click(dialogView(), R.id.iwCloseButton);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(dialogView(), R.id.bSave);
        SharedPreferences saved = prefs(SAVED);
        assertTrue(saved.getBoolean("pref_key_save_data", false));
        assertEquals(7, saved.getInt("pref_key_data_position", -1));
        assertEquals(1, saved.getInt("pref_key_data_recorrido", -1));
        assertTrue(a.isFinishing());

        // The reopened screen shows no verse until the restore dialog is answered; bRestore
        // returns to section 7.
        CoronillaContentActivity b = open();
        assertEquals("", shown(b, R.id.tvContent));
        click(dialogView(), R.id.bRestore);
        assertEquals(7, b.sectionIndex);
        assertVerse(b, R.string.prayer_dolorosa_pasion_content, "1-2");
    }

    @Test
    public void restoreNewStartsOverAndExitLeavesWithoutSaving() {
        prefs(SAVED).edit().putBoolean("pref_key_save_data", true)
                .putInt("pref_key_data_position", 7).putInt("pref_key_data_recorrido", 1).commit();
        CoronillaContentActivity a = openText();
        // bNew starts over at section 0 and empties SAVED. Back and bExit then finish without
        // writing anything.
        click(dialogView(), R.id.bNew);
        assertEquals(0, a.sectionIndex);
        assertEquals(html(a, OPENING[0]), shown(a, R.id.tvContent));
        assertTrue(prefs(SAVED).getAll().isEmpty());
        a.onBackPressed();
        click(dialogView(), R.id.bExit);
        assertTrue(a.isFinishing());
        assertTrue(prefs(SAVED).getAll().isEmpty());
    }

    @Test
    public void restoreReshowsTheSavedVerseOfTheClosingBead() {
        // Position 60 with recorrido 4 restores into the closing verses at the litany, and two
        // Next presses end the session.
        prefs(SAVED).edit().putBoolean("pref_key_save_data", true)
                .putInt("pref_key_data_position", 60).putInt("pref_key_data_recorrido", 4).commit();
        CoronillaContentActivity a = openText();
        click(dialogView(), R.id.bRestore);
        assertEquals(html(a, R.string.prayer_litany_content), shown(a, R.id.tvContent));
        click(a.getWindow().getDecorView(), R.id.bNext);
        assertEquals(html(a, R.string.prayer_950_content), shown(a, R.id.tvContent));
        click(a.getWindow().getDecorView(), R.id.bNext);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerLoadFailureAndStartEventReachTheLog() {
        // Opening the screen logs a banner load failure under ERR_ADs and a start_coronilla event
        // under Analytics.
        openText();
        assertTrue(ShadowLog.getLogsForTag("ERR_ADs").stream()
                .anyMatch(l -> l.msg.equals("Falta de inventario de anuncios.")));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(l -> l.msg.startsWith("Event start_coronilla")));
    }
}
