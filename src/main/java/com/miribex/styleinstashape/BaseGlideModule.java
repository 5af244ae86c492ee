/*
 * Configures the image loader: a calculator built from the application context supplies three
 * default sizes, then the builder gets a request option preferring RGB_565 decoding plus three
 * objects each sized at one twelfth of one of those sizes.
 */
package com.miribex.styleinstashape;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.x.j;
import com.bumptech.glide.load.engine.x.k;
import com.bumptech.glide.load.engine.y.g;
import com.bumptech.glide.load.engine.y.i;
import com.bumptech.glide.request.e;

public final class BaseGlideModule extends com.bumptech.glide.l.a_2 {

    @Override
    public void a(Context context, com.bumptech.glide.d builder) {

        i calculator = new i.a_2(context.getApplicationContext()).a();
        int defaultMemoryCacheSize = calculator.c();
        int defaultBitmapPoolSize = calculator.b();
        int defaultArrayPoolSize = calculator.a();

        //修改默认图片格式
        builder.a(new e().a(DecodeFormat.PREFER_RGB_565));
        //修改memoryCache，用以快速显示已解缓存的图片资源
        builder.a(new g(defaultMemoryCacheSize / 12));
        //修改bitmapPool，用以复用Bitmap
        builder.a(new k(defaultBitmapPoolSize / 12));
        //修改bytePool，用以复用图片文件数据
        builder.a(new j(defaultArrayPoolSize / 12));
    }
}
