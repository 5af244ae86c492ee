/*
 * Decoder that accepts every model and wraps it, as a File, in a FileFetcher. Width, height and
 * options are ignored. Both handles and decode cast the Object model to File, so a non-null model
 * of another type throws ClassCastException.
 */
package app.loader2;

import com.bumptech.glide.load.engine.Resource;

import load.Options;
import load.ResourceDecoder;

import java.io.File;

public class FileModelLoader implements ResourceDecoder {

    public boolean canHandleFile(File model, Options options) {
        return true;
    }

    public Resource buildLoadData(File model, int width, int height, Options options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(Object model, Options options) {
        return canHandleFile((File) model, options);
    }

    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        return buildLoadData((File) model, width, height, options);
    }

}
