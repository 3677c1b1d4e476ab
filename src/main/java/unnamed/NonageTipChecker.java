package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorteno.hsp.samadhicomics.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The teen-mode tip is shown at most once a day.
 */
public class NonageTipChecker {

    /**
     * True on the first call of each day, which also records the day.
     */
    public static boolean shouldShow() {
        SharedPreferences spf = MyApplication.instance.getSharedPreferences("nonage_tip", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (today.equals(spf.getString("date", ""))) {
            return false;
        }
        spf.edit().putString("date", today).apply();
        return true;
    }
}
