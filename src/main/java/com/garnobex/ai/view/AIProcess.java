/*
 * Runs one AI effect on a bitmap for a given material. startProcess picks a pixel-area budget from
 * the material and lets RequestToSeverTypeNormal downscale the bitmap unless its scale is 0 or 1.
 * It then hands the bitmap and the material's ai type to a new AIImageProcess. The synchronous
 * return code of processImage is logged as a request event. The listener callbacks that arrive
 * later log response events, clear isProcessingImage, and forward the result or error to the
 * EnhanceProcessListener given at construction. cancelEnhanceProcess sets isCancelProcess, which
 * stops those forwards.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatetix.aiimage.AIImageError;
import com.quatetix.aiimage.AIImageProcess;
import com.quatetix.aiimage.AIResult;
import com.quatetix.aiimage.AIResultImage;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import analytics.EventTracker;
import java.util.Collections;

public class AIProcess {
    Context context;
    Toast toast;
    AIImageProcess mAiEnhanceProcess;
    /**
     * Passed as the trace id in both outer callbacks.
     */
    private long mProcessId;
    /**
     * Reset to false at each start and set to true by cancelEnhanceProcess; the callbacks read it
     * when they fire, so a cancel issued after start blocks forwarding.
     */
    private boolean isCancelProcess = false;
    /**
     * True from the start of startEnhanceProcess until a callback fires, or until
     * pointInstantError sees code 2, 4 or 5.
     */
    private boolean isProcessingImage = false;
    AIImageProcess.AIImageProcessListener mAiProcessListener;
    private EnhanceProcessListener mEnhanceProcessLitener;
    AIEffectBeanMaterial proceedMaterial;
    /**
     * Holds the return of processImage, then is overwritten by the error's mCode when a failure
     * callback arrives.
     */
    int enhanceImageErrorCode ;

    public AIProcess(Context context,EnhanceProcessListener mEnhanceProcessLitener,AIEffectBeanMaterial proceedMaterial) {
        this.context = context;
        this.mEnhanceProcessLitener = mEnhanceProcessLitener;
        this.proceedMaterial = proceedMaterial;
    }

    /**
     * Called from the image-result callback with the current isCancelProcess as isCancel. The
     * state toast shows even on cancel, but nothing is logged or forwarded then, nor when the
     * material is null.
     */
    private void aiSuccess(Bitmap bmp, long requestID, boolean isCancel) {
        isProcessingImage = false;
        AIViewConfig.showStateToast(context, "处理成功");
        if (isCancel) {
            return;
        }
        if(proceedMaterial == null){
            return;
        }
        float aiOutputScale = proceedMaterial.getAi_output_scale();
        // The material's output scale is set on the restorer before getResultBmp is applied to the
        // returned bitmap.
        BackFromSever backFromSever = new BackFromSeverTypeNormal();
        backFromSever.setScaleToRestore(aiOutputScale);
        if (mEnhanceProcessLitener != null && !isCancelProcess) {
            // cancel后不需要回调
            EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_SUCCESS"));
            mEnhanceProcessLitener.onImageProcessed(backFromSever.getResultBmp(bmp), requestID, isCancel);
        }
    }

    /**
     * Reuses one Toast: it is created on the first call, and later calls only replace its text, so
     * repeated messages update the same toast.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * Resets both flags, builds the callback listener and starts the request; each call creates a
     * fresh AIImageProcess and replaces the one held in mAiEnhanceProcess.
     */
    private void startEnhanceProcess(final Bitmap localBitmap) {
        try {
            isCancelProcess = false;
            isProcessingImage = true;
            if (mEnhanceProcessLitener != null) {
                // The listener is built only when an outer listener exists; otherwise the earlier
                // mAiProcessListener value is what the engine receives.
                mAiProcessListener = new AIImageProcess.AIImageProcessListener() {
                    @Override
                    public void onImageProcessFailed(AIImageError error) {
                        isProcessingImage = false;
                        AIViewConfig.showStateToast(context, "处理失败");
                        flurryPointProcessError(error);
                        if (!isCancelProcess && mEnhanceProcessLitener != null) {
                            mEnhanceProcessLitener.onImageProcessFailed(error, mProcessId, isCancelProcess);
                        }
                    }

                    @Override
                    public void onImageProcessed(AIResult result){
                        // 1 = image result
                        if(result.getResultType() == 1){
                            AIResultImage aiResultImage = (AIResultImage)result;
                            aiSuccess(aiResultImage.getBitmap(), mProcessId, isCancelProcess);
                        }
                    }
                };
            }
            mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);
            try {
                // A failure to set the base URL is ignored and processing still goes ahead.
                mAiEnhanceProcess.updateBaseUrl("https://ai.imageservice.example/api/");
            } catch (Exception e) {
            }
            // The return value is a synchronous request status that pointInstantError reads right
            // away to log the request outcome.
            enhanceImageErrorCode = mAiEnhanceProcess.processImage(localBitmap, proceedMaterial.getAi_type());
            pointInstantError();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消处理
     */
    public void cancelEnhanceProcess() {
        // The flag is set before the engine is cancelled, so callbacks that arrive afterwards no
        // longer reach the outer listener.
        isCancelProcess = true;
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.cancelProcess();
            mAiEnhanceProcess.releaseAndClean();
        }
    }
    /**
     * 清除
     */
    public void cleanAndRelease() {
        if (mAiEnhanceProcess != null) {

            mAiEnhanceProcess.releaseAndClean();
        }
    }

    /**
     * Stores the failure's mCode so getEnhanceImageErrorCode reports it, then logs a response
     * event named after the material's group, keyed by the material name. For codes 8 and 9 the
     * error's mRefCode is appended to the value; code 9 with mRefCode 3, for example, logs
     * process_FAIL_LOCAL_ERROR_3. Codes outside the listed cases log nothing.
     */
    public void flurryPointProcessError(AIImageError error) {
        if (error == null) {
            return;
        }
        enhanceImageErrorCode = error.mCode;
        switch(enhanceImageErrorCode){
            case 2:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_BUSY"));
                break;
            case 4:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_IMAGE_INVALID"));
                break;
            case 5:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_IMAGE_THREAD_FAIL"));
                break;
            case 7:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_HTTP_ERROR"));
                break;
            case 9:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_LOCAL_ERROR_"+error.mRefCode));
                break;
            case 8:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_SERVER_ERROR"+error.mRefCode));
                break;
            case 10:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_UNKNOWN_ERROR"));
                break;
            case 6:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_NETWORK_ERROR"));
                break;
            case 1:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_UNSUPPORTED_TYPE"));
                break;
            case 3:
                EventTracker.logEvent("ai_effect_response_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "process_FAIL_TIMEOUT"));
                break;
        }
    }

    public int getEnhanceImageErrorCode() {
        return enhanceImageErrorCode;
    }

    public boolean isProcessingImage() {
        return isProcessingImage;
    }

    /**
     * Logs the request outcome from the stored code, where 0 counts as success. Codes 2, 4 and 5
     * also clear isProcessingImage at once. Any other code logs nothing and leaves the flag set,
     * and exceptions here are swallowed.
     */
    public void pointInstantError() {
        try {
            final int checkCode = getEnhanceImageErrorCode();
            if(checkCode == 0){
                EventTracker.logEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "request_SUCCESS"));
            }else if (checkCode == 2) {
                isProcessingImage = false;
                EventTracker.logEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "request_FAIL_AIIMAGE_BUSY"));

            } else if (checkCode == 4) {
                isProcessingImage = false;
                EventTracker.logEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_INVALID"));
            } else if (checkCode == 5) {
                isProcessingImage = false;
                EventTracker.logEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "request_FAIL_AIIMAGE_IMAGE_THREAD_FAIL"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when there is no material or its ai type is empty.
     */
    public void startProcess(Bitmap bitmap) {
        if(proceedMaterial == null || TextUtils.isEmpty(proceedMaterial.getAi_type())){
            return;
        }

        try {
            long requestArea = proceedMaterial.getAi_request_area();
            // Uses the material's area only when it is positive; zero or a negative value falls
            // back to 2073600.
            Long requestAreaFinal = 2073600L;
            if(requestArea > 0){
                requestAreaFinal = requestArea;
            }
            RequestToSeverTypeNormal requestToSever;
                requestToSever = new RequestToSeverTypeNormal();
            float scale = requestToSever.getScale(bitmap, requestAreaFinal);
            // A scale of exactly 1 or 0 sends the original bitmap; any other value sends the
            // bitmap from getScaledBmp.
            if(scale == 1 || scale == 0){
                startEnhanceProcess(bitmap);
            } else {
                startEnhanceProcess(requestToSever.getScaledBmp(bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the final outcome of one request; both methods get mProcessId as the trace id and
     * the cancel flag read when the engine callback fired.
     */
    public interface EnhanceProcessListener {
        /**
         * 图片处理成功，返回结果图片
         * @param bmp
         * @param traceID
         * @param isCanceled
         */
        public void onImageProcessed(Bitmap bmp, long traceID,
                                     boolean isCanceled);

        /**
         * 图片处理失败，返回error code
         * @param error
         */
        public void onImageProcessFailed(AIImageError error, long traceID,
                                         boolean isCanceled);

    }
    }
