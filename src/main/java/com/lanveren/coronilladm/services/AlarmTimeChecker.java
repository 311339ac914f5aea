/*
 * A Runnable that checks the stored alarm time about once per second. It formats the current
 * wall-clock time with the shared DateFormat and compares the result with savedTime. When the
 * alarm is enabled and the app is not in front, a match fires the service's alarm receiver. Every
 * run then reposts itself on the service's handler.
 */
package com.lanveren.coronilladm.services;

import java.text.DateFormat;
import java.util.Calendar;

class AlarmTimeChecker implements Runnable {
    final ServiceAlarmCdm service;
    final DateFormat dateFormat;
    final boolean alarmEnabled;
    final String savedTime;

    AlarmTimeChecker(ServiceAlarmCdm service, DateFormat dateFormat, boolean alarmEnabled, String savedTime) {
        this.service = service;
        this.dateFormat = dateFormat;
        this.alarmEnabled = alarmEnabled;
        this.savedTime = savedTime;
    }

    @Override
    public void run() {

        //Obteniendo hora actual
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The millisecond part is kept for the repost delay so the next run lands on the next
        // whole second. For example, at 12:00:00.300 the delay is 1000 - 300 = 700 ms.
        int milliseconds = calendar.get(Calendar.MILLISECOND);
        calendar.set(Calendar.MILLISECOND, 0);

        String current_time = dateFormat.format(calendar.getTime());
        boolean isRunning = service.isTopActivity(service.packageName);

        System.out.println("Alarma activada: " + alarmEnabled + " ==> Tiempo Guardado: " + savedTime + " == " + current_time + " Aplicación isRunning: " + isRunning);

        //Cuando no esta corriendo la aplicación, el servicio revisa si tiene que ejecutar la notificación o no
        if (alarmEnabled && (!isRunning)) {
            // The comparison is on exact strings, so the alarm fires only in a run whose formatted
            // second equals savedTime.
            if (current_time.equals(savedTime)) {
                service.alarmReceiver.triggerAlarm(service);
                System.out.println("Notificación creada todo bien.");
            }
        }
        //Cada 1 segundo se ejecuta este código
        service.handler.postDelayed(this, 1000 - milliseconds);
    }
}
