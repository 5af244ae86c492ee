/*
 * Runs one AI image request as a queue step. load scales the input by the type given to setType,
 * sends it through the AI SDK, and reports the result to the queue listener. A RequestScaler uses
 * StepScaler for type "sr" and BudgetScaler for every other type. The same scaler shrinks the
 * request image and later caps the returned result. The request bitmap is kept in a field so that
 * either SDK callback can recycle it, and the last asynchronous failure is kept for getError.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.quatetix.aiimage.AIImageError;
import com.quatetix.aiimage.AIImageProcess;
import com.quatetix.aiimage.AIResult;
import com.quatetix.aiimage.AIResultImage;

/**
 * 单次AI图片处理
 */
public class AiImageQueueTask extends QueueTask {
    Context mContext;
    Bitmap mSrcBitmap;
    Bitmap mForRequestBitmap;// 发送给 AI 处理的图片（可能经过缩放）
    /**
     * Null until setType is called. load reads it once at its start, so calling setType later does
     * not change a request that was already sent.
     */
    String mStringType = null;
    /**
     * Set only in the SDK failure callback. Null input and synchronous failures leave it as it
     * was, so it can hold null or an earlier failure.
     */
    AIImageError mAiImageError;


    public AiImageQueueTask(Context applicationContext) {
        this.mContext = applicationContext;
    }

    public AIImageError getError() {
        return this.mAiImageError;
    }

    /** 根据 AIImageError 生成诊断说明 */
    private String getErrorDescription(AIImageError error) {
        if (error == null) return "error 为 null";
        switch (error.mCode) {
            case 1:  return "不支持的 AI 类型: \"" + mStringType + "\"，服务器可能不识别此 type";
            case 2:  return "SDK 繁忙，上一个请求还未完成";
            case 3:  return "请求超时，AI 处理时间过长";
            case 4:  return "图片无效，可能尺寸过大、格式错误、或已损坏";
            case 6:  return "网络错误，无法连接到 AI 服务器 https://ai.imaging.example/api/";
            case 7:  return "HTTP 错误，服务器返回非 200 状态码 (refCode=" + error.mRefCode + ")";
            case 8:  return "服务器业务错误 (refCode=" + error.mRefCode + ")，可能是参数错误、配额不足、或服务器内部错误";
            case 12: return "SDK 初始化失败，可能缺少 updateBaseUrl 或参数错误";
            default: return "未知错误";
        }
    }

    /**
     * 释放 mForRequestBitmap（如果它是缩放产生的独立对象，而非 mSrcBitmap 的引用）
     */
    private void recycleForRequestBitmap() {
        // The identity check keeps the caller's bitmap alive when no scaled copy was made. Only a
        // separate request bitmap is recycled, and the field is cleared afterwards.
        if (mForRequestBitmap != mSrcBitmap && !mForRequestBitmap.isRecycled()) {
            mForRequestBitmap.recycle();
            mForRequestBitmap = null;
        }
    }

