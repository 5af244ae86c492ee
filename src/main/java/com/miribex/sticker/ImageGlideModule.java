/*
 * Configures Glide at startup: it takes the memory cache, bitmap pool and array pool sizes Glide
 * computes for the device and installs pools one eighth of each. It also makes RGB_565 the
 * preferred decode format for every request.
 */
package com.miribex.sticker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class ImageGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The calculator derives the default sizes from the device's memory class and screen size.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int defaultArrayPoolSize = calculator.getArrayPoolSizeInBytes();

        // Integer division truncates; for example, a 40,000,000-byte default cache becomes
        // 5,000,000 bytes. This shrinks the in-memory footprint at the cost of more cache misses.
        int customMemoryCacheSize = defaultMemoryCacheSize / 8;
        int customBitmapPoolSize = defaultBitmapPoolSize / 8;
        int customArrayPoolSize = defaultArrayPoolSize / 8;

        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. Because it is only
        // preferred, Glide may still decode to ARGB_8888 when an image needs transparency.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        builder.setArrayPool(new LruArrayPool(customArrayPoolSize));
    }
}
