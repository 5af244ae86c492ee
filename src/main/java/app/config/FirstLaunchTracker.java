/*
 * Stores the date of first launch in the "temp" config group under "firstdate", and sets a shared
 * static flag when the current day equals that stored date. The flag is only ever set true here,
 * so readers must call checkFirstLaunch before checking it.
 */
package app.config;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import config.ConfigStore;

/**
 * 首次使用日期管理器
 * 用于判断今天是否为应用首次使用的当天
 */
public abstract class FirstLaunchTracker {

    // 标志位：表示今天是否为首次使用应用的当天
    public static boolean isFirstLaunchToday = false;

    /**
     * 工具方法：将日期格式化为指定格式的字符串
     * @param date 需要格式化的日期对象
     * @param format 日期格式字符串（如"yyyy-MM-dd"）
     * @return 格式化后的日期字符串
     */
    private static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 检查今天是否为首次使用应用的当天
     * 通过将当天日期与存储的首次使用日期比较实现
     * @param context 上下文对象，用于访问本地配置
     */
    public static void checkFirstLaunch(Context context) {
        // The date is formatted with the default locale and time zone, so the flag stays true for
        // the whole local calendar day of first launch.
        String today = formatDate(new Date(), "yyyy-MM-dd");  // 获取当前日期字符串

        // 从配置中获取记录的首次使用日期
        String preDate = ConfigStore.getString(
                context,
                "temp",
                "firstdate"
        );

        // 首次使用应用的情况（没有存储过日期）
        if (preDate == null) {
            isFirstLaunchToday = true;  // 标记为首次使用当天
            ConfigStore.putString(context, "temp", "firstdate", today);  // 保存当前日期
        } else if (today.equals(preDate)) {
            // 当前日期与首次使用日期相同，仍属于首次使用的当天
            isFirstLaunchToday = true;
        }
        // 注意：如果日期不同，isFirstLaunchToday保持原值
    }
}
