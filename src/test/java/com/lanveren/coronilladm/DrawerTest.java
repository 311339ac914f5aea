/*
 * Exercises the drawer activity under Robolectric: fragment swaps and titles, the Back sequence
 * including after rotation and recreation, the share, feedback and other-apps actions, and the
 * rate prompt. External actions are checked twice, first with no resolving app, where a toast and
 * no started activity are expected, then after addHandler registers a matching activity. The rate
 * tests seed the launch counter and first-launch time in preferences to place RatingPrompt on
 * either side of its three-launch, three-day rule.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.lanveren.coronilladm.about.AboutFragment;
import com.lanveren.coronilladm.about.ModePrayingFragment;
import com.lanveren.coronilladm.about.NovenaFragment;
import com.lanveren.coronilladm.about.PrayerFragment;
import com.lanveren.coronilladm.about.PromiseFragment;
import com.lanveren.coronilladm.about.SettingsFragment;
import com.lanveren.coronilladm.about.StartFragment;
import com.lanveren.coronilladm.about.WorksFragment;
import com.lanveren.coronilladm.locale.RatingPrompt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Milliseconds in a day, 86,400,000, declared as a long so products such as 4 * DAY are
     * computed in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * The US locale makes the English titles and toast text match. The media provider gives every
     * source a 1000 ms duration and zero preparation delay, so sound loading succeeds without a
     * decoder.
     */
    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    /**
     * The app's default preferences file, shared with the code under test.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs the activity through to resumed; the idle then drains posted work so the first
     * fragment is committed before any assertion.
     */
    private static NavegationDrawerCoronilla start() {
        NavegationDrawerCoronilla a =
                Robolectric.buildActivity(NavegationDrawerCoronilla.class).setup().get();
        idle();
        return a;
    }

    /**
     * Calls the navigation callback directly instead of tapping the drawer, then idles so the
     * resulting fragment transaction commits.
     */
    private static void select(NavegationDrawerCoronilla a, int id) {
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        a.onNavigationItemSelected(menu.findItem(id));
        idle();
    }

    /**
     * Throws NullPointerException if content_frame holds no fragment.
     */
    private static Class<?> shown(NavegationDrawerCoronilla a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    private static void addHandler(String action, String type) throws Exception {
        ComponentName cn = new ComponentName("com.example.handler", "com.example.handler.Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        } else {
            filter.addDataScheme("market");
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void contentItemsSwapFragmentAndTitleAndExitFinishes() {
        NavegationDrawerCoronilla a = start();
        assertEquals(StartFragment.class, shown(a));
        // ids, classes and titles are index-aligned; the list ends on the start item, so the loop
        // finishes back on the home screen.
        int[] ids = {R.id.nav_mode_prayer, R.id.nav_prayer, R.id.nav_novena, R.id.nav_ben,
                R.id.nav_work, R.id.nav_settings, R.id.nav_about, R.id.nav_start};
        Class<?>[] classes = {ModePrayingFragment.class, PrayerFragment.class, NovenaFragment.class,
                PromiseFragment.class, WorksFragment.class, SettingsFragment.class,
                AboutFragment.class, StartFragment.class};
        String[] titles = {"How to pray", "Prayers", "Novena", "The promise", "Works of mercy",
                "Settings", "About", "Start"};
        for (int i = 0; i < ids.length; i++) {
            select(a, ids[i]);
            assertEquals(classes[i], shown(a));
            assertEquals(titles[i], a.getSupportActionBar().getTitle().toString());
        }
        // Exit finishes the activity rather than swapping a fragment.
        select(a, R.id.nav_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenLeaves() {
        NavegationDrawerCoronilla a = start();
        select(a, R.id.nav_prayer);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, but Back closes it with one. The loop therefore
        // advances the looper 20 ms at a time and calls computeScroll to step the slide, giving up
        // after 100 rounds, about 2 seconds.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first Back only closes the drawer and leaves the current fragment in place.
        assertEquals(PrayerFragment.class, shown(a));
        // From a non-start fragment Back goes home without finishing; only Back on the start
        // fragment finishes.
        a.onBackPressed();
        idle();
        assertEquals(StartFragment.class, shown(a));
        assertEquals("Start", a.getSupportActionBar().getTitle().toString());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // A rotation and then a full recreate must both keep the current title and still send Back
        // to the start fragment.
        ActivityController<NavegationDrawerCoronilla> turned =
                Robolectric.buildActivity(NavegationDrawerCoronilla.class).setup();
        select(turned.get(), R.id.nav_prayer);
        Configuration landscape = new Configuration(turned.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange rebuilds the activity for the new orientation, so the title must
        // come back from saved state.
        turned.configurationChange(landscape);
        assertEquals("Prayers", turned.get().getSupportActionBar().getTitle().toString());
        turned.get().onBackPressed();
        idle();
        assertEquals(StartFragment.class, shown(turned.get()));

        ActivityController<NavegationDrawerCoronilla> rebuilt =
                Robolectric.buildActivity(NavegationDrawerCoronilla.class).setup();
        select(rebuilt.get(), R.id.nav_prayer);
        // recreate() destroys the activity and rebuilds it from its saved state.
        rebuilt.recreate();
        idle();
        assertEquals("Prayers", rebuilt.get().getSupportActionBar().getTitle().toString());
        rebuilt.get().onBackPressed();
        idle();
        assertEquals(StartFragment.class, shown(rebuilt.get()));
    }

    @Test
    public void shareOpensChooserOrToasts() throws Exception {
        NavegationDrawerCoronilla a = start();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // NavigationView's first child is its menu RecyclerView. Measuring and laying it out at
        // 600 by 2000 creates the row views, so the share row can be found and clicked like a real
        // tap.
        RecyclerView items = (RecyclerView) nav.getChildAt(0);
        items.measure(0, 0);
        items.layout(0, 0, 600, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof MenuView.ItemView
                    && ((MenuView.ItemView) v).getItemData().getItemId() == R.id.nav_share) {
                v.performClick();
            }
        }
        idle();
        // Share leaves the checked menu item on start, so it does not change the selection.
        assertTrue(nav.getMenu().findItem(R.id.nav_start).isChecked());
        // No activity handles the send intent yet, so the expected result is a toast and nothing
        // started.
        assertEquals("No app can perform this action.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // After a text/plain send handler is registered, share must start a chooser that wraps a
        // send intent whose text contains the app's package name.
        addHandler(Intent.ACTION_SEND, "text/plain");
        select(a, R.id.nav_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.lanveren.coronilladm"));
    }

    @Test
    public void feedbackOpensMailChooserOrToasts() throws Exception {
        NavegationDrawerCoronilla a = start();
        select(a, R.id.nav_feedback);
        assertEquals("No app can perform this action.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        addHandler(Intent.ACTION_SEND, "text/*");
        select(a, R.id.nav_feedback);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void otherAppsCardOpensStoreOrToasts() throws Exception {
        NavegationDrawerCoronilla a = start();
        select(a, R.id.nav_application);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.rvOthersApp);
        // Exact 1000 by 1000 measure specs make the RecyclerView lay out its cards; exactly one
        // card is expected.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        assertEquals(1, rv.getChildCount());
        View download = rv.getChildAt(0).findViewById(R.id.bDownload);

        // With checkActivities on, starting an activity that nothing resolves fails, so the click
        // must leave no started activity and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        download.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowToast.shownToastCount() > 0);

        // A null type registers the market-scheme handler, so the card's view intent now resolves
        // and is started.
        addHandler(Intent.ACTION_VIEW, null);
        download.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.rosarioappv2", view.getDataString());
    }

    /**
     * Seeds two prior launches with the first launch four days ago, so the launch done by start()
     * reaches three and passes the three-day check. ShadowDialog.reset clears earlier dialogs, so
     * getLatestDialog returns the rate prompt from this start.
     */
    private static Dialog promptedDrawer() {
        prefs().edit().putLong("pref_key_count_launch_app", 2L)
                .putLong("pref_key_date_first_launch_app", System.currentTimeMillis() - 4 * DAY)
                .commit();
        ShadowDialog.reset();
        start();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void ratePromptButtonsStoreTheirChoice() {
        start();
        // With fresh preferences the first start shows no rate prompt.
        assertNull(ShadowDialog.getLatestDialog());

        Dialog d = promptedDrawer();
        // Each checkbox click writes its new state at once: the first tick stores true and the
        // second stores false.
        d.findViewById(R.id.checkRate).performClick();
        assertTrue(prefs().getBoolean("pref_key_dont_rate_again", false));
        d.findViewById(R.id.checkRate).performClick();
        assertFalse(prefs().getBoolean("pref_key_dont_rate_again", true));
        d.findViewById(R.id.bCancel).performClick();
        assertFalse(d.isShowing());
        // Cancel resets both the launch counter and the first-launch time to 0, restarting the
        // rating countdown; the close icon below does the same.
        assertEquals(0L, prefs().getLong("pref_key_count_launch_app", -1));
        assertEquals(0L, prefs().getLong("pref_key_date_first_launch_app", -1));

        d = promptedDrawer();
        d.findViewById(R.id.iwCloseButton).performClick();
        assertFalse(d.isShowing());
        assertEquals(0L, prefs().getLong("pref_key_count_launch_app", -1));
        assertEquals(0L, prefs().getLong("pref_key_date_first_launch_app", -1));

        d = promptedDrawer();
        d.findViewById(R.id.bRate).performClick();
        assertFalse(d.isShowing());
        assertTrue(prefs().getBoolean("pref_key_dont_rate_again", false));
        // The store intent is read from the application's shadow rather than the activity's.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lanveren.coronilladm", market.getDataString());
    }

    /**
     * Calls RatingPrompt directly, where each call that is not declined raises the launch count by
     * one. The first call stores the first-launch time, checked to lie between before and now, and
     * three calls leave the count at 3, yet the result stays false because under three days have
     * passed.
     */
    @Test
    public void ratingPromptNeedsThreeLaunchesAndThreeDaysUntilDeclined() {
        Context app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        assertFalse(RatingPrompt.shouldShowRateDialog(app));
        long first = prefs().getLong("pref_key_date_first_launch_app", 0);
        assertTrue(first >= before && first <= System.currentTimeMillis());
        assertFalse(RatingPrompt.shouldShowRateDialog(app));
        assertFalse(RatingPrompt.shouldShowRateDialog(app));
        assertEquals(3L, prefs().getLong("pref_key_count_launch_app", 0));
        assertEquals(first, prefs().getLong("pref_key_date_first_launch_app", 0));

        // A first launch one minute short of three days still gives false; one minute past three
        // days, with the count now reaching 5, gives true.
        prefs().edit().putLong("pref_key_date_first_launch_app",
                System.currentTimeMillis() - 3 * DAY + 60000).commit();
        assertFalse(RatingPrompt.shouldShowRateDialog(app));
        prefs().edit().putLong("pref_key_date_first_launch_app",
                System.currentTimeMillis() - 3 * DAY - 60000).commit();
        assertTrue(RatingPrompt.shouldShowRateDialog(app));

        // Setting the count to 1 means this call raises it only to 2, below the three launches
        // needed, so the result is false.
        prefs().edit().putLong("pref_key_count_launch_app", 1L).commit();
        assertFalse(RatingPrompt.shouldShowRateDialog(app));

        // Once the decline flag is set the result is false and the count stays at 5, so declined
        // users stop being counted.
        prefs().edit().putBoolean("pref_key_dont_rate_again", true)
                .putLong("pref_key_count_launch_app", 5L).commit();
        assertFalse(RatingPrompt.shouldShowRateDialog(app));
        assertEquals(5L, prefs().getLong("pref_key_count_launch_app", 0));
    }
}
