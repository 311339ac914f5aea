/*
 * Robolectric tests for the settings list and the reminder alarm. Settings rows store choices in
 * the default preferences, the alarm switch starts and stops ServiceAlarmCdm, and the boot
 * broadcast restarts the service only when the alarm is on. The service is checked by running it
 * across its target time: notificationsAt clears notifications, sets the clock 2 s before the
 * target, starts the service, advances the main looper 3 s and destroys the service. It then
 * returns what was posted. All runs share the application's single NotificationManager, which is
 * why each run starts by clearing it.
 */
package com.lanveren.coronilladm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.lanveren.coronilladm.model.RosaryLoader;
import com.lanveren.coronilladm.receiver.AlarmReceiver;
import com.lanveren.coronilladm.services.ServiceAlarmCdm;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

// The alarm checker reads System.currentTimeMillis(): instrumenting its package puts it on Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanveren.coronilladm.services")
public class SettingsAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by settingsList(), which builds a new drawer on each call.
     */
    private NavegationDrawerCoronilla drawer;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // This is the file that default shared preferences use, so the service, the receiver and
        // the settings rows all read and write the keys checked here.
        return app.getSharedPreferences("com.lanveren.coronilladm_preferences", Context.MODE_PRIVATE);
    }

    private ListView settingsList() {
        // Builds a new drawer activity, selects the settings entry, idles and returns the settings
        // list.
        drawer = Robolectric.buildActivity(NavegationDrawerCoronilla.class).setup().get();
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        idle();
        return drawer.findViewById(R.id.lvSettings);
    }

    private static View row(ListView list, int pos) {
        // Each call builds a fresh row, so the row reflects the preferences as they are at that
        // moment. crossRowSummaryShowsTheStoredOption relies on this to see a value committed
        // after the list was built.
        return list.getAdapter().getView(pos, null, list);
    }

    private static Intent alarmIntent(Context context, boolean on, String time) {
        // The extras use the same preference key names as the intent the alarm switch sends,
        // checked in alarmSwitchStartsReminderThatNotifiesAndStopsIt.
        return new Intent(context, ServiceAlarmCdm.class)
                .putExtra("pref_key_alarm", on).putExtra("pref_key_alarm_time", time);
    }

    /** Runs the service from 2 s before the next local hour:minute until 1 s after it. */
    private List<Notification> notificationsAt(int hour, int minute, Intent started) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notifications from earlier runs, so the returned list holds only this run's
        // notifications.
        manager.cancelAll();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(SystemClock.uptimeMillis());
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Moves the target one day later until its start point, 2 s before it, lies ahead of the
        // current clock, so setting the clock never moves it backwards. With the clock at 15:00:01
        // and a 15:00 target, 14:59:58 is already past, so the next day's 15:00 is used.
        while (at.getTimeInMillis() - 2000 <= SystemClock.uptimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        SystemClock.setCurrentTimeMillis(at.getTimeInMillis() - 2000);
        ServiceController<ServiceAlarmCdm> service =
                Robolectric.buildService(ServiceAlarmCdm.class, started).create().startCommand(0, 1);
        // Advancing 3 s lets the service's checker run through the target minute and 1 s beyond
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        service.destroy();
        // Runs any work posted while the service was being destroyed before the notifications are
        // read.
        idle();
        return shadowOf(manager).getAllNotifications();
    }

    private String hourShown(Notification notification) {
        // Inflates the notification's custom layout into a throwaway parent to read the hour it
        // displays.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.tvHour)).getText().toString();
    }

    private void topActivityPackage(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Makes the given package the top activity of the only running task. The ".Screen" class
        // part is never compared.
        task.topActivity = new ComponentName(pkg, pkg + ".Screen");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void settingsRowsStoreChoicesAndOpenLanguageChooser() {
        ListView list = settingsList();
        // The list has 8 rows: row 0 picks the sign of the cross, rows 1 to 5 are switches, row 6
        // is the alarm and row 7 is language.
        assertEquals(8, list.getCount());
        View cross = row(list, 0);
        cross.findViewById(R.id.LlName).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup options = dialog.findViewById(R.id.LlMultiSelected);
        // The options' radio group is the last child of LlMultiSelected. Its first button is
        // checked before any choice is made.
        RadioGroup group = (RadioGroup) options.getChildAt(options.getChildCount() - 1);
        assertEquals(2, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        group.getChildAt(1).performClick();
        // Choosing the second button stores 2, closes the dialog and updates the row summary to
        // the second entry of array_sl_cruz.
        assertEquals(2, prefs().getInt("pref_key_sl_cruz", 0));
        assertFalse(dialog.isShowing());
        String second = drawer.getResources().getStringArray(R.array.array_sl_cruz)[1];
        assertEquals(drawer.getString(R.string.textSeleccion) + " " + second,
                ((TextView) cross.findViewById(R.id.tvSubName)).getText().toString());
        // The rosary's first verse now uses the text of the chosen sign of the cross.
        assertEquals(drawer.getString(R.string.prayer_senal_cruz_two_content),
                new RosaryLoader(drawer).getBeads()[0].getVerses()[0].getText());

        String[] keys = {"pref_key_opt_prayer_begin", "pref_key_litany", "pref_key_opt_prayer_finish",
                "pref_key_audio", "pref_key_sound_counter"};
        // Rows 1 to 5 map to keys[0] to keys[4]. Each starts on, and one click must store false.
        for (int pos = 1; pos <= 5; pos++) {
            Switch toggle = row(list, pos).findViewById(R.id.swName);
            assertTrue(toggle.isChecked());
            toggle.performClick();
            assertFalse(keys[pos - 1], prefs().getBoolean(keys[pos - 1], true));
        }

        // The language row starts the chooser activity and finishes the drawer.
        list.performItemClick(row(list, 7), 7, list.getItemIdAtPosition(7));
        assertEquals(ChooseLanguageSettingsActivity.class.getName(),
                shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void crossRowSummaryShowsTheStoredOption() {
        ListView list = settingsList();
        String[] options = drawer.getResources().getStringArray(R.array.array_sl_cruz);
        String prefix = drawer.getString(R.string.textSeleccion) + " ";
        assertEquals(prefix + options[0],
                ((TextView) row(list, 0).findViewById(R.id.tvSubName)).getText().toString());
        // The stored value counts from 1: value 2 selects options[1].
        prefs().edit().putInt("pref_key_sl_cruz", 2).commit();
        assertEquals(prefix + options[1],
                ((TextView) row(list, 0).findViewById(R.id.tvSubName)).getText().toString());
    }

    @Test
    public void alarmSwitchStartsReminderThatNotifiesAndStopsIt() {
        Switch alarm = row(settingsList(), 6).findViewById(R.id.swName);
        // The alarm is off by default. Switching it on stores true and starts the service with the
        // time "15:00".
        assertFalse(alarm.isChecked());
        alarm.performClick();
        assertTrue(prefs().getBoolean("pref_key_alarm", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceAlarmCdm.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("pref_key_alarm", false));
        assertEquals("15:00", started.getStringExtra("pref_key_alarm_time"));

        // At 15:00 the service posts exactly one reminder, showing the reminder title and the
        // hour.
        List<Notification> shown = notificationsAt(15, 0, started);
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.textReminder), shadowOf(shown.get(0)).getContentTitle());
        assertEquals("15:00", hourShown(shown.get(0)));

        alarm.performClick();
        assertFalse(prefs().getBoolean("pref_key_alarm", true));
        assertEquals(ServiceAlarmCdm.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // FLAG_NO_CREATE returns null when no matching pending broadcast exists, so none for
        // AlarmReceiver with request code 1 remains after switching off.
        assertNull(PendingIntent.getBroadcast(app, 1, new Intent(app, AlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void bootRestartsReminderOnlyWhenEnabled() {
        // With the alarm not stored as on, the boot broadcast starts no service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        // The stored time "6:45" is passed on unchanged in the start extras.
        prefs().edit().putBoolean("pref_key_alarm", true).putString("pref_key_alarm_time", "6:45").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceAlarmCdm.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("pref_key_alarm", false));
        assertEquals("6:45", started.getStringExtra("pref_key_alarm_time"));
    }

    @Test
    public void alarmTimesAreNormalisedAndUnparseableOnesFallBackToMidnight() {
        // An unpadded "7:05" still fires at 7:05 and is shown as "07:05".
        prefs().edit().putString("pref_key_alarm_time", "7:05").commit();
        List<Notification> shown = notificationsAt(7, 5, alarmIntent(app, true, "7:05"));
        assertEquals(1, shown.size());
        assertEquals("07:05", hourShown(shown.get(0)));

        // An empty time fires at midnight and is shown as "00:00".
        prefs().edit().putString("pref_key_alarm_time", "").commit();
        shown = notificationsAt(0, 0, alarmIntent(app, true, ""));
        assertEquals(1, shown.size());
        assertEquals("00:00", hourShown(shown.get(0)));
    }

    @Test
    public void reminderIsSkippedOnlyWhenThisAppIsInFrontOrAlarmIsOff() {
        // A reminder is posted while another app is in front and suppressed while this app's own
        // package is the top activity.
        topActivityPackage("org.example.other");
        assertEquals(1, notificationsAt(15, 0, alarmIntent(app, true, "15:00")).size());
        topActivityPackage(app.getPackageName());
        assertEquals(0, notificationsAt(15, 0, alarmIntent(app, true, "15:00")).size());
        // Clears the fake task list so the foreground check no longer matches this app.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.emptyList());
        // A second start before the first check runs must leave no checker that outlives the stop.
        Robolectric.buildService(ServiceAlarmCdm.class, alarmIntent(app, true, "15:00"))
                .create().startCommand(0, 1).startCommand(0, 2).destroy();
        // A start intent with the alarm extra false posts nothing, even at the configured time.
        assertEquals(0, notificationsAt(15, 0, alarmIntent(app, false, "15:00")).size());
    }
}
