/*
 * Robolectric tests that drive the navigation drawer activity through its menu entries and check
 * what each screen shows and does: start buttons, the tour pager, the prayer and works lists with
 * their popups, the novena pager, the promise image, the guided prayer steps and the about
 * dialogs. One drawer is built lazily per test instance and reused by every open() call in that
 * test. After each action the helpers idle the main looper, so queued fragment commits and posted
 * work finish before the assertions run. Stored choices are read straight from the default
 * preferences file, and popups are found as the application's latest popup window.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveren.coronilladm.about.SettingsFragment;
import com.lanveren.coronilladm.about.StartFragment;
import com.lanveren.coronilladm.services.ServiceAudioCounter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Set on the first open() call. JUnit makes a new test instance for each test method, so each
     * test gets its own fresh activity.
     */
    private NavegationDrawerCoronilla drawer;

    @Before
    public void setUp() {
        // Without a provider, the shadow media player has no info for the app's audio sources.
        // This provider reports each source as 1000 ms long and prepared after 0 ms, so screens
        // that play sound can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void idle() {
        // Runs every task queued on the main looper up to the current clock. Fragment transactions
        // and posted runnables then take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The name is the package name plus "_preferences", the file that default shared
        // preferences use. Values the app stores that way can be read and seeded here.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Selects a drawer menu item as a tap would, idles, and returns the view of the fragment now
     * in content_frame. navId must be an item of nav_view's menu.
     */
    private View open(int navId) {
        if (drawer == null) {
            drawer = Robolectric.buildActivity(NavegationDrawerCoronilla.class).setup().get();
        }
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // Calls the selection listener directly, so the drawer never has to be opened or its menu
        // laid out.
        drawer.onNavigationItemSelected(nav.getMenu().findItem(navId));
        idle();
        return content().getView();
    }

    private Fragment content() {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String startedBy(Activity activity) {
        // getNextStartedActivity removes the intent it returns. Each start is therefore seen once,
        // and null means nothing new was started since the last call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String html(int res) {
        // Converts the HTML-marked resource to the plain text a TextView would display, so it can
        // be compared with on-screen text.
        return Html.fromHtml(drawer.getString(res)).toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int pos) {
        // Builds a fresh row from the adapter, so the click does not depend on which children the
        // list has laid out. performItemClick then calls the list's item click listener with that
        // position and id.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle();
    }

    private static PopupWindow popup() {
        // Returns the most recently created popup window, or null if none exists yet. Assertions
        // compare identities to tell whether a click created a new popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void assertPopup(String title, String body) {
        // Passing the shown text as the failure message prints the whole popup text when the title
        // or body does not match.
        assertTrue(popup().isShowing());
        String shown = text(popup().getContentView(), R.id.tvContentData);
        assertTrue(shown, shown.startsWith(title));
        assertTrue(shown, shown.contains(body));
    }

    @Test
    public void startScreenOpensTourOrContentTogglesMusicAndOpensSettings() {
        View start = open(R.id.nav_start);
        // The titles wrap at lvTitle's width, which must span the screen.
        assertEquals(start.getWidth(), start.findViewById(R.id.lvTitle).getWidth());
        start.findViewById(R.id.bStart).performClick();
        assertEquals(InitTourActivity.class.getName(), startedBy(drawer));

        // With the tour already marked as seen, the same button skips the tour and opens the
        // content screen.
        prefs().edit().putBoolean("pref_key_tour_guide", true).commit();
        start.findViewById(R.id.bStart).performClick();
        assertEquals(CoronillaContentActivity.class.getName(), startedBy(drawer));

        // Reporting the audio counter service as running makes the start button start nothing and
        // show the "service running" toast instead.
        ActivityManager.RunningServiceInfo audio = new ActivityManager.RunningServiceInfo();
        audio.service = new ComponentName(drawer, ServiceAudioCounter.class);
        shadowOf((ActivityManager) drawer.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(audio));
        start.findViewById(R.id.bStart).performClick();
        assertNull(startedBy(drawer));
        assertEquals(drawer.getString(R.string.textServiceRunning), ShadowToast.getTextOfLatestToast());

        ImageView music = start.findViewById(R.id.bAudio);
        // The tag tracks the music state, and each click flips it and stores the matching boolean.
        // Each getBoolean default is the opposite of the expected value, so an unwritten key fails
        // the check.
        assertEquals("yes", music.getTag());
        music.performClick();
        assertEquals("no", music.getTag());
        assertFalse(prefs().getBoolean("pref_key_audio_start_screen", true));
        music.performClick();
        assertEquals("yes", music.getTag());
        assertTrue(prefs().getBoolean("pref_key_audio_start_screen", false));

        start.findViewById(R.id.bSettings).performClick();
        // The switch to the settings fragment is committed asynchronously, so the looper must idle
        // first.
        idle();
        assertTrue(content() instanceof SettingsFragment);
    }

    @Test
    public void tourPagesThroughFourDotsAndFinishOrSkipOpensContent() {
        InitTourActivity tour = Robolectric.buildActivity(InitTourActivity.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.view_pager);
        LinearLayout dots = tour.findViewById(R.id.layoutDots);
        TextView next = tour.findViewById(R.id.btn_next);
        int[] active = tour.getResources().getIntArray(R.array.array_dot_active);
        // The dots' container background must differ from the first page's active dot colour.
        assertNotEquals(active[0], ((ColorDrawable) ((View) dots.getParent()).getBackground()).getColor());
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(4, dots.getChildCount());
            for (int i = 0; i < 4; i++) {
                int colour = ((TextView) dots.getChildAt(i)).getCurrentTextColor();
                // Only the current page's dot may match that page's active colour. On page 2, dot
                // 2 must equal active[2], and dots 0, 1 and 3 must not.
                assertEquals(i == page, colour == active[page]);
            }
            // Pages 0 to 2 show skip and advance with next. The last page is not clicked inside
            // the loop, so its finish behaviour is checked separately below.
            if (page < 3) {
                assertEquals(View.VISIBLE, tour.findViewById(R.id.btn_skip).getVisibility());
                next.performClick();
            }
        }
        assertEquals(tour.getString(R.string.textFinish), next.getText().toString());
        assertEquals(View.INVISIBLE, tour.findViewById(R.id.btn_skip).getVisibility());
        // Paging alone does not mark the tour as seen; only finish does.
        assertFalse(prefs().getBoolean("pref_key_tour_guide", false));
        next.performClick();
        assertTrue(prefs().getBoolean("pref_key_tour_guide", false));
        assertEquals(CoronillaContentActivity.class.getName(), startedBy(tour));
        assertTrue(tour.isFinishing());

        // Resets the flag so the second tour starts unseen and the skip button is shown to set it.
        prefs().edit().putBoolean("pref_key_tour_guide", false).commit();
        InitTourActivity skipped = Robolectric.buildActivity(InitTourActivity.class).setup().get();
        skipped.findViewById(R.id.btn_skip).performClick();
        assertTrue(prefs().getBoolean("pref_key_tour_guide", false));
        assertEquals(CoronillaContentActivity.class.getName(), startedBy(skipped));
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void commonPrayerRowOpensPopupWithItsTitleAndText() {
        ListView list = open(R.id.nav_prayer).findViewById(R.id.lvPrayersCommon);
        // Row 10 and row 1 each open a popup whose text starts with the row's title and contains
        // its prayer.
        assertEquals(11, list.getCount());
        clickRow(list, 10);
        assertPopup(drawer.getString(R.string.prayer_950), html(R.string.prayer_950_content));
        clickRow(list, 1);
        assertPopup(drawer.getString(R.string.prayer_senal_cruz),
                html(R.string.prayer_senal_cruz_two_content));
    }

    @Test
    public void novenaDotsJumpToADayWhoseStartButtonOpensStartScreen() {
        View novena = open(R.id.nav_novena);
        ViewPager pager = novena.findViewById(R.id.view_pager);
        LinearLayout dots = novena.findViewById(R.id.layoutDots);
        // The novena has 10 pages and 10 dots. Dot 0 is labelled "..." and dots 1 to 9 carry their
        // day number.
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(10, dots.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(i == 0 ? "..." : String.valueOf(i),
                    ((TextView) dots.getChildAt(i)).getText().toString());
        }
        dots.getChildAt(5).performClick();
        idle();
        assertEquals(5, pager.getCurrentItem());
        View day = null;
        // The pager's children are only the pages it has created, and their order need not match
        // page positions. The day-five page is therefore found by its title text, not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tvDay);
            if (title != null && title.getText().toString()
                    .equals(drawer.getString(R.string.textNovenaFifthDay))) {
                day = pager.getChildAt(i);
            }
        }
        // Each day page has a start button that switches the content frame to the start screen.
        day.findViewById(R.id.bComenzar).performClick();
        idle();
        assertTrue(content() instanceof StartFragment);
    }

    @Test
    public void promiseShowsTextAndLoadsImage() throws InterruptedException {
        View promise = open(R.id.nav_ben);
        assertEquals(html(R.string.textPromiseContent), text(promise, R.id.tvContent));
        ImageView image = promise.findViewById(R.id.iwImageCentral);
        // The image arrives asynchronously. This polls up to 500 times, idling the looper and
        // sleeping 10 ms each time, so it waits about 5 s at most before asserting.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void worksRowsOpenDetailPopupButHeadersDoNot() {
        ListView list = open(R.id.nav_work).findViewById(R.id.lvWorks);
        // The list has 16 rows. Row 0 is a header, so clicking it creates no popup.
        assertEquals(16, list.getCount());
        clickRow(list, 0);
        assertNull(popup());
        clickRow(list, 7);
        assertPopup(drawer.getString(R.string.textCorporalDead), html(R.string.textCorporalDeadContent));
        clickRow(list, 15);
        assertPopup(drawer.getString(R.string.textSpiritualPrayingtoGod),
                html(R.string.textSpiritualPrayingtoGodContent));
        // While a detail popup is showing, clicking another row creates no new popup window.
        PopupWindow shown = popup();
        clickRow(list, 8);
        assertSame(shown, popup());
    }

    @Test
    public void prayerGuideIntroUntilTickedAndEachStepShowsItsPrayer() {
        // The first open shows the intro dialog. Accepting without ticking stores false, and the
        // true default makes only a stored false pass.
        open(R.id.nav_mode_prayer);
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.bAccept).performClick();
        assertFalse(intro.isShowing());
        assertFalse(prefs().getBoolean("pref_key_dont_msg_modepraying_again", true));

        // Still unticked, so a new intro dialog appears. Ticking checkRate before accepting stores
        // true.
        open(R.id.nav_mode_prayer);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(intro, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.checkRate).performClick();
        again.findViewById(R.id.bAccept).performClick();
        assertFalse(again.isShowing());
        assertTrue(prefs().getBoolean("pref_key_dont_msg_modepraying_again", false));

        // With the flag stored, a third open shows no dialog: the latest dialog is still the
        // previous one.
        View guide = open(R.id.nav_mode_prayer);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        // The ids, numbers and prayers arrays run in parallel by index. For example, ibGuide4ave
        // at index 9 must show "4" and the dolorosa pasion prayer.
        int[] ids = {R.id.ibGuide1, R.id.ibGuide2, R.id.ibGuide3, R.id.ibGuide4, R.id.ibGuide5,
                R.id.ibGuide6, R.id.ibGuide7, R.id.ibGuide8, R.id.ibGuide9, R.id.ibGuide4ave,
                R.id.ibGuide5ave, R.id.ibGuide6ave, R.id.ibGuide7ave, R.id.ibGuide8ave};
        String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "4", "5", "6", "7", "8"};
        int[] prayers = {R.string.prayer_senal_cruz, R.string.prayer_187_content,
                R.string.prayer_padre_nuestro, R.string.prayer_padre_eterno_content,
                R.string.prayer_padre_eterno_content, R.string.prayer_padre_eterno_content,
                R.string.prayer_padre_eterno_content, R.string.prayer_padre_eterno_content,
                R.string.prayer_950_content, R.string.prayer_dolorosa_pasion_content,
                R.string.prayer_dolorosa_pasion_content, R.string.prayer_dolorosa_pasion_content,
                R.string.prayer_dolorosa_pasion_content, R.string.prayer_dolorosa_pasion_content};
        PopupWindow previous = null;
        for (int i = 0; i < ids.length; i++) {
            guide.findViewById(ids[i]).performClick();
            idle();
            PopupWindow step = popup();
            // Each step click creates a new popup and leaves the previous step's popup closed.
            assertNotSame(previous, step);
            assertTrue(step.isShowing());
            assertTrue(previous == null || !previous.isShowing());
            assertEquals(numbers[i], text(step.getContentView(), R.id.iwGuideH));
            String shown = text(step.getContentView(), R.id.tvContentData);
            assertTrue(shown, shown.contains(html(prayers[i])));
            // For step 9, the character before the prayer text must not be a letter, so the prayer
            // is not run together with a preceding word.
            if (ids[i] == R.id.ibGuide9) {
                assertFalse(shown, Character.isLetter(shown.charAt(shown.indexOf(html(prayers[i])) - 1)));
            }
            previous = step;
        }
    }

    @Test
    public void aboutOpensRateAndLegalDialogs() {
        // Row 0 opens the rate dialog and row 1 opens the legal dialog.
        ListView list = open(R.id.nav_about).findViewById(R.id.lvAbout);
        assertEquals(2, list.getCount());
        clickRow(list, 0);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Each click of the checkbox flips the stored "don't rate again" flag.
        rate.findViewById(R.id.checkRate).performClick();
        assertTrue(prefs().getBoolean("pref_key_dont_rate_again", false));
        rate.findViewById(R.id.checkRate).performClick();
        assertFalse(prefs().getBoolean("pref_key_dont_rate_again", true));
        // Rating opens the store page for this app's package, stores the flag as true and closes
        // the dialog.
        rate.findViewById(R.id.bRate).performClick();
        Intent market = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + drawer.getPackageName(), market.getDataString());
        assertTrue(prefs().getBoolean("pref_key_dont_rate_again", false));
        assertFalse(rate.isShowing());

        // Both the cancel button and the close icon dismiss the rate dialog. The row is clicked
        // again on each pass, so every dialog checked is newly shown.
        for (int close : new int[] {R.id.bCancel, R.id.iwCloseButton}) {
            clickRow(list, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(close).performClick();
            assertFalse(dialog.isShowing());
        }
        // The legal dialog lists two cards, privacy then licenses, with the first title drawn in
        // white. Both accept and the close icon dismiss it.
        for (int close : new int[] {R.id.bAccept, R.id.iwCloseButton}) {
            clickRow(list, 1);
            AlertDialog legal = ShadowAlertDialog.getLatestAlertDialog();
            RecyclerView cards = legal.findViewById(R.id.rvLegal);
            assertEquals(2, cards.getChildCount());
            assertEquals(drawer.getString(R.string.textLegalPrivacy), text(cards.getChildAt(0), R.id.tvTitle));
            assertEquals(Color.WHITE, ((TextView) cards.getChildAt(0).findViewById(R.id.tvTitle)).getCurrentTextColor());
            assertEquals(drawer.getString(R.string.textLegalLicenses), text(cards.getChildAt(1), R.id.tvTitle));
            legal.findViewById(close).performClick();
            assertFalse(legal.isShowing());
        }
    }
}
