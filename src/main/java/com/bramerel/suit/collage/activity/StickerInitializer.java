/*
 * Builds the shared StickerManager when androidx.startup runs this initializer. If the local
 * sticker data has expired it refetches from the network; otherwise it loads what is stored
 * locally. It needs no other initializer to run first.
 */
package com.bramerel.suit.collage.activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miribex.sticker.StickerManager;

import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;

public class StickerInitializer implements Initializer<StickerManager> {
    @Override
    @NonNull
    public StickerManager create(@NonNull Context context) {
        StickerManager stickerManager = StickerManager.getInstance(context);
        if (stickerManager.isLocalDataExpire()) {
            //需要从网络上更新数据
            stickerManager.forceFetchDataFromNet("", true);
        } else {
            stickerManager.initData();
        }
        return stickerManager;
    }

    @Override
    @NonNull
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
