package app.util2;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 * 提供安全的Toast显示功能
 */
public abstract class ToastUtils {

    /**
     * 显示短时Toast消息
     * 使用try-catch防止Context不可用时的崩溃
     * @param context 上下文对象
     * @param message 要显示的消息内容
     */
    public static void showToast(Context context, String message) {
        // Exceptions are swallowed, such as calling from a thread without a Looper, so a failed
        // toast is only printed.
        try {
            // 构建并显示Toast（LENGTH_SHORT会自动消失）
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // 捕获可能的异常（如Context无效等）
            e.printStackTrace();
        }
    }
}
