/*
 * Runs one remote AI job at a time for a bitmap, an inpaint mask or a video file, through an
 * AIImageNative implementation, and reports the outcome to listeners. Public entry points check
 * state, reset the per-job fields and post a message to a private HandlerThread. Each handler case
 * then posts the next step: preprocess, upload, request, poll status, fetch result. The
 * mProcessing flag ties the steps together: every step stops posting once it is false, and the
 * notify methods clear it and reset the job fields. Results and request ids are kept on disk with
 * Kryo under a key of file digest plus type, and request entries are treated as expired after an
 * hour.
 */
package com.quatetix.aiimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.cyvirix.aiimage.AIResultImages;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AI image processing
 */
public class AIImageProcess {
    /**
     * Debug mode
     */
    private final boolean DEBUG = false;
    /**
     * Log tag
     */
    private final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Operation type - preprocess image
     */
    private final int PREPROCESS = 0;
    /**
     * Operation type - request upload
     */
    private final int REQUESTUPLOAD = 1;
    /**
     * Operation type - request process
     */
    private final int REQUESTPROCESS = 2;
    /**
     * Operation type - check process status
     */
    private final int CHECKSTATUS = 3;
    /**
     * Operation type - fetch process result
     */
    private final int FETCHRESULT = 4;
    /**
     * Operation type - cancel process
     */
    private final int CANCELPROCESS = 5;
    /**
     * Operation type - check status or new request
     */
    private final int CHECKSTATUSORNEW = 6;
    /**
     * Operation type - remove request cache
     */
    private final int REMOVEREUQESTCACHE = 7;
    /**
     * Operation type - clear result cache
     */
    private final int CLEARCACHE = 8;
    /**
     * Operation type - clear processed images
     */
    private final int CLEARPROCESSED = 9;
    /**
     * Operation type - preprocess video
     */
    private final int PREPROCESSVIDEO = 10;
    /**
     * Operation type - request video process
     */
    private final int REQUESTPROCESSVIDEO = 11;
    /**
     * Operation type - check processing status only
     */
    private final int CHECKSTATUSONLY = 12;
    /**
     * Processing UUID
     */
    private String mProcessingUUID = "";
    /**
     * Is inited
     */
    private boolean mInited = false;
    /**
     * Context reference
     */
    private Context mContext;
    /**
     * Native interface reference
     */
    private AIImageNative mNative;
    /**
     * Is processing
     */
    private boolean mProcessing;
    /**
     * Processing start time
     */
    private long mProcessTime;
    /**
     * Processing timeout time
     */
    private long mProcessTimeout;
    /**
     * Cache the result after processing
     */
    private boolean mIsCacheResult = true;
    /**
     * Ignore reading all cache
     */
    private boolean mIsIgnoreCache = false;
    /**
     * Processing type
     */
    private String mProcessingType;
    /**
     * Processing MD5
     */
    private String mProcessingMD5;
    /**
     * Cache path
     */
    private String mCachePath;
    /**
     * Request info cache path
     */
    private String mRequestPath;
    /**
     * Processed result cache path
     */
    private String mProcessedPath;
    /**
     * Temp file prefix
     */
    private String mTempFilePrefix;
    /**
     * Retry times
     */
    private int mRetry;
    /**
     * Maximum retry times
     */
    private final int MAXRETRY = 3;
    /**
     * Milliseconds
     */
    private final long MILLISECONDS = 1000L;
    /**
     * Check process status time interval
     */
    private final long CHECKINTERVAL = 3L * MILLISECONDS;
    /**
     * Default processing timeout time
     */
    private final long DEFAULTPROCESSTIMEOUT = 30L;
    /**
     * Result keep time
     */
    private final long RESULTKEEPTIME = 60 * 60 * MILLISECONDS;
    /**
     * Image processing listener
     */
    private AIImageProcessListener mImageProcessListener;
    /**
     * Image processing queue info listener
     */
    private AIImageProcessQueueInfoListener mImageProcessQueueInfoListener;
    /**
     * Video processing listener
     */
    private AIVideoProcessListener mVideoProcessListener;
    /**
     * Handler thread
     */
    private HandlerThread mHandlerThread;
    /**
     * Image processing handler
     */
    private Handler mHandler;
    /**
     * Processing priority (VIP)
     */
    private int mPriority = 0;

    /**
     * Process image
     *
     * @param image Process image.
     * @param type  Process type.
     */
    public int processImage(@NonNull Bitmap image, @NonNull String type) {
        // Passes no parameters and ignoreCache false, so this overload is the one that can return
        // a cached result without any network call.
        return processImage(image, type, null, false);
    }

    /**
     * Process image
     *
     * @param image     Process image.
     * @param type      Process type.
     * @param paramJson Process param json.
     */
    public int processImage(@NonNull Bitmap image, @NonNull String type, @Nullable String paramJson) {
        // A caller-supplied parameter json always forces ignoreCache to true, so parameterised
        // jobs never read or write the result and request caches whose key holds only the digest
        // and type.
        return processImage(image, type, paramJson, true);
    }

    /**
     * Process image
     *
     * @param image       Process image.
     * @param type        Process type.
     * @param ignoreCache Ignore cache
     */
    public int processImage(@NonNull Bitmap image, @NonNull String type, @NonNull Boolean ignoreCache) {
        // Passes no parameters, so the caller's ignoreCache choice alone decides whether cached
        // results and resumable requests are used.
        return processImage(image, type, null, ignoreCache);
    }

