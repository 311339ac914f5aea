/*
 * A started, unbound service that turns the alarm settings into a self-repeating AlarmTimeChecker.
 * Each start reads the enabled flag and time from the intent, or from saved preferences when the
 * intent is null. It then normalizes the time to the checker's format, clears the previous
 * handler's queue and posts a fresh checker. The checker reads packageName, handler and
 * alarmReceiver from this service.
 */
package com.lanveren.coronilladm.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanveren.coronilladm.preferences.AppPreferences;
import com.lanveren.coronilladm.receiver.AlarmReceiver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServiceAlarmCdm extends Service {

    final AlarmReceiver alarmReceiver = new AlarmReceiver();
    Handler handler = null;
    String packageName = "";

    final boolean isTopActivity(String packageName) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
        // Only the most recent task is requested. The result is false when no task comes back.
        return taskInfo.size() > 0 && ((taskInfo.get(0).topActivity.getPackageName().equals(packageName)) );
    }

    public ServiceAlarmCdm() { }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Servicio Destruido");
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // After the system restarts this sticky service the intent is null, so an equivalent
        // intent is rebuilt from the stored preferences.
        if(intent == null) {
            AppPreferences preferences = new AppPreferences(getApplicationContext());
            preferences.openMainPrefs();
            final boolean notification_active = preferences.getPreferences().getBoolean("pref_key_alarm", false);
            final String notification_time = preferences.getPreferences().getString("pref_key_alarm_time", "");
            intent = new Intent(getApplicationContext(), ServiceAlarmCdm.class);
            intent.putExtra("pref_key_alarm", notification_active);
            intent.putExtra("pref_key_alarm_time", notification_time);
        }

        packageName = getApplicationContext().getPackageName();

        // A new start replaces the checker of an earlier one, so only one checker ever runs.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();

        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String saved_time = "";

        try {
            // Appending ":00" and then parsing and re-formatting normalizes the time. For example,
            // "7:30" becomes "07:30:00", which matches the checker's strings. Text that cannot be
            // parsed falls back to "00:00:00".
            Date date = dateFormat.parse( intent.getExtras().getString("pref_key_alarm_time").concat(":00"));
            saved_time = dateFormat.format(date.getTime() );
        } catch(ParseException ex) {
            saved_time = "00:00:00";
            ex.printStackTrace();
        }
        final boolean notification_active = intent.getExtras().getBoolean("pref_key_alarm");

        AlarmTimeChecker alarmTimeChecker = new AlarmTimeChecker(this, dateFormat, notification_active, saved_time);
        // A delay of 0 runs the first check at once; after that the checker reposts itself.
        handler.postDelayed(alarmTimeChecker, 0);

        return START_STICKY;
    }
}
