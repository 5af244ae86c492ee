/*
 * Parses effect JSON off the main thread and hands the resulting group list to the caller's
 * consumer on the Android main thread. The creation block runs fastjson's parseObject into
 * EffectResponse on the io scheduler, then map keeps the data only when status is 1. Errors from
 * any stage only print a stack trace, so the consumer is not called on failure.
 */
package com.miribex.styleshape.activity.mag.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ParserService {
    /**
     * 从json文本中解析出多组资源
     *
     * @param effectsJson json文本
     * @param consumer 解析完成后的回调
     */
    public static void parseEffectData(@NonNull final String effectsJson, Consumer<List<EffectResGroup>> consumer) {
        Observable.create((ObservableOnSubscribe<EffectResponse>) emitter -> {
            EffectResponse res = JSON.parseObject(effectsJson, EffectResponse.class);
            emitter.onNext(res);
            emitter.onComplete();
        })
                .map(res -> {
                    // Any other status, for example 0, yields an empty list rather than an error,
                    // so the consumer cannot tell a rejected response from an empty one.
                    if (res.getStatus() == 1) {
                        return res.getData();
                    } else {
                        return new ArrayList<EffectResGroup>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