    @Override
    public void load(Bitmap bitmap) {
        // Null or recycled input fails at once, before any scaler or SDK object is created.
        // mSrcBitmap keeps its previous value.
        if (bitmap == null || bitmap.isRecycled()) {
            OnQueueTaskListener onQueueTaskListener = mListenter;
            if (onQueueTaskListener != null) {
                onQueueTaskListener.onFail(this);
                return;
            }
            return;
        }

        // Copied into a final local so both callbacks log the type of this request, even if
        // setType is called again.
        final String type = mStringType;
        String inParam = bitmap.getWidth() + "x" + bitmap.getHeight();
        Log.d("MaskDebug", "AiImageQueueTask.load 开始AI处理, aiType=\"" + type + "\", 输入bitmap=" + inParam);
        this.mSrcBitmap = bitmap;

        //执行请求前的缩放
        RequestScaler requestScaler = new RequestScaler();
        // chooseStrategy must run before prepareForRequest, because the strategy field is empty
        // until then. The callback captures this same scaler, so the result cap follows the same
        // type as the request.
        requestScaler.chooseStrategy(type);
        this.mForRequestBitmap = requestScaler.prepareForRequest(bitmap);
        Log.d("MaskDebug", "AiImageQueueTask 预处理后: " + this.mForRequestBitmap.getWidth() + "x" + this.mForRequestBitmap.getHeight());

        AIImageProcess aiImageProcess = new AIImageProcess(this.mContext, new AIImageProcess.AIImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult aIResult) {
                // Only result type 1 is handled as an image. A null result or any other type leads
                // to no listener call here.
                if (aIResult != null && aIResult.getResultType() == 1) {
                    AIResultImage aIResultImage = (AIResultImage) aIResult;
                    Bitmap bitmap = aIResultImage.getBitmap();
                    String resultSize = bitmap == null ? "null" : (bitmap.getWidth() + "x" + bitmap.getHeight());
                    Log.d("MaskDebug", "AiImageQueueTask AI处理成功, aiType=\"" + type + "\", result=" + resultSize);

                    // AI 处理完成，释放请求用的中间图
                    recycleForRequestBitmap();

                    // For "sr", the result is shrunk in 0.9 steps until both sides are under 2048.
                    // The budget strategy returns it unchanged.
                    Bitmap limitedBitmap = requestScaler.limitSize(bitmap, 2048);
                    // The SDK's bitmap is recycled only when limitSize made a new object, so the
                    // bitmap passed to onLoad is still usable.
                    if (bitmap != null && bitmap != limitedBitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    AiImageQueueTask aiImageQueueTask = AiImageQueueTask.this;
                    OnQueueTaskListener onQueueTaskListener = aiImageQueueTask.mListenter;
                    if (onQueueTaskListener != null) {
                        onQueueTaskListener.onLoad(aiImageQueueTask, limitedBitmap);
                    }
                }
            }


            @Override
            public void onImageProcessFailed(AIImageError aIImageError) {
                // AI 处理失败，同样释放中间图
                recycleForRequestBitmap();

                // Stored before the listener is notified, so onFail can read it through getError.
                mAiImageError = aIImageError;

                // These names are used only in the log line. The human-readable text comes from
                // getErrorDescription.
                String errorCodeName;
                if (aIImageError != null) {
                    switch (aIImageError.mCode) {
                        case 0: errorCodeName = "SUCCESS"; break;
                        case 1: errorCodeName = "UNSUPPORTED_TYPE"; break;
                        case 2: errorCodeName = "BUSY"; break;
                        case 3: errorCodeName = "TIMEOUT"; break;
                        case 4: errorCodeName = "IMAGE_INVALID"; break;
                        case 5: errorCodeName = "IMAGE_THREAD_FAIL"; break;
                        case 6: errorCodeName = "NETWORK_ERROR"; break;
                        case 7: errorCodeName = "HTTP_ERROR"; break;
                        case 8: errorCodeName = "SERVER_ERROR"; break;
                        case 9: errorCodeName = "LOCAL_ERROR"; break;
                        case 10: errorCodeName = "UNKNOWN_ERROR"; break;
                        case 11: errorCodeName = "UUID_INVALID"; break;
                        case 12: errorCodeName = "INIT_FAILED"; break;
                        default: errorCodeName = "UNKNOWN"; break;
                    }
                } else {
                    errorCodeName = "UNKNOWN";
                }

                Log.e("MaskDebug", "AiImageQueueTask AI处理失败, aiType=\"" + type
                        + "\"\n  errorCode=" + (aIImageError != null ? (Object) Integer.valueOf(aIImageError.mCode) : "null")
                        + " (" + errorCodeName + ")"
                        + "\n  refCode=" + (aIImageError != null ? (Object) Integer.valueOf(aIImageError.mRefCode) : "null")
                        + " (服务器返回的业务错误码)"
                        + "\n  说明: " + getErrorDescription(aIImageError));

                OnQueueTaskListener onQueueTaskListener = mListenter;
                if (onQueueTaskListener != null) {
                    onQueueTaskListener.onFail(AiImageQueueTask.this);
                }
            }
        });
        String BASE_URL = "https://ai.imaging.example/api/";
        aiImageProcess.updateBaseUrl(BASE_URL);
        Log.d("MaskDebug", "AiImageQueueTask 已设置 baseUrl=" + BASE_URL);
        int i = aiImageProcess.processImage(this.mForRequestBitmap, type);
        Log.d("MaskDebug", "AiImageQueueTask processImage 同步返回 errorCode=" + i + " (0=SUCCESS)");
        // A non-zero synchronous code fails the task right away. The code is logged but not
        // stored, so getError does not reflect it.
        if (i != 0) {
            Log.e("MaskDebug", "AiImageQueueTask processImage 同步失败, errorCode=" + i);
            OnQueueTaskListener onQueueTaskListener = this.mListenter;
            if (onQueueTaskListener != null) {
                onQueueTaskListener.onFail(this);
            }
        }
    }

    /**
     * Must be called before load. The value is both the AI type sent to the SDK and the switch
     * between the two scaling strategies.
     */
    public void setType(String type) {
        this.mStringType = type;
    }

    /**
     * AI 请求前后的图片缩放策略：
     * - scaleForRequest: 准备请求图
     * - limitSize: 限制结果尺寸（AI 处理后调用）
     */
    interface ScaleStrategy {
        Bitmap scaleForRequest(Bitmap src);  // 准备请求图
        Bitmap limitSize(Bitmap src, int maxSide);  // 限制结果尺寸
    }

    /**
     * 非 sr 类型的缩放策略
     * - 像素数超过 maxPixels 时按比例缩小请求图
     * - 结果不做尺寸限制
     */
    class BudgetScaler implements ScaleStrategy {
        /**
         * Pixel budget. For example, 4000x3000 is 12,000,000 px, which gives a scale of
         * sqrt(12,000,000 / 2,073,600) * 1.02 ≈ 2.45.
         */
        Long maxPixels = 2073600L;  // 1920 × 1080

        /** 超出像素上限时返回缩小倍数（多留 2% 余量） */
        private float computeScale(Bitmap bitmap) {
            // A null or recycled bitmap gives 0. scaleForRequest treats 0 like "no scaling" and
            // returns the input as it is.
            if (bitmap == null || bitmap.isRecycled()) {
                return 0.0f;
            }
            int totalPixels = bitmap.getHeight() * bitmap.getWidth();
            if ((long) totalPixels > this.maxPixels) {
                // The square root turns the pixel ratio into a factor per side, so width and
                // height shrink equally. The extra 2% brings the area just under the budget.
                return (float) Math.sqrt((float) totalPixels / (float) this.maxPixels.longValue()) * 1.02f;
            }
            return 1.0f;
        }

        private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
            // computeScale returns a divisor, so it is inverted into the multiplier the matrix
            // needs. Filtering is on for the downscale.
            float inverseScale = 1.0f / scale;
            Matrix matrix = new Matrix();
            matrix.postScale(inverseScale, inverseScale);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public Bitmap scaleForRequest(Bitmap src) {
            float computeScale = computeScale(src);
            if (computeScale <= 1.0f) {
                return src;  // 不需要缩放，直接使用
            }
            return scaleBitmap(src, computeScale);
        }

        @Override
        public Bitmap limitSize(Bitmap src, int maxSide) {
            // 结果不做尺寸限制
            return src;
        }
    }



    /**
     * sr 类型的缩放策略
     * - 请求图按 computeScale 得到的倍数缩放
     * - 结果按 0.9 逐步缩小到 maxSide 以内
     */
    class StepScaler implements ScaleStrategy {
        Long maxPixels = 2073600L;  // 1920 × 1080

        /** 计算请求图的缩放倍数 */
        private float computeScale(Bitmap src) {
            // As in the budget strategy, a null or recycled bitmap gives 0.
            if (src == null || src.isRecycled()) return 0.0f;
            int h = src.getHeight(), w = src.getWidth();
            long totalPixels = w * h;
            float scale = 2.0f;
            float totalScale = 1.0f;

            // 阶段1：超大图先按 2 倍逐级降到 4×maxPixels 以下
            if (totalPixels >= maxPixels * 4) {
                while (w * h >= maxPixels * 4) {
                    w = (int)(w / 2.0f + 0.5f);
                    h = (int)(h / 2.0f + 0.5f);
                    totalScale *= 2.0f;
                }
                // 阶段2：按 0.9 逐级降到 maxPixels 以下
                while (w * h >= maxPixels) {
                    w = (int)(w * 0.9f);
                    h = (int)(h * 0.9f);
                    totalScale *= (1.0f / 0.9f);
                }
            }

            // 像素数在 [maxPixels, 4×maxPixels) 时取 2 倍，否则取逐级计算的倍数
            long finalPixels = w * h;
            // Example: 2000×1500 skips the loops and, at 3,000,000 px, keeps scale 2, giving a
            // 1000×750 request. 1000×800 (800,000 px) takes totalScale 1.
            if (finalPixels < maxPixels || finalPixels >= maxPixels * 4) {
                scale = totalScale;
            }
            if (finalPixels >= maxPixels / 4 && finalPixels < maxPixels) {
                while (w * h >= maxPixels) {
                    w = (int)(w * 0.9f + 0.5f);
                    h = (int)(h * 0.9f + 0.5f);
                    scale *= (1.0f / 0.9f);
                }
            }

            // 小图保持原始尺寸
            if (w * h < maxPixels / 4) {
                return 1.0f;
            }

            return scale;
        }

        /** 按 scale 缩放，不使用过滤 */
        private Bitmap scaleBitmap(Bitmap src, float scale) {
            // Here scale is a multiplier, not a divisor. The copy is made without bilinear
            // filtering.
            if (src == null) return null;
            int w = src.getWidth(), h = src.getHeight();
            Matrix m = new Matrix();
            m.preScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(src, 0, 0, w, h, m, false);
            result.equals(src);
            return result;
        }

        @Override
        public Bitmap scaleForRequest(Bitmap src) {
            // The inverse of computeScale is the multiplier. A value of 1 still goes through
            // createBitmap.
            return scaleBitmap(src, 1.0f / computeScale(src));
        }

        /**
         * 按 0.9 逐步缩小，直到宽高都小于 maxSide
         */
        @Override
        public Bitmap limitSize(Bitmap src, int maxSide) {
            return shrinkToLimit(src, maxSide);
        }

        private Bitmap shrinkToLimit(Bitmap src, int maxSide) {
            if (src == null || src.isRecycled()) return null;
            int w = src.getHeight(), h = src.getWidth();
            float scale = 1.0f;

            // 每次缩小到 0.9 倍
            while (w >= maxSide || h >= maxSide) {
                w = (int)(w * 0.9f + 0.5f);
                h = (int)(h * 0.9f + 0.5f);
                scale *= 0.9f;
            }

            // A source already within the limit is returned as it is, so the caller sees the same
            // object and does not recycle it.
            return scale != 1.0f ? scaleBitmap(src, scale) : src;
        }
    }

    /**
     * 按 AI 类型选择缩放策略：sr 用 StepScaler，其余用 BudgetScaler
     */
    class RequestScaler {
        /**
         * Null until chooseStrategy runs. Both delegating methods depend on it.
         */
        ScaleStrategy strategy;
        private String type;

        public Bitmap prepareForRequest(Bitmap src) {
            return strategy.scaleForRequest(src);
        }

        public Bitmap limitSize(Bitmap src, int maxSide) {
            return strategy.limitSize(src, maxSide);
        }

        public void chooseStrategy(String type) {
            this.type = type;
            // The comparison is exact and case-sensitive. A null type selects BudgetScaler.
            if ("sr".equals(type)) {
                strategy = new StepScaler();
            } else {  // 其他类型
                strategy = new BudgetScaler();
            }
        }
    }
}
