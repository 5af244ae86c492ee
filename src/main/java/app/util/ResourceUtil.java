/*
 * Loads text from a raw resource and runs it through AesUtil.decryptHex. Missing or unreadable
 * resources become RuntimeExceptions that name the resource id.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResourceUtil {

    // Reads a hex-encoded, AES-encrypted raw resource and returns its plain text.
    public static String readRawResource(Context context, int resId) {
        String return_value = "";
        StringBuilder data = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                data.append(line);
                // Each line gains a newline. A single hex line of 64 digits becomes 65 characters,
                // and hexToBytes reads 65/2 = 32 bytes, so the trailing newline is ignored.
                data.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resId, e);
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException("Resource not found: " + resId, e);
        }
        return_value = AesUtil.decryptHex(data.toString(), "AES_KEY_16_BYTES");
        return return_value;
    }
}
