/*
 * Lazily created singleton that holds the fallback ad config JSON read from an app asset, and the
 * minimum version a remote config must declare. loadConfig starts a background read on the
 * ThreadPools executor. Until that read finishes, getConfigJson returns null, so AdConfigReader
 * can receive no config. version stays 1 unless setVersion changes it.
 */
package ads.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.ThreadPools;

public class LocalConfigLoader
{

    private static LocalConfigLoader instance;
    private String configJson = null;
    private String assetName = null;
    private int version = 1;


    private void readAssetAsync(final Context context, final String assetName)
    {

        ThreadPools.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Reads in 4 KB chunks; read returns -1 at end of stream, which ends the loop.
                byte[] bytes = new byte[4096];
                int len = -1;
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BufferedInputStream bufferedInputStream = null;
                try
                {
                    bufferedInputStream = new BufferedInputStream(context.getAssets().open(assetName));
                    while ((len = bufferedInputStream.read(bytes)) > 0)
                    {
                        outputStream.write(bytes, 0, len);
                    }
                }
                catch (IOException ignored)
                {
                }
                finally
                {
                    // After an IOException, the bytes read so far, possibly none, are still
                    // stored, so the config can be empty or truncated.
                    if (bufferedInputStream != null)
                    {
                        try
                        {
                            bufferedInputStream.close();
                        }
                        catch (IOException ignored)
                        {
                        }
                    }
                }
                // ByteArrayOutputStream.toString decodes with the platform default charset.
                String json = outputStream.toString();
                // Replaces any earlier config text, even with an empty string when the asset could
                // not be opened.
                LocalConfigLoader.instance.setConfigJson(json);
            }
        });
    }


    /**
     * Creates the instance on the first call, rechecking under a class lock so that concurrent
     * first calls create it only once.
     */
    public static LocalConfigLoader getInstance()
    {
        if (instance == null)
        {
            synchronized (LocalConfigLoader.class)
            {
                if (instance == null)
                {
                    instance = new LocalConfigLoader();
                }
            }
        }
        return instance;
    }

    private void setConfigJson(String configJson)
    {
        this.configJson = configJson;
    }


    public int getVersion()
    {
        return version;
    }

    public String getConfigJson()
    {
        return configJson;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void loadConfig(Context context, String assetName)
    {
        this.assetName = assetName;
        readAssetAsync(context, assetName);
    }


}
