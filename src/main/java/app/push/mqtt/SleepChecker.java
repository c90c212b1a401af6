package app.push.mqtt;

import android.util.Pair;

import app.push.InnerConfig;
import app.push.core.PushEnvironment;

import java.util.Calendar;

public class SleepChecker {
    public static boolean isSleepTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY has values 0 to 23.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        Pair<Integer, Integer> sleepConfig = InnerConfig.getInstance().getSleepConfig(PushEnvironment.appContext);
        int startHour = sleepConfig.first;
        int endHour = sleepConfig.second;
        // An end hour past 24 shifts a current hour below the start hour up by a day. With start 22 and end 30, hour
        // 3 becomes 27 and the check returns false.
        if (endHour > 24 && currentHour < startHour) {
            currentHour += 24;
        }
        return currentHour < startHour || currentHour > endHour;
    }
}
