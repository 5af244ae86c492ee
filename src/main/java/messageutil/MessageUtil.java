package messageutil;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user something went wrong, or just tells them something, in a toast.
 */
public class MessageUtil {
    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
