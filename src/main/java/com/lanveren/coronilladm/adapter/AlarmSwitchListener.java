/*
 * Handles the alarm switch in the settings list. It first stores the new switch state under the
 * item's preference key. When the switch is on, it starts the alarm service with the saved alarm
 * flag and time. When it is off, it stops that service and cancels the broadcast to the alarm
 * receiver.
 */
package com.lanveren.coronilladm.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.lanveren.coronilladm.model.SwitchSettingItem;
import com.lanveren.coronilladm.preferences.AppPreferences;
import com.lanveren.coronilladm.receiver.AlarmReceiver;
import com.lanveren.coronilladm.services.ServiceAlarmCdm;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SwitchSettingItem item;
    private final SettingsAdapter adapter;

    AlarmSwitchListener(SettingsAdapter adapter, SwitchSettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = adapter.getContext();
        Intent intentService = new Intent(context, ServiceAlarmCdm.class);

        AppPreferences prefs = new AppPreferences(context);
        prefs.openMainPrefs();
        AppPreferences.putBoolean(prefs.getPreferences(), item.getPrefKey(), isChecked);

        if (isChecked) {
            // The service receives both values as extras, with defaults of false and an empty
            // string when nothing has been saved yet.
            boolean alarm = prefs.getPreferences().getBoolean("pref_key_alarm", false);
            String alarmTime = prefs.getPreferences().getString("pref_key_alarm_time", "");

            System.out.println("LLAMANDO AL METODO Y LLENANDO DESDE El SwitchAlarm: " + alarmTime);
            intentService.putExtra("pref_key_alarm", alarm);
            intentService.putExtra("pref_key_alarm_time", alarmTime);
            context.startService(intentService);
        } else {
            context.stopService(intentService);

            Intent intentReceiver = new Intent(context, AlarmReceiver.class);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.cancel removes any alarm whose intent matches this one. The receiver
            // target and request code 1 must therefore equal those used when the alarm was
            // scheduled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
            // A failure while cancelling is only logged, so turning the switch off still completes
            // after the service has been stopped.
            try {
                pendingIntent.cancel();
                am.cancel(pendingIntent);
            } catch (Exception e) {
                Log.e("Cancel Alarm", "Error al tratar de cancelar la alarma: " + e.getMessage());
            }
        }
    }
}
