package uriresolve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Finds the picture's Uri in a picker's answer that carries none as its data: the Uri handed
 * over as the stream extra, or null.
 */
public class UriPathResolver {
    public static Uri resolve(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        return stream instanceof Uri ? (Uri) stream : null;
    }
}
