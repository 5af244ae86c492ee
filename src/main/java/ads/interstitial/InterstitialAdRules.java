/*
 * Holds the rules that gate interstitial ads. Limits and rates come from AdConfigReader, and
 * counters live in the "intad_config" ConfigStore file as strings: a save count, a per-day show
 * count and the last show time. Readers parse these back and treat a missing or unparsable value
 * as zero. Rate checks roll a number from 1 to 100 against a percentage, and the per-event rates
 * are first scaled against the largest of the three configured rates.
 */
package ads.interstitial;

import android.content.Context;
import android.util.Log;

import app.config.FirstLaunchTracker;

import com.miribex.styleshape.application.InstaShapeApplication;

import config.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ads.core.AdConfigReader;

public abstract class InterstitialAdRules {
    // 增加每日展示次数
    public static void incrementDailyShowCount() {
        int current = getDailyShowCount();
        String newCount = (current + 1) + "";
        // The key carries today's date, so the first show on a new day counts up from zero under a
        // fresh key.
        String key = getDailyShowKey();
        ConfigStore.putString(getContext(), "intad_config", key, newCount);
    }

    // 检查回退按钮概率
    public static boolean checkBackRate() {
        return checkRate("BackIn_Rate");
    }

    public static boolean checkEnterRate() {
        return checkRate("ENterIn_Rate");
    }

    // 首次展示检查
    public static boolean isFirstShowReached() {
        // With no saves recorded the count reads as 0, so a required count of 0 passes
        // immediately.
        int needCount = AdConfigReader.getIntConfig("AllInter_firstshow");
        int current = getSaveCount();
        return current >= needCount;
    }

    // 加载概率控制
    public static boolean checkLoadRate() {
        int rate = getMaxRate();
        Log.d("partadmob", "checkLoadRate: " + rate);
        // Uses the largest configured rate unscaled, e.g. rates 30, 60 and 20 give a 60% chance of
        // loading.
        return isRandomHit(100, rate + "");
    }

    // 每日最大展示限制
    public static boolean isBelowDailyMaxCount() {
        int maxAllow = AdConfigReader.getIntConfig("Allinter_maxcount");
        int current = getDailyShowCount();
        return current < maxAllow;
    }

    // 保存概率检查
    public static boolean checkSaveRate() {
        return checkRate("SaveIn_Rate");
    }

    // 展示间隔时间检查
    public static boolean isShowIntervalElapsed() {
        int intervalSeconds = AdConfigReader.getIntConfig("Allinter_showtimes");
        long lastShowTime = getLastShowTime();
        // Converts seconds to milliseconds, e.g. 30 becomes 30000; the multiplication is done in
        // int before widening to long.
        long interval = intervalSeconds * 1000;  // 转毫秒
        // With no recorded show the last time reads as 0, so the interval counts as elapsed.
        return System.currentTimeMillis() - lastShowTime - interval >= 0;
    }

    // 用户类型检查
    public static boolean isUserTypeAllowed() {
        int userType = AdConfigReader.getIntConfig("Allinter_user");
        // 3 allows everyone, 1 only users on their first launch today, 2 only the others; any
        // other value blocks.
        if (userType == 3) {
            return true;  // 所有用户
        } else if (userType == 1) {
            return FirstLaunchTracker.isFirstLaunchToday;
        } else if (userType == 2) {
            return !FirstLaunchTracker.isFirstLaunchToday;
        }
        return false;
    }

    // 上下文获取
    private static Context getContext() {
        return InstaShapeApplication.getAppContext();
    }

    // 获取最后展示时间
    public static long getLastShowTime() {
        String lastTimeStr = ConfigStore.getString(getContext(), "intad_config", "lastshowtime");
        try {
            return Long.parseLong(lastTimeStr);
        } catch (Exception e) {
            return 0L;
        }
    }

    // 获取最大概率值
    private static int getMaxRate() {
        int saveRate = AdConfigReader.getIntConfig("SaveIn_Rate");
        int backRate = AdConfigReader.getIntConfig("BackIn_Rate");
        int enterRate = AdConfigReader.getIntConfig("ENterIn_Rate");

        int max = saveRate;
        if (backRate > max) {
            max = backRate;
        }
        if (enterRate > max) {
            max = enterRate;
        }
        return max;
    }

    // 概率检查通用方法
    private static Boolean checkRate(String key) {
        int rate = AdConfigReader.getIntConfig(key);
        try {
            int scale = getMaxRate();
            // Rescales so the largest configured rate maps to 100: with save 30, back 60 and enter
            // 20, the save check uses 30 / 60 * 100 = 50 and the enter check truncates 33.3 to 33.
            // If all three rates are 0, 0 / 0 gives NaN, the int cast turns it into 0, and the
            // roll never hits.
            rate = (int) (rate * 1.0f / scale * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRandomHit(100, rate + "");
    }

    // 获取保存次数
    public static int getSaveCount() {
        String countStr = ConfigStore.getString(getContext(), "intad_config", "savecount");
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    // 生成每日显示Key
    private static String getDailyShowKey() {
        long timestamp = System.currentTimeMillis();
        // Uses the default locale and time zone, so the day boundary follows the device clock.
        // Each day gets its own key, and earlier days' counts stay in the store.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return "showcount_" + sdf.format(new Date(timestamp));
    }

    // 获取每日显示次数
    public static int getDailyShowCount() {
        String key = getDailyShowKey();
        String countStr = ConfigStore.getString(getContext(), "intad_config", key);
        try {
            return Integer.parseInt(countStr);
        } catch (Exception e) {
            return 0;
        }
    }

    // 随机命中检测
    public static Boolean isRandomHit(int range, String threshold) {
        if (isNumeric(threshold)) {
            // nextInt(range) yields 0 to range-1, so random runs from 1 to range. With range 100,
            // a threshold of 50 hits half the time, 0 never hits, and 100 or more always hits.
            int random = new Random().nextInt(range) + 1;
            return random <= Integer.parseInt(threshold);
        } else {
            return false;
        }
    }

    // 数字字符串检测
    public static boolean isNumeric(String str) {
        // Only unsigned digit strings pass, so a negative threshold such as "-5" is rejected and
        // isRandomHit returns false.
        return str != null && str.matches("^\\d+$");
    }

    // 增加保存次数
    public static void incrementSaveCount() {
        int newCount = getSaveCount() + 1;
        ConfigStore.putString(getContext(), "intad_config", "savecount", newCount + "");
    }

    // 记录展示时间
    public static void recordShowTime() {
        long timestamp = System.currentTimeMillis();
        ConfigStore.putString(getContext(), "intad_config", "lastshowtime", timestamp + "");
    }
}
