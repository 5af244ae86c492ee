/*
 * Keeps two font lists behind one process-wide instance: local fonts parsed from a JSON array in
 * the assets, and online fonts parsed from the server's answer. Each list is replaced as a whole
 * under the instance lock. reload fills the local list at once and starts a form post for the
 * online one, and each load, whether it succeeds or not, ends by notifying observers. Readers get
 * copies, so a list they hold does not change under them. The path, URL and key are read by
 * reload, so they take effect only when set before it.
 */
package org.obvivex.systext.data;

import android.content.Context;

import com.miribex.network.RsaUtils;
import com.miribex.network.ServerHost;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import app.network.HttpUtil;
import fontres.FontEntry;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Font list of the text editor: the fonts of the local JSON (asset fonts) and the online fonts of
 * the font server, whose files are stored in cacheDir/norratec once downloaded. The server is
 * asked with a form field "data" holding the package name encrypted with the public key, and
 * answers {"status":200,"data":[{"name":..,"url":..}]}. Observers are told after each load.
 */
public class TypefaceDataManager extends Observable {
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static TypefaceDataManager instance;

    private final Context context;
    private String localJsonPath;
    private String netUrl;
    private String publicKey;
    private final List<FontEntry> localFonts = new ArrayList<>();
    private final List<FontEntry> onlineFonts = new ArrayList<>();

    private TypefaceDataManager(Context context) {
        // The application context is held, so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized TypefaceDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceDataManager(context);
        }
        return instance;
    }

    public void setLocalJsonPath(String localJsonPath) {
        this.localJsonPath = localJsonPath;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public synchronized List<FontEntry> getFontList() {
        // Local fonts come first, then online ones, in a new list on each call.
        List<FontEntry> all = new ArrayList<>(localFonts);
        all.addAll(onlineFonts);
        return all;
    }

    public synchronized List<FontEntry> getOnlineFonts() {
        return new ArrayList<>(onlineFonts);
    }

    /** Reads the local list at once and asks the server for the online list. */
    public void reload() {
        loadLocal();
        loadOnline();
    }

    private void loadLocal() {
        List<FontEntry> fonts = new ArrayList<>();
        if (localJsonPath != null) {
            try (InputStream in = context.getAssets().open(localJsonPath)) {
                // The asset is read with one read call into a buffer sized by available(). The
                // text must be a JSON array of objects with "name" and "path".
                byte[] bytes = new byte[in.available()];
                int read = in.read(bytes);
                JSONArray list = new JSONArray(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject font = list.getJSONObject(i);
                    fonts.add(new FontEntry(font.getString("name"), WBRes.LocationType.ASSERT, font.getString("path"), null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            localFonts.clear();
            localFonts.addAll(fonts);
        }
        // Observers are notified even when the asset could not be read.
        notifyChanged();
    }

    private void loadOnline() {
        // Without a URL no request is made, and the online list keeps its previous entries.
        if (netUrl == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("data", RsaUtils.encrypt(context.getPackageName(), publicKey));
        } catch (Exception e) {
            // When encryption fails, the request still goes out with an empty data field.
            params.put("data", "");
        }
        HttpUtil.postForm(ServerHost.url(netUrl), params, new HttpUtil.ResponseListener() {
            @Override
            public void onResponse(String data) {
                parseOnline(data);
            }

            @Override
            public void onFailure(Request request, Exception exception) {
                // On failure the online list is left as it was, but observers are still told.
                notifyChanged();
            }
        });
    }

    void parseOnline(String json) {
        List<FontEntry> fonts = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(json);
            // Any status other than 200 leaves fonts empty, which clears the online list below.
            if (answer.getInt("status") == 200) {
                JSONArray list = answer.getJSONArray("data");
                File dir = new File(context.getCacheDir(), "norratec");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject font = list.getJSONObject(i);
                    String url = font.getString("url");
                    // The stored file name is the part after the last slash: "fonts/abc.ttf" gives
                    // "abc.ttf", and a URL with no slash is used whole. The norratec directory is
                    // not created here.
                    String file = url.substring(url.lastIndexOf('/') + 1);
                    fonts.add(new FontEntry(font.getString("name"), WBRes.LocationType.ONLINE,
                            new File(dir, file).getPath(), url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            onlineFonts.clear();
            onlineFonts.addAll(fonts);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        // Observable's notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers();
    }
}