    /**
     * Process image
     *
     * @param image       Process image.
     * @param type        Process type.
     * @param paramJson   Process param json.
     * @param ignoreCache Ignore cache
     */
    private int processImage(@NonNull Bitmap image, @NonNull String type, @Nullable String paramJson, @NonNull Boolean ignoreCache) {
        // The checks run in this order and the first failing one picks the code. An uninitialised
        // instance that is also busy returns 12, not 2.
        if (!mInited) {
            return 12;
        }
        // Only one job may be in flight. The flag is set here on the caller's thread and cleared
        // on the handler thread by the notify methods.
        if (mProcessing) {
            return 2;
        }
        if (type == null || type.equals("")) {
            return 1;
        }
        if (image == null || image.isRecycled()) {
            return 4;
        }
        // Every per-job field is reset before posting. mProcessingMD5 is emptied so the notify
        // methods skip request-cache removal until PREPROCESS has computed a digest.
        mProcessing = true;
        mProcessTime = (new Date()).getTime();
        // Starts with the default of 30 s, so 30 × 1000 = 30000 ms. REQUESTPROCESS later replaces
        // this with the timeout the service returns.
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mIsIgnoreCache = ignoreCache;
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = type;
        // The bitmap and the raw parameter json travel to the PREPROCESS case in the message
        // bundle under fixed keys.
        Message msg = Message.obtain();
        msg.what = PREPROCESS;
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(StringFog.decrypt(new byte[]{}, new byte[]{}), image);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), paramJson);
        msg.setData(mBundle);
        // Returns 0 when the message was queued and 5 when the handler refused it, as
        // Handler.sendMessage does once its looper has quit.
        return mHandler.sendMessage(msg) ? 0 : 5;
    }

    /**
     * Process inpaint
     *
     * @param image Process image.
     * @param uuid  Process image uuid.
     * @param mask  Process mask.
     */
    public int processInpaint(@Nullable Bitmap image, @Nullable String uuid, @NonNull Bitmap mask) {
        // Same busy and init guards as processImage. Failures return before any job field is
        // touched.
        if (!mInited) {
            return 12;
        }
        if (mProcessing) {
            return 2;
        }
        // An inpaint needs either a stored image uuid or a live bitmap. Code 4 is returned only
        // when both are missing.
        if ((uuid == null || uuid.equals("")) && (image == null || image.isRecycled())) {
            return 4;
        }
        // The mask is always required, because it is the only content of the parameter json built
        // below.
        if (mask == null || mask.isRecycled()) {
            return 4;
        }
        // encode mask as base64 parameter
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The mask is encoded as PNG, which is lossless, so the quality argument of 100 has no
        // effect. NO_WRAP keeps the Base64 on one line so it can sit inside a json string.
        mask.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String maskBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        // The Base64 mask is placed between two fixed fragments to form the parameter json.
        // REQUESTPROCESS later parses this text with JSONObject, so both fragments must keep it
        // valid json.
        String paramJson = StringFog.decrypt(new byte[]{}, new byte[]{}) + maskBase64 + StringFog.decrypt(new byte[]{}, new byte[]{});
        // process
        mProcessing = true;
        mProcessTime = (new Date()).getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        // Inpaint output depends on the mask, so the result is neither read from nor written to
        // the cache keyed only by image digest and type.
        mIsCacheResult = false;
        mIsIgnoreCache = true;
        mRetry = 0;
        mProcessingMD5 = "";
        // Inpaint always runs under one fixed processing type, whatever type strings the other
        // entry points use.
        mProcessingType = StringFog.decrypt(new byte[]{}, new byte[]{});
        // With a bitmap the job goes through PREPROCESS and upload. With only a uuid it skips the
        // upload and posts straight to the processing request.
        if (image != null) {
            Message msg = Message.obtain();
            msg.what = PREPROCESS;
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(StringFog.decrypt(new byte[]{}, new byte[]{}), image);
            mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), paramJson);
            msg.setData(mBundle);
            return mHandler.sendMessage(msg) ? 0 : 5;
        } else {
            // Returns 0 unconditionally, because requestProcess does not report whether its
            // message was queued.
            requestProcess(uuid, paramJson, false);
            return 0;
        }
    }

    /**
     * Process video
     *
     * @param videoPath Process video real path.
     * @param type      Process type.
     * @param paramJson Process param json.
     */
    public int processVideo(@NonNull String videoPath, @NonNull String type, @Nullable String paramJson) {
        // Same guard order as processImage: init, busy, empty type, then the video path.
        if (!mInited) {
            return 12;
        }
        if (mProcessing) {
            return 2;
        }
        if (type == null || type.equals("")) {
            return 1;
        }
        if (videoPath == null || videoPath.equals("")) {
            return 4;
        }
        // isFile is false for a missing path or a directory, so both are rejected with code 4
        // before any state is changed.
        File file = new File(videoPath);
        if (!file.isFile()) {
            return 4;
        }
        // Video jobs never use the caches. Their result is a request id handed to the video
        // listener, not a cached AIResult.
        mProcessing = true;
        mProcessTime = (new Date()).getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = false;
        mIsIgnoreCache = true;
        mRetry = 0;
        mProcessingMD5 = "";
        mProcessingType = type;
        // The path, not the file contents, is passed to the handler. Hashing the file is left to
        // the background thread.
        Message msg = Message.obtain();
        msg.what = PREPROCESSVIDEO;
        Bundle mBundle = new Bundle();
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), videoPath);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), paramJson);
        msg.setData(mBundle);
        return mHandler.sendMessage(msg) ? 0 : 5;
    }

    /**
     * Class initial
     *
     * @param context       Context.
     * @param imageListener Image process listener.
     */
    public AIImageProcess(@NonNull Context context, @Nullable AIImageProcessListener imageListener) {
        // context
        mContext = context.getApplicationContext();
        // native
        try {
            // The native implementation is created reflectively from a class name. If this fails,
            // mInited stays false and each job-starting entry point returns 12, although paths and
            // the handler are still set up below.
            mNative = (AIImageNative) Class.forName(StringFog.decrypt(new byte[]{}, new byte[]{})).newInstance();
            mInited = true;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        // file path
        mCachePath = getCachePath(context);
        // The request-cache folder name embeds a digest of the package name with a fixed string,
        // so each application id gets its own folder under the cache path.
        mRequestPath = StringFog.decrypt(new byte[]{}, new byte[]{}) + getMD5(mContext.getPackageName() + StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{});
        // Directories are created eagerly and the mkdirs result is ignored. Later writes fail with
        // IOException, which is swallowed, if creation did not succeed.
        new File(mCachePath + mRequestPath).mkdirs();
        // The processed-result folder is derived the same way as the request folder, but from a
        // different fixed combination, so the two never collide.
        mProcessedPath = StringFog.decrypt(new byte[]{}, new byte[]{}) + getMD5(mContext.getPackageName() + StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{});
        new File(mCachePath + mProcessedPath).mkdirs();
        // mTempFilePrefix is shared by createTempFile in PREPROCESS and by clearCachedImages,
        // which deletes only files that start with it.
        mTempFilePrefix = getMD5(StringFog.decrypt(new byte[]{}, new byte[]{}) + mContext.getPackageName()) + StringFog.decrypt(new byte[]{}, new byte[]{});
        // listen
        mImageProcessListener = imageListener;
        // handler thread
        mHandlerThread = new HandlerThread(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The thread must be started before getLooper is called, since HandlerThread.getLooper
        // returns null for a thread that has not been started.
        mHandlerThread.start();
        // Every case below runs serially on this one looper. Steps of a job never overlap each
        // other, while public methods run on the caller's thread and only read or set fields and
        // post messages.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Each case ends by posting the next step, by calling a notify method that ends
                // the job, or both. Posting helpers check mProcessing first, so a cancelled job
                // stops at the next hand-off.
                switch (msg.what) {
                    case PREPROCESS:
                        try {
                            // The temp file goes to the default temporary directory, which on
                            // Android is the app cache directory that clearCachedImages scans.
                            File tempFile = File.createTempFile(mTempFilePrefix, StringFog.decrypt(new byte[]{}, new byte[]{}));
                            Bitmap image = msg.getData().getParcelable(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String paramJson = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            // The bitmap is re-encoded as JPEG at quality 75, and the digest is
                            // taken over these compressed bytes rather than the pixels. The cache
                            // key therefore depends on this encoding.
                            image.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(tempFile));
                            String md5 = getFileMD5(tempFile);
                            // A null digest means the file could not be read, so it is turned into
                            // an IOException and reported below with ref code -103.
                            if (md5 == null) {
                                throw new IOException();
                            }
                            mProcessingMD5 = md5;
                            // First lookup: a stored result for the same digest and type ends the
                            // job at once with no network call.
                            if (!mIsIgnoreCache) {
                                AIResult cachedResult = checkCachedResult(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
                                if (cachedResult != null) {
                                    notifySuccessAndClear(cachedResult);
                                    // break leaves the switch. The temp file stays until
                                    // clearCachedImages runs from releaseAndClean.
                                    break;
                                }
                            }
                            // Second lookup: a request for the same digest and type made within
                            // the last hour is resumed by polling its id, instead of submitting a
                            // new request.
                            if (!mIsIgnoreCache) {
                                RequestCache mRequestCache = checkValidRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
                                if (mRequestCache != null) {
                                    // The cached reqValue is replaced with this run's temp path,
                                    // so a fallback re-upload in CHECKSTATUSORNEW reads a file
                                    // that still exists.
                                    mRequestCache.setReqValue(tempFile.getAbsolutePath());
                                    checkStatusOrNew(mRequestCache, 0L);
                                    break;
                                }
                            }
                            // No usable cache entry was found, so a fresh upload starts and
                            // carries the caller's parameter json forward.
                            requestUpload(tempFile.getAbsolutePath(), paramJson, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // All failures map to code 9. The ref code tells them apart: -101 for
                            // a missing file, -103 for other I/O, and the default for any other
                            // exception.
                            AIImageError error = new AIImageError(9);
                            if (e instanceof FileNotFoundException) {
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;

                    // Unlike images, videos are hashed in place without a temp copy, and no cache
                    // lookup is made before the upload.
                    case PREPROCESSVIDEO:
                        try {
                            String videoPath = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String paramJson = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            File videoFile = new File(videoPath);
                            String md5 = getFileMD5(videoFile);
                            if (md5 == null) {
                                throw new IOException();
                            }
                            mProcessingMD5 = md5;
                            // isVideo true makes the later requestProcess call post
                            // REQUESTPROCESSVIDEO instead of REQUESTPROCESS.
                            requestUpload(videoFile.getAbsolutePath(), paramJson, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            if (e instanceof FileNotFoundException) {
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;

                    // The upload runs synchronously on this thread through uploadImage.
                    case REQUESTUPLOAD:
                        try {
                            String imagePath = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String paramJson = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            boolean isVideo = msg.getData().getBoolean(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String uploadUUID = uploadImage(imagePath);
                            // A null uuid means uploadImage has already reported the failure and
                            // ended the job, so nothing more is posted.
                            if (uploadUUID != null) {
                                requestProcess(uploadUUID, paramJson, isVideo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            if (e instanceof FileNotFoundException) {
                                error.mRefCode = -101;
                            } else if (e instanceof IOException) {
                                error.mRefCode = -103;
                            }
                            notifyFailedAndClear(error);
                        }
                        break;

                    // The options text is expected to be a json object with two optional
                    // sub-objects, one sent as processing params and one as extended params.
                    case REQUESTPROCESS:
                        try {
                            String imageUUID = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String optionsJson = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String paramsJson = null;
                            String extendedParamsJson = null;
                            // Null or empty options skip parsing. Malformed json throws
                            // JSONException and ends the job with code 9, ref -102.
                            if (optionsJson != null && optionsJson.length() > 0) {
                                JSONObject jsonObject = new JSONObject(optionsJson);
                                JSONObject optionsObject = jsonObject.optJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (optionsObject != null) {
                                    // Priority is added only when it is between 1 and 4. setIsVIP
                                    // sets only 0 or 1, so in practice the value added is 1.
                                    if (mPriority > 0 && mPriority < 5) {
                                        optionsObject.put(StringFog.decrypt(new byte[]{}, new byte[]{}), mPriority);
                                    }
                                    paramsJson = optionsObject.toString();
                                }
                                JSONObject extendedParamsObject = jsonObject.optJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (extendedParamsObject != null) {
                                    extendedParamsJson = extendedParamsObject.toString();
                                }
                            }
                            // Without an options object, a fixed format string builds params that
                            // hold the priority alone, so VIP requests still carry it.
                            if (paramsJson == null && mPriority > 0 && mPriority < 5) {
                                paramsJson = String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), mPriority);
                            }
                            // The request is a blocking native call on the handler thread. Its
                            // reply is json with an error code and, on success, the request id and
                            // queue id.
                            String statusJson = mNative.requestImageProcess(mContext, mProcessingType, imageUUID, paramsJson, extendedParamsJson);
                            JSONObject jsonObject = new JSONObject(statusJson);
                            int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (errorCode == 0) {
                                String requestUUID = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                String queueId = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                // The server request id is kept so cancelProcess can ask the
                                // service to cancel this request.
                                mProcessingUUID = requestUUID;
                                // The clock restarts at acceptance and the timeout comes from the
                                // reply in seconds, default 30. A reply of 45 gives 45 × 1000 =
                                // 45000 ms, counted from now.
                                mProcessTime = (new Date()).getTime();
                                mProcessTimeout = jsonObject.optLong(StringFog.decrypt(new byte[]{}, new byte[]{}), 30L) * MILLISECONDS;
                                // The service can turn off result caching for this request. The
                                // FETCHRESULT tail reads the flag before writing the cache.
                                mIsCacheResult = jsonObject.optBoolean(StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                                // The first poll is posted with the 3000 ms delay.
                                // saveRequestCache below still runs first, because the handler
                                // cannot start another message until this case returns.
                                checkStatus(requestUUID, queueId);
                                // The request is saved under digest plus type, the same key
                                // PREPROCESS looks up, so a later call for the same image and type
                                // can resume polling.
                                if (!mIsIgnoreCache) {
                                    saveRequestCache(requestUUID, mProcessingType, imageUUID, mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType, mProcessTimeout, mIsCacheResult, queueId);
                                }
                            } else {
                                // For ref code 1012, the request-cache entry keyed by the digest
                                // with a fixed suffix and no type is removed before the failure is
                                // reported.
                                if (errorCode == 1012) {
                                    removeRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}));
                                }
                                // The raw service code is mapped by internalError2Public, so the
                                // listener sees a public reason plus the original code in
                                // mRefCode.
                                notifyFailedAndClear(internalError2Public(errorCode));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    // Parameters are parsed exactly as in REQUESTPROCESS. Only the native call
                    // differs, and so does the ending: no polling takes place.
                    case REQUESTPROCESSVIDEO:
                        try {
                            String imageUUID = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String optionsJson = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String paramsJson = null;
                            String extendedParamsJson = null;
                            if (optionsJson != null && optionsJson.length() > 0) {
                                JSONObject jsonObject = new JSONObject(optionsJson);
                                JSONObject optionsObject = jsonObject.optJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (optionsObject != null) {
                                    if (mPriority > 0 && mPriority < 5) {
                                        optionsObject.put(StringFog.decrypt(new byte[]{}, new byte[]{}), mPriority);
                                    }
                                    paramsJson = optionsObject.toString();
                                }
                                JSONObject extendedParamsObject = jsonObject.optJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (extendedParamsObject != null) {
                                    extendedParamsJson = extendedParamsObject.toString();
                                }
                            }
                            if (paramsJson == null && mPriority > 0 && mPriority < 5) {
                                paramsJson = String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), mPriority);
                            }
                            // The video request uses a separate native entry point. Its reply is
                            // read for an error code, request id, timeout and cache flag.
                            String statusJson = mNative.requestVideoProcess(mContext, mProcessingType, imageUUID, paramsJson, extendedParamsJson);
                            JSONObject jsonObject = new JSONObject(statusJson);
                            int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (errorCode == 0) {
                                String requestUUID = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                mProcessingUUID = requestUUID;
                                mProcessTime = (new Date()).getTime();
                                mProcessTimeout = jsonObject.optLong(StringFog.decrypt(new byte[]{}, new byte[]{}), 30L) * MILLISECONDS;
                                mIsCacheResult = jsonObject.optBoolean(StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                                // The job ends as soon as the service accepts the request. The
                                // caller later uses the returned id with checkVideoStatus and
                                // fetchVideoResult.
                                notifyVideoRequested(requestUUID);
                            } else {
                                // Handled as in the image request: ref 1012 drops the digest-keyed
                                // request entry before the failure is reported.
                                if (errorCode == 1012) {
                                    removeRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}));
                                }
                                notifyFailedAndClear(internalError2Public(errorCode));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    // One poll of a request started by REQUESTPROCESS. Its outcome is a fetch,
                    // another delayed poll, or the end of the job.
                    case CHECKSTATUS:
                        try {
                            String requestUUID = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            String queueId = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            // The queue id is empty unless a queue-info listener was set when
                            // checkStatus posted this message.
                            String statusJson = mNative.requestImageStatus(requestUUID, queueId);
                            JSONObject jsonObject = new JSONObject(statusJson);
                            int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (errorCode == 0) {
                                String status = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                // A finished status moves to fetching. The result type comes from
                                // the reply, with a fixed default when the reply has none.
                                if (status.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    fetchResult(requestUUID, jsonObject.optString(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{})), 0L);
                                } else if (status.equals(StringFog.decrypt(new byte[]{}, new byte[]{})) || status.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    if (mImageProcessQueueInfoListener != null) {
                                        String infoStr = jsonObject.optString(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        double progress = jsonObject.optDouble(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                                        int max = 0;
                                        int value = 0;
                                        // The info string must split into exactly two parts, read
                                        // as max then value. For parts 5 and 2, max is 5 and value
                                        // is 2, and the listener is called only if progress is
                                        // also non-zero.
                                        String[] split = infoStr.split(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        if (split.length == 2) {
                                            max = Integer.parseInt(split[0]);
                                            value = Integer.parseInt(split[1]);
                                        }
                                        if (max != 0 && value != 0 && progress != 0) {
                                            // Queue progress is passed as the status string from
                                            // the reply, then value, then max, then progress
                                            // narrowed to float.
                                            mImageProcessQueueInfoListener.onImageProcessStatus(
                                                    jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{})),
                                                    value,
                                                    max,
                                                    (float) progress
                                            );
                                        }
                                    }

                                    // keep polling while the request is pending
                                    checkStatus(requestUUID, queueId);
                                } else {
                                    // any other status (a failed job) ends the request
                                    notifyFailedAndClear(new AIImageError(8));
                                }
                            } else {
                                // Only mapped code 6, which comes from ref codes 1 to 199, is
                                // retried. mRetry is shared by all steps of one job, so at most 3
                                // retries are spent in total.
                                AIImageError error = internalError2Public(errorCode);
                                if (error.mCode == 6 && mRetry < MAXRETRY) {
                                    ++mRetry;
                                    // The retry goes through checkStatus, which waits another 3000
                                    // ms and checks the timeout again before posting.
                                    checkStatus(requestUUID, queueId);
                                } else {
                                    notifyFailedAndClear(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    // Resumes a request loaded from the request cache. Its id, timeout and cache
                    // flag replace the job's fields before the status query.
                    case CHECKSTATUSORNEW:
                        try {
                            RequestCache requestCache = (RequestCache) msg.obj;
                            mProcessingUUID = requestCache.getReqId();
                            // mProcessTime keeps the value set when the job started, so the
                            // restored timeout counts from that moment rather than from the
                            // original request.
                            mProcessTimeout = requestCache.getReqTimeout();
                            mIsCacheResult = requestCache.getReqCacheResult();
                            // Unlike CHECKSTATUS, the cached queue id is always sent here, whether
                            // or not a queue-info listener is set.
                            String statusJson = mNative.requestImageStatus(requestCache.getReqId(), requestCache.getQueueId());
                            JSONObject jsonObject = new JSONObject(statusJson);
                            int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (errorCode == 0) {
                                String status = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                // A finished cached request is fetched straight away, so a
                                // repeated call for the same image and type can end with no new
                                // submission.
                                if (status.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    fetchResult(requestCache.getReqId(), jsonObject.optString(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{})), 0L);
                                } else if (status.equals(StringFog.decrypt(new byte[]{}, new byte[]{})) || status.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                    if (mImageProcessQueueInfoListener != null) {
                                        String infoStr = jsonObject.optString(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        double progress = jsonObject.optDouble(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                                        int max = 0;
                                        int value = 0;
                                        String[] split = infoStr.split(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        if (split.length == 2) {
                                            max = Integer.parseInt(split[0]);
                                            value = Integer.parseInt(split[1]);
                                        }
                                        if (max != 0 && value != 0 && progress != 0) {
                                            // Progress reporting mirrors CHECKSTATUS: two numeric
                                            // parts are needed, and all three values must be
                                            // non-zero.
                                            mImageProcessQueueInfoListener.onImageProcessStatus(
                                                    jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{})),
                                                    value,
                                                    max,
                                                    (float) progress
                                            );
                                        }
                                    }

                                    // keep polling while the request is pending
                                    checkStatus(requestCache.getReqId(), requestCache.getQueueId());
                                } else {
                                    // Any other status means the old request cannot be used, so
                                    // the image is uploaded again. This path is reached only with
                                    // ignoreCache false, which the public overloads allow only
                                    // with a null parameter json, so passing null drops nothing.
                                    requestUpload(requestCache.getReqValue(), null, false);
                                }
                            } else {
                                AIImageError error = internalError2Public(errorCode);
                                // Mapped codes 7 and 8 (ref 200 and up) mean the service no longer
                                // accepts the cached request, so the job falls back to a fresh
                                // upload instead of failing.
                                if (error.mCode == 7 || error.mCode == 8) {
                                    requestUpload(requestCache.getReqValue(), null, false);
                                } else if (error.mCode == 6 && mRetry < MAXRETRY) {
                                    ++mRetry;
                                    // A transient code 6 retries this same resume step after a
                                    // fixed 3000 ms, using the shared retry budget.
                                    checkStatusOrNew(requestCache, 3L * MILLISECONDS);
                                } else {
                                    notifyFailedAndClear(error);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    // One status query for a video id with no queue id. Any reply ends the job: a
                    // status string goes to the video listener and an error goes to the image
                    // listener.
                    case CHECKSTATUSONLY:
                        try {
                            String videoUUID = (String) msg.obj;
                            String statusJson = mNative.requestImageStatus(videoUUID, null);
                            JSONObject jsonObject = new JSONObject(statusJson);
                            int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (errorCode == 0) {
                                // The status string is passed through as the service returned it.
                                // Nothing here maps or checks its value.
                                notifyVideoStatus(jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                            } else {
                                // Error replies are reported through the image listener's failure
                                // callback, since video listeners have no failure method.
                                AIImageError error = internalError2Public(errorCode);
                                notifyFailedAndClear(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AIImageError error = new AIImageError(9);
                            error.mRefCode = -102;
                            notifyFailedAndClear(error);
                        }
                        break;

                    // Runs on the handler thread, so the deletion is ordered after any cache write
                    // already queued ahead of it.
                    case REMOVEREUQESTCACHE:
                        String hashValue = (String) msg.obj;
                        // The file name is the key plus the fixed extension used by
                        // saveRequestCache and checkValidRequestCache.
                        File file = new File(mCachePath + mRequestPath, hashValue + StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (file.exists()) {
                            file.delete();
                        }
                        break;

                    // Fetches the output of a finished request. resultType picks one of three ways
                    // to read it, and all successful ways meet at the shared tail below.
                    case FETCHRESULT:
                        String requestUUID = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        String resultType = msg.getData().getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        AIResult processResult = null;
                        // This result type returns one binary payload. The native call fills the
                        // map with a ref code under a fixed key.
                        if (resultType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                            HashMap<String, Object> errorCode = new HashMap<>();
                            byte[] result = mNative.requestImageProcessed(requestUUID, errorCode);
                            int refCode = (int) errorCode.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            if (refCode == 0) {
                                processResult = new AIResultImage(result);
                            } else {
                                AIImageError error = internalError2Public(refCode);
                                if (error.mCode == 6 && mRetry < MAXRETRY) {
                                    ++mRetry;
                                    // A transient code 6 refetches after 3000 ms. The return skips
                                    // the shared tail, so no failure is reported while the retry
                                    // is pending.
                                    fetchResult(requestUUID, resultType, 3L * MILLISECONDS);
                                } else {
                                    notifyFailedAndClear(internalError2Public(refCode));
                                }
                                return;
                            }
                        } else if (!resultType.equals(StringFog.decrypt(new byte[]{}, new byte[]{})) && !resultType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                            // other result types without a video file yield no result
                            if (resultType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                // Video output also comes back as one binary payload. It is
                                // written to a file because AIResultVideo holds a path, not bytes.
                                HashMap<String, Object> errorCode = new HashMap<>();
                                byte[] result = mNative.requestImageProcessed(requestUUID, errorCode);
                                int refCode = (int) errorCode.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (refCode == 0) {
                                    try {
                                        // The temp file uses a fixed prefix and suffix that
                                        // clearCachedVideos matches, so releaseAndClean deletes
                                        // files whose paths earlier results still hold.
                                        File resultFile = File.createTempFile(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        FileOutputStream fos = new FileOutputStream(resultFile.getAbsolutePath());
                                        fos.write(result);
                                        fos.close();
                                        processResult = new AIResultVideo(resultFile.getAbsolutePath());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        AIImageError error = new AIImageError(9);
                                        error.mRefCode = -103;
                                        notifyFailedAndClear(error);
                                        // break skips the shared tail, so a write failure produces
                                        // exactly one failure callback.
                                        break;
                                    }
                                } else {
                                    AIImageError error = internalError2Public(refCode);
                                    if (error.mCode == 6 && mRetry < MAXRETRY) {
                                        ++mRetry;
                                        fetchResult(requestUUID, resultType, 3L * MILLISECONDS);
                                    } else {
                                        notifyFailedAndClear(internalError2Public(refCode));
                                    }
                                    return;
                                }
                            }
                        } else {
                            try {
                                // The remaining types start with a json reply, which holds either
                                // a json string or an array of image ids.
                                String resultJson = mNative.requestImageResult(requestUUID);
                                JSONObject jsonObject = new JSONObject(resultJson);
                                int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                if (errorCode == 0) {
                                    if (resultType.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                        // The json result type wraps one string field of the reply
                                        // in AIResultJson.
                                        processResult = new AIResultJson(jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                                    } else {
                                        JSONArray imageUUIDArray = jsonObject.getJSONArray(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                        // An empty id array is reported as code 8 with ref code
                                        // 1010 and not as a missing result, so the listener can
                                        // tell the two apart.
                                        if (imageUUIDArray.length() == 0) {
                                            AIImageError error = new AIImageError(8);
                                            error.mRefCode = 1010;
                                            notifyFailedAndClear(error);
                                            break;
                                        }
                                        ArrayList<byte[]> resultArray = new ArrayList<>();
                                        ArrayList<String> uuidQueue = new ArrayList<>();
                                        for (int i = 0; i < imageUUIDArray.length(); ++i) {
                                            uuidQueue.add(imageUUIDArray.getString(i));
                                        }
                                        // Ids are fetched in order from the head of the list. A
                                        // failed id stays at the head and is retried at once with
                                        // no delay. For 3 ids where the second fails twice, mRetry
                                        // ends at 2 and all 3 payloads are collected.
                                        while (uuidQueue.size() > 0) {
                                            String imageUUID = uuidQueue.get(0);
                                            HashMap<String, Object> imageErrorCode = new HashMap<>();
                                            // Each image is addressed by the request id joined to
                                            // the image id with a fixed separator.
                                            byte[] result = mNative.requestImageProcessed(requestUUID + StringFog.decrypt(new byte[]{}, new byte[]{}) + imageUUID, imageErrorCode);
                                            int refCode = (int) imageErrorCode.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                            if (refCode == 0) {
                                                resultArray.add(result);
                                                uuidQueue.remove(0);
                                            } else {
                                                if (mRetry < MAXRETRY) {
                                                    ++mRetry;
                                                } else {
                                                    // Once the shared retry budget of 3 is spent, the
                                                    // first further failure ends the job and any
                                                    // payloads already fetched are dropped.
                                                    notifyFailedAndClear(internalError2Public(refCode));
                                                    return;
                                                }
                                            }
                                        }
                                        if (resultArray.size() > 0) {
                                            processResult = new AIResultImages(resultArray);
                                        }
                                    }
                                } else {
                                    AIImageError error = internalError2Public(errorCode);
                                    if (error.mCode == 6 && mRetry < MAXRETRY) {
                                        ++mRetry;
                                        fetchResult(requestUUID, resultType, 3L * MILLISECONDS);
                                    } else {
                                        notifyFailedAndClear(error);
                                    }
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AIImageError error = new AIImageError(9);
                                error.mRefCode = -102;
                                notifyFailedAndClear(error);
                                return;
                            }
                        }
                        // The tail runs only when a branch produced a result. A null result with
                        // no earlier notification, such as an unknown result type, ends the job
                        // with code 1.
                        if (processResult != null) {
                            // write cache
                            if (mIsCacheResult && !mIsIgnoreCache) {
                                // The result is written only if the service allowed caching and
                                // the job did not ignore the cache, under the same digest plus
                                // type key that PREPROCESS reads.
                                cacheResult(processResult, mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
                            }
                            // The request id is stamped on the result so the listener can refer
                            // back to the server job, for example through fetchVideoResult.
                            processResult.uuid = requestUUID;
                            notifySuccessAndClear(processResult);
                        } else {
                            notifyFailedAndClear(new AIImageError(1));
                        }
                        break;

                    // Removes this instance's temp images, fetched videos and request entries
                    // older than an hour. Cached results in the processed folder are kept.
                    case CLEARCACHE:
                        clearCachedImages();
                        clearCachedVideos();
                        clearInvalidRequestCache();
                        break;

                    // Deletes every file with the fixed extension in the processed folder, which
                    // is where cacheResult writes results.
                    case CLEARPROCESSED:
                        File[] cacheFiles = new File(mCachePath + mProcessedPath).listFiles();
                        // listFiles returns null when the folder is missing or unreadable, which
                        // is treated as nothing to delete.
                        if (cacheFiles == null) {
                            break;
                        }
                        for (File cacheFile : cacheFiles) {
                            if (cacheFile.isDirectory()) {
                                continue;
                            }
                            if (cacheFile.getName().endsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                cacheFile.delete();
                            }
                        }
                        break;

                    // Sends a cancel for the server request. The reply is parsed only to read its
                    // code, and a json error is ignored because the job has already been marked
                    // stopped.
                    case CANCELPROCESS:
                        try {
                            String methodUUID = (String) msg.obj;
                            String statusJson = mNative.requestImageCancel(methodUUID);
                            JSONObject jsonObject = new JSONObject(statusJson);
                            jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        } catch (JSONException e) {
                            // the cancel response is ignored
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Cancel current processing.
     */
    public void cancelProcess() {
        // A no-op when nothing is running. Clearing mProcessing first makes any step still running
        // decline to post its successor and makes the notify methods skip the listener.
        if (mProcessing) {
            mProcessing = false;
            // remove all messages
            removeAllMessages();
            // A cancel is sent only once REQUESTPROCESS has stored a server request id. Before
            // that point, stopping the local chain is all that happens.
            if (mProcessingUUID.length() > 0) {
                Message msg = Message.obtain();
                msg.what = CANCELPROCESS;
                msg.obj = mProcessingUUID;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Check video processing status
     *
     * @param uuid Video processing uuid.
     */
    public int checkVideoStatus(@NonNull String uuid) {
        // Starts a one-shot status job, so it obeys the same single-job rule as the processing
        // calls and returns 2 while another job runs.
        if (!mInited) {
            return 12;
        }
        if (mProcessing) {
            return 2;
        }
        // An empty uuid returns 11, a code that only the uuid-based video calls use.
        if (uuid == null || uuid.equals("")) {
            return 11;
        }
        // Cache flags are set off because this job produces a status string, not a result to
        // store.
        mProcessing = true;
        mProcessTime = (new Date()).getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = false;
        mIsIgnoreCache = true;
        mRetry = 0;
        Message msg = Message.obtain();
        msg.what = CHECKSTATUSONLY;
        msg.obj = uuid;
        return mHandler.sendMessage(msg) ? 0 : 5;
    }

    /**
     * Clear processed images
     */
    public void clearProcessedImages() {
        // Not guarded by mInited or mProcessing, so the cached-result files can be cleared while a
        // job runs. The deletion is queued after any work already posted.
        Message msg = Message.obtain();
        msg.what = CLEARPROCESSED;
        mHandler.sendMessage(msg);
    }

    /**
     * Fetch video result
     *
     * @param uuid Video processing uuid.
     */
    public int fetchVideoResult(@NonNull String uuid) {
        // Skips polling and fetches at once with a fixed result type. The caller should have seen
        // a finished status through checkVideoStatus first.
        if (!mInited) {
            return 12;
        }
        if (mProcessing) {
            return 2;
        }
        if (uuid == null || uuid.equals("")) {
            return 11;
        }
        // Caching is off, so the fetched video is returned only through the listener and never
        // stored in the result folder.
        mProcessing = true;
        mProcessTime = (new Date()).getTime();
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = false;
        mIsIgnoreCache = true;
        mRetry = 0;
        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        Bundle mBundle = new Bundle();
        // The bundle keys match those FETCHRESULT reads, the same ones fetchResult writes.
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), uuid);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
        msg.setData(mBundle);
        return mHandler.sendMessage(msg) ? 0 : 5;
    }

    /**
     * Release and clean at the end
     */
    public void releaseAndClean() {
        // The cleanup is posted before the quit. quitSafely still runs messages that are already
        // due, so the cleanup happens, while delayed polls and retries are dropped.
        clearCache();
        // Clearing the flag stops running steps from posting more work. After the quit the handler
        // refuses messages, so the job-starting calls return 5.
        mProcessing = false;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
    }

    /**
     * Set image processing queue info listener.
     *
     * @param listener Image process queue info listener.
     */
    public void setImageProcessQueueInfoListener(@Nullable AIImageProcessQueueInfoListener listener) {
        // A null listener turns off progress callbacks and also makes checkStatus send an empty
        // queue id.
        mImageProcessQueueInfoListener = listener;
    }

    /**
     * Set priority by isVIP
     *
     * @param isVIP Is vip.
     */
    public void setIsVIP(boolean isVIP) {
        // Only priorities 0 and 1 can be set. The request cases send a priority only when it is
        // between 1 and 4.
        if (isVIP) {
            mPriority = 1;
        } else {
            mPriority = 0;
        }
    }

    /**
     * Set video processing listener.
     *
     * @param listener Video process listener.
     */
    public void setVideoProcessListener(@Nullable AIVideoProcessListener listener) {
        mVideoProcessListener = listener;
    }

    /**
     * Update baseUrl.
     *
     * @param baseUrl BaseUrl.
     */
    public void updateBaseUrl(@NonNull String baseUrl) {
        // Null or empty values are ignored. Others go straight to the native layer on the caller's
        // thread, not through the handler queue.
        if (baseUrl == null || baseUrl.length() == 0) {
            return;
        }
        mNative.updateBaseUrl(baseUrl);
    }

    /**
     * Get hex-string by byte array
     */
    private static String bytesToHexString(byte[] src) {
        // Returns null for a null or empty array. Otherwise each byte becomes two lowercase hex
        // digits, so n bytes give 2n characters.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255. The byte -1 becomes 255 and
            // prints as ff.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // toHexString omits a leading zero, so values below 16 are padded. The value 10
            // becomes 0a, not a.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Cache result.
     *
     * @param result  AIResult process result.
     * @param hashKey Hash key for cache file name.
     */
    private void cacheResult(@NonNull AIResult result, @NonNull String hashKey) {
        // An empty key writes nothing, so no file named by the extension alone is created.
        if (hashKey.length() == 0) {
            return;
        }
        // The file name is the key plus the fixed extension that checkCachedResult and
        // CLEARPROCESSED expect.
        File file = new File(mCachePath + mProcessedPath, hashKey + StringFog.decrypt(new byte[]{}, new byte[]{}));
        try {
            FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath());
            Output output = new Output(outputStream);
            Kryo kryo = new Kryo();
            // The runtime subclass is registered, so the fields of the subclass are written, not
            // just those of AIResult.
            kryo.register(result.getClass());
            kryo.writeObject(output, result);
            output.close();
            outputStream.close();
        } catch (IOException e) {
            // I/O failures are only logged. A failed cache write never stops the result from being
            // delivered.
            e.printStackTrace();
        }
    }

    /**
     * Check cached result.
     *
     * @param hashKey Key for cache file name.
     * @return Cached result
     */
    @Nullable
    private AIResult checkCachedResult(@NonNull String hashKey) {
        // Returns null for an empty key, and also when the file is absent, so callers treat both
        // as a cache miss.
        if (hashKey.length() == 0) {
            return null;
        }
        File file = new File(mCachePath + mProcessedPath, hashKey + StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (file.exists()) {
            AIResult aiResult = null;
            try {
                FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
                Input input = new Input(inputStream);
                Kryo kryo = new Kryo();
                kryo.register(AIResult.class);
                // A first read as the base type gives getResultType. The value then picks the
                // subclass read: 1 image, 2 json, 3 images, 4 video.
                aiResult = kryo.readObject(input, AIResult.class);
                input.reset();
                // Any other type value keeps the base object from the first read.
                switch (aiResult.getResultType()) {
                    case 1:
                        kryo.register(AIResultImage.class);
                        aiResult = kryo.readObject(input, AIResultImage.class);
                        break;
                    case 2:
                        kryo.register(AIResultJson.class);
                        aiResult = kryo.readObject(input, AIResultJson.class);
                        break;
                    case 3:
                        kryo.register(AIResultImages.class);
                        aiResult = kryo.readObject(input, AIResultImages.class);
                        break;
                    case 4:
                        kryo.register(AIResultVideo.class);
                        aiResult = kryo.readObject(input, AIResultVideo.class);
                        break;
                }
                input.close();
                inputStream.close();
            } catch (Exception e) {
                // A file that cannot be read is deleted, so a corrupt entry is dropped once and
                // the job goes on to the network.
                file.delete();
                e.printStackTrace();
                return null;
            }
            return aiResult;
        }
        return null;
    }

    /**
     * Check processing status.
     *
     * @param uuid     Process uuid
     * @param queueUrl Process queue id
     */
    private void checkStatus(@NonNull String uuid, @NonNull String queueUrl) {
        // Stops the poll chain quietly once the job was cancelled or ended, without a callback.
        if (!mProcessing) {
            return;
        }
        // The timeout is checked before each poll is scheduled. With a timeout of 30000 ms, a
        // check 31000 ms after mProcessTime fails the job with code 3.
        if ((new Date()).getTime() - mProcessTime > mProcessTimeout) {
            notifyFailedAndClear(new AIImageError(3));
            return;
        }
        Message msg = Message.obtain();
        msg.what = CHECKSTATUS;
        Bundle mBundle = new Bundle();
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), uuid);
        // The queue id is sent only when progress will be reported. Otherwise the status query
        // gets an empty string.
        if (mImageProcessQueueInfoListener != null) {
            mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), queueUrl);
        } else {
            mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), "");
        }
        msg.setData(mBundle);
        // Every poll waits CHECKINTERVAL, 3 × 1000 = 3000 ms, so the service is queried at most
        // every 3 s per job.
        mHandler.sendMessageDelayed(msg, CHECKINTERVAL);
    }

    /**
     * Check request cache status or new
     *
     * @param requestCache Request cache for check or request
     * @param delayTime    Send message delay time.
     */
    private void checkStatusOrNew(@NonNull RequestCache requestCache, @NonNull long delayTime) {
        // Like the other posting helpers, this does nothing once the job has ended.
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = CHECKSTATUSORNEW;
        msg.obj = requestCache;
        // A delay of zero or less posts at once. PREPROCESS uses 0, and the code-6 retry uses 3000
        // ms.
        if (delayTime <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delayTime);
        }
    }

    /**
     * Check valid request cache.
     *
     * @param params Key for cache file name.
     * @return Cache request valid in one hour
     */
    @Nullable
    private RequestCache checkValidRequestCache(@NonNull String params) {
        // The file name is the key plus the fixed request extension, so upload and processing
        // entries share the folder and differ only in key.
        File file = new File(mCachePath + mRequestPath, params + StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (file.exists()) {
            RequestCache resultCache;
            try {
                FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
                Input input = new Input(inputStream);
                Kryo kryo = new Kryo();
                kryo.register(RequestCache.class);
                resultCache = kryo.readObject(input, RequestCache.class);
                input.close();
                inputStream.close();
                // An entry saved at time 0 counts as expired at 3,600,000 ms or later. It is then
                // deleted and reported as absent.
                if (resultCache != null && resultCache.getReqDate().getTime() + RESULTKEEPTIME <= (new Date()).getTime()) {
                    // expired after 1 hour
                    file.delete();
                    return null;
                }
                return resultCache;
            } catch (Exception e) {
                // An unreadable entry is deleted and treated as absent, so the caller starts a
                // fresh upload or request.
                file.delete();
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Remove the request cache.
     *
     * @param params Key for cache file name.
     */
    private void removeRequestCache(@NonNull String params) {
        // An empty key posts nothing. Otherwise the deletion is queued so it runs in order on the
        // handler thread.
        if (params.length() == 0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = REMOVEREUQESTCACHE;
        msg.obj = params;
        mHandler.sendMessage(msg);
    }

    /**
     * Clear cache.
     */
    private void clearCache() {
        // Posted rather than run at once, so the cleanup is ordered after work already queued.
        Message msg = Message.obtain();
        msg.what = CLEARCACHE;
        mHandler.sendMessage(msg);
    }

    /**
     * Clear cached images after process.
     */
    private void clearCachedImages() {
        // Only files directly in the context cache directory are checked. Subfolders are skipped.
        File[] files = mContext.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // A file is deleted only when it has both this instance's temp prefix and the fixed
            // image suffix, so unrelated cache files stay.
            if (file.getName().startsWith(mTempFilePrefix) && file.getName().endsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                file.delete();
            }
        }
    }

    /**
     * Clear cached videos after fetch.
     */
    private void clearCachedVideos() {
        File[] files = mContext.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // Matches the fixed prefix and suffix that FETCHRESULT uses for video result files.
            if (file.getName().startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) && file.getName().endsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                file.delete();
            }
        }
    }

    /**
     * Clear invalid request cache.
     */
    private void clearInvalidRequestCache() {
        // Age is taken from the file's modification time, not from the date stored inside it, so
        // this works without deserialising entries.
        File[] files = new File(mCachePath + mRequestPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            if (file.getName().endsWith(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                Date date = new Date(file.lastModified());
                // Files exactly one hour old or older are deleted, matching the expiry rule in
                // checkValidRequestCache.
                if ((new Date()).getTime() - date.getTime() >= RESULTKEEPTIME) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Fetch process result.
     *
     * @param uuid       Process uuid.
     * @param resultType Fetched result type.
     * @param delayTime  Send message delay time.
     */
    private void fetchResult(@NonNull String uuid, @NonNull String resultType, @NonNull long delayTime) {
        // Ends quietly after a cancel, so a delayed retry posted earlier does nothing once the job
        // has stopped.
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = FETCHRESULT;
        Bundle mBundle = new Bundle();
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), uuid);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), resultType);
        msg.setData(mBundle);
        // Zero or less posts at once, which is what a finished status uses. Retries pass 3000 ms.
        if (delayTime <= 0) {
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendMessageDelayed(msg, delayTime);
        }
    }

    /**
     * Get cache path.
     *
     * @param context Context
     * @return Cache path
     */
    private String getCachePath(@NonNull Context context) {
        // Uses the external cache directory when external storage is in the state named by a fixed
        // string, or when it is not removable. Otherwise the internal cache directory is used.
        return (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ?
                context.getExternalCacheDir().getAbsolutePath() :
                context.getCacheDir().getAbsolutePath();
    }

    /**
     * Get hex digest of a file.
     */
    private static String getFileMD5(@NonNull File file) {
        // Returns null for anything that is not a regular file. Callers treat null as an I/O
        // failure.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            // The algorithm name is a fixed string. Any failure to read or hash returns null.
            digest = MessageDigest.getInstance(StringFog.decrypt(new byte[]{}, new byte[]{}));
            in = new FileInputStream(file);
            // The file is read in 1024-byte chunks, so memory use does not grow with file size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The digest bytes become hex through bytesToHexString, and the result is used as the
        // prefix of cache keys.
        return bytesToHexString(digest.digest());
    }

    /**
     * Get hex digest of a string.
     */
    private static String getMD5(@NonNull String message) {
        // The string is hashed as UTF-8 and returned as hex, or null if the digest cannot be
        // created.
        try {
            MessageDigest md = MessageDigest.getInstance(StringFog.decrypt(new byte[]{}, new byte[]{}));
            byte[] result = md.digest(message.getBytes(StandardCharsets.UTF_8));
            return bytesToHexString(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Notify error failed and clear
     *
     * @param error Error info
     */
    private void notifyFailedAndClear(AIImageError error) {
        // The listener is called only while the job is still marked running, so a job already
        // cancelled or ended gets no failure callback.
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessFailed(error);
        }
        // Every job field returns to its idle value, so the next public call can start a new job
        // immediately.
        mProcessing = false;
        mProcessTime = 0L;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;
        // The request entry for digest plus type is removed, so a failed request is not resumed by
        // the next call for the same image.
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
        }
        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Notify success and clear
     *
     * @param result Process result
     */
    private void notifySuccessAndClear(@NonNull AIResult result) {
        // Called from the handler thread, whether the result came from the cache or the service.
        // The listener must hand UI work to the main thread itself.
        if (mProcessing && mImageProcessListener != null) {
            mImageProcessListener.onImageProcessed(result);
        }
        mProcessing = false;
        mProcessTime = 0L;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;
        // After success the request entry is removed too. Later calls then rely on the result
        // cache instead of resuming a finished request.
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
        }
        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Notify video requested and clear
     *
     * @param uuid Video processing uuid
     */
    private void notifyVideoRequested(@NonNull String uuid) {
        // The job ends once the service has accepted the video, and the listener receives the
        // request id for later calls.
        if (mProcessing && mVideoProcessListener != null) {
            mVideoProcessListener.onVideoRequested(uuid);
        }
        mProcessing = false;
        mProcessTime = 0L;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;
        // Video jobs save no digest-plus-type request entry, so this removal normally finds
        // nothing to delete.
        if (mProcessingMD5.length() > 0) {
            removeRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}) + mProcessingType);
        }
        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Notify video status and clear
     *
     * @param status Video processing status
     */
    private void notifyVideoStatus(@NonNull String status) {
        // Unlike the other notify methods, this does not touch the request cache, since a
        // status-only job never sets a digest.
        if (mProcessing && mVideoProcessListener != null) {
            mVideoProcessListener.onVideoStatus(status);
        }
        mProcessing = false;
        mProcessTime = 0L;
        mProcessTimeout = DEFAULTPROCESSTIMEOUT * MILLISECONDS;
        mIsCacheResult = true;
        mRetry = 0;
        mProcessingUUID = "";
        mProcessingMD5 = "";
        mProcessingType = "";
    }

    /**
     * Inner error to public
     */
    AIImageError internalError2Public(int refCode) {
        // Maps raw codes by range: 1000 and up give 8, 200 to 999 give 7, negatives give 9, and 0
        // to 199 give 6. For example, 1012 gives 8, 404 gives 7, -1 gives 9 and 100 gives 6.
        int reason;
        if (refCode >= 1000) {
            reason = 8;
        } else if (refCode >= 200) {
            reason = 7;
        } else if (refCode < 0) {
            reason = 9;
        } else {
            reason = 6;
        }
        AIImageError error = new AIImageError(reason);
        // The raw code is kept in mRefCode, so callers can still tell apart codes that map to the
        // same reason.
        error.mRefCode = refCode;
        return error;
    }

    /**
     * Remove all requests in the message queue.
     */
    private void removeAllMessages() {
        // Removes messages for all 13 operation codes from 0 to 12. Any new operation constant
        // must be added here for cancelProcess to drop it.
        mHandler.removeMessages(PREPROCESS);
        mHandler.removeMessages(REQUESTUPLOAD);
        mHandler.removeMessages(REQUESTPROCESS);
        mHandler.removeMessages(CHECKSTATUS);
        mHandler.removeMessages(FETCHRESULT);
        mHandler.removeMessages(CANCELPROCESS);
        mHandler.removeMessages(CHECKSTATUSORNEW);
        mHandler.removeMessages(REMOVEREUQESTCACHE);
        mHandler.removeMessages(CLEARCACHE);
        mHandler.removeMessages(CLEARPROCESSED);
        mHandler.removeMessages(PREPROCESSVIDEO);
        mHandler.removeMessages(REQUESTPROCESSVIDEO);
        mHandler.removeMessages(CHECKSTATUSONLY);
    }

    /**
     * Request process.
     *
     * @param uuid       Uploaded image uuid.
     * @param paramsJson Process param json.
     * @param isVideo    Is video
     */
    private void requestProcess(@NonNull String uuid, @Nullable String paramsJson, @NonNull boolean isVideo) {
        // Does nothing after a cancel. Otherwise the flag picks the video or image processing
        // case.
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        // processInpaint calls this from the caller's thread, but the request still runs on the
        // handler thread.
        msg.what = isVideo ? REQUESTPROCESSVIDEO : REQUESTPROCESS;
        Bundle mBundle = new Bundle();
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), uuid);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), paramsJson);
        msg.setData(mBundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Request to upload image
     *
     * @param imagePath  Path of the image.
     * @param paramsJson Process param json.
     * @param isVideo    Is video
     */
    private void requestUpload(@NonNull String imagePath, @Nullable String paramsJson, @NonNull boolean isVideo) {
        // Does nothing once the job has ended, so a fallback upload from CHECKSTATUSORNEW is
        // skipped after a cancel.
        if (!mProcessing) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = REQUESTUPLOAD;
        Bundle mBundle = new Bundle();
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), imagePath);
        mBundle.putString(StringFog.decrypt(new byte[]{}, new byte[]{}), paramsJson);
        // The video flag travels with the upload, so REQUESTUPLOAD can pick the right processing
        // case after the upload.
        mBundle.putBoolean(StringFog.decrypt(new byte[]{}, new byte[]{}), isVideo);
        msg.setData(mBundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Save request cache.
     *
     * @param uuid         Process uuid.
     * @param type         Process type.
     * @param value        Process value.
     * @param params       Key for cache file name.
     * @param processTime  Process timeout.
     * @param isCacheRes   Is cache result.
     * @param reqQueueUrl  The queue id of request.
     */
    private void saveRequestCache(@NonNull String uuid, @NonNull String type, @NonNull String value, @NonNull String params, @NonNull long processTime, @NonNull boolean isCacheRes, @NonNull String reqQueueUrl) {
        // Writing to an existing key replaces the older entry, so only the latest request for a
        // digest and type is kept.
        File file = new File(mCachePath + mRequestPath, params + StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The timeout stored here is restored by CHECKSTATUSORNEW when the request is resumed.
        RequestCache requestCache = new RequestCache(uuid, type, value, processTime, isCacheRes, reqQueueUrl);
        try {
            FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath());
            Output output = new Output(outputStream);
            Kryo kryo = new Kryo();
            kryo.register(RequestCache.class);
            kryo.writeObject(output, requestCache);
            output.close();
            outputStream.close();
        } catch (IOException e) {
            // Failures are only logged. The job goes on, but the request cannot be resumed later.
            e.printStackTrace();
        }
    }

    /**
     * Upload image through the native interface.
     *
     * @param imagePath Path of the image.
     * @return Upload uuid
     */
    private String uploadImage(@NonNull String imagePath) throws Exception {
        // Looks up a prior upload of the same digest under a fixed suffix. Within an hour, its id
        // is reused and no upload is made.
        RequestCache cacheRes = checkValidRequestCache(mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (cacheRes != null) {
            return cacheRes.getReqId();
        }
        // A blocking native upload whose json reply holds an error code and, on success, the
        // uploaded item's id.
        String resultJson = mNative.requestImageUpload(mContext, imagePath);
        JSONObject jsonObject = new JSONObject(resultJson);
        int errorCode = jsonObject.getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (errorCode == 0) {
            String uuid = jsonObject.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // The upload is saved with a fixed type, the source path, timeout 0, caching off and
            // an empty queue id. Only its id is read back.
            saveRequestCache(uuid, StringFog.decrypt(new byte[]{}, new byte[]{}), imagePath, mProcessingMD5 + StringFog.decrypt(new byte[]{}, new byte[]{}), 0L, false, "");
            return uuid;
        }
        // Reports the failure itself and returns null, so REQUESTUPLOAD knows not to post a
        // request.
        notifyFailedAndClear(internalError2Public(errorCode));
        return null;
    }

    /**
     * Image processing queue info listener.
     */
    public interface AIImageProcessQueueInfoListener {
        /**
         * Called on the handler thread during polling, and only when both info parts and the
         * progress value are non-zero.
         */
        void onImageProcessStatus(String status, int value, int max, float progress);
    }

    /**
     * Image processing listener.
     */
    public interface AIImageProcessListener {
        /**
         * Called on the handler thread with a public reason code and the raw code in mRefCode.
         */
        void onImageProcessFailed(AIImageError error);

        /**
         * Called once per successful job with an image, images, json or video subclass of
         * AIResult.
         */
        void onImageProcessed(AIResult result);
    }

    /**
     * Video processing listener.
     */
    public interface AIVideoProcessListener {
        /**
         * Receives the id of an accepted video request, which the caller passes to
         * checkVideoStatus and fetchVideoResult.
         */
        void onVideoRequested(String uuid);

        /**
         * Receives the raw status string from one checkVideoStatus call. Video failures are
         * reported through the image listener instead.
         */
        void onVideoStatus(String status);
    }
}
