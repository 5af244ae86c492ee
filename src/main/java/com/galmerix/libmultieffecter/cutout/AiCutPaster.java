package com.galmerix.libmultieffecter.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.miribex.network.RsaUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AiCutPaster {
    protected Context mContext;

    public AiCutPaster(Context context) {
        this.mContext = context;
    }

    Bitmap mSrcBimtap;//源大图
    Bitmap mInnerMaskBitmap;

    public void setOnAiCutOutListener(OnAiCutOutListener listener){
        mListener = listener;
    }

    OnAiCutOutListener mListener;
    public interface OnAiCutOutListener{
        /**
         * @param msg 错误信息
         * @param err 错误类型
         */
        void onFail(String msg,int err);
        /**
         * 只有result非空时才会回调， 否则回调onFail
         * @param result 最终的抠图结果图片(原始大图作为参考绘制而来)
         */
        void onSuccCutOut(Bitmap result);
    }

    final int ERROR_UNKNOWN = 54;
    /**
     * 转为半透明黑白图像， （255，255，255，透明度），黑白用RGB来描述描述mask
     */
    private Bitmap alphaMaskBitmap(Bitmap bitmap){
        if (bitmap == null || bitmap.isRecycled())
            return null;

        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);

        for (int i = 0;i < bitmap.getHeight(); i++){
            for (int j = 0; j < bitmap.getWidth(); j++){
                int color = bitmap.getPixel(j,i);
                int clrA = (color & 0xff) << 24;
                int clrT = 0xffffff;

                dst.setPixel(j,i,clrA | clrT);
            }
        }
        return dst;
    }

    /**
     * 在红色背景上绘制mask
     */
    private Bitmap bitmapWithRedColor(Bitmap whiteMask){
        Bitmap dst = Bitmap.createBitmap(whiteMask.getWidth(),whiteMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(0xffff0000);
        Paint paint = new Paint();
        canvas.drawBitmap(whiteMask,new Matrix(),paint);
        return dst;
    }

    final float cutScale = 1.5f;

    private Bitmap clipCutOUtRetangleBitmap(Bitmap whiteBlackAlphaSrc, Rect rect,float scale){
        if (whiteBlackAlphaSrc == null || whiteBlackAlphaSrc.isRecycled())
            return null;
        Rect cropR = new Rect();
        //原始大图中的rect
        cropR.top = (int)(rect.top * scale);
        cropR.left = (int)(rect.left * scale);
        cropR.bottom = (int)(rect.bottom * scale);

        if (cropR.bottom > whiteBlackAlphaSrc.getHeight())
            cropR.bottom = whiteBlackAlphaSrc.getHeight();

        cropR.right = (int)(rect.right * scale);
        if (cropR.right > whiteBlackAlphaSrc.getWidth())
            cropR.right = whiteBlackAlphaSrc.getWidth();

        if (cropR.right - cropR.left > 0 && cropR.bottom - cropR.top > 0){
            Bitmap dst = Bitmap.createBitmap(cropR.right - cropR.left,cropR.bottom - cropR.top, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            Rect dstR = new Rect();
            //空白画布中的rect
            dstR.top = 0;
            dstR.left = 0;
            dstR.bottom = cropR.bottom - cropR.top;
            dstR.right = cropR.right - cropR.left;

            canvas.drawBitmap(whiteBlackAlphaSrc,cropR,dstR,null);
            return dst;
        }
        return null;
    }

    Handler handler = new Handler(Looper.getMainLooper());
    private void cutFailImpl(final Exception e,final int errorType){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null){
                    mListener.onFail(e.toString(), errorType);
                }
            }
        });
    }

    private Bitmap cutOutWithAlphaMask(Bitmap srcBitmap, Bitmap alphaMask,float scale){
        if (srcBitmap == null || srcBitmap.isRecycled() ||
                srcBitmap.getWidth() <= 0 || srcBitmap.getHeight() <= 0){
            return null;
        }

        if (alphaMask == null || alphaMask.isRecycled())
            return null;

        Bitmap dst = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        /*
            先绘制目标，再绘制元
         */
        canvas.drawBitmap(srcBitmap, 0, 0, null);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);

        canvas.drawBitmap(alphaMask,matrix, paint);

        return dst;
    }

    private void cutResponseImpl(Call call, Response response, Bitmap srcBitmap){
        //由抠图拉取服务器是黑白新图片,统一到半透明黑白图片
        final Bitmap pMaskBitmap = maskWithSrc(srcBitmap,CutOutUtils.stringtoBitmap(getMaskBase64(response)));

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null){
                    if(pMaskBitmap != null && !pMaskBitmap.isRecycled()){
                        mListener.onSuccCutOut(pMaskBitmap);
                    }else{
                        mListener.onFail("抠出空图", 1);
                    }
                }
            }
        });

    }

    /**
     * 解析服务器返回的响应体, 提取 data 中的 scoremap
     */
    private String getMaskBase64(Response response) {
        try {
            String content = response.body().string();
            Log.d("MaskDebug", "===== AiCutPaster 抠图接口响应 =====");
            Log.d("MaskDebug", "HTTP状态码: " + response.code());
            Log.d("MaskDebug", "响应body: " + content);

            if (JSON.isValid(content)) {
                JSONObject jsonObj = (JSONObject) JSON.parse(content);
                int status = jsonObj.containsKey("status") ? jsonObj.getIntValue("status") : -1;
                String msg = jsonObj.containsKey("msg") ? jsonObj.getString("msg") : "";
                Log.d("MaskDebug", "JSON解析: status=" + status + ", msg=\"" + msg + "\"");

                if (jsonObj.containsKey("data")) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    if (data.containsKey("scoremap")) {
                        String scoremap = data.getString("scoremap");
                        Log.d("MaskDebug", "成功提取 scoremap, base64长度=" + (scoremap != null ? scoremap.length() : 0));
                        return scoremap;
                    } else {
                        Log.w("MaskDebug", "data 对象中没有 scoremap 字段");
                    }
                } else {
                    Log.w("MaskDebug", "响应中没有 data 字段 (status=" + status + ", msg=" + msg + ")");
                }
            } else {
                Log.e("MaskDebug", "响应不是有效的 JSON: " + content);
            }
        } catch (Exception e) {
            Log.e("MaskDebug", "解析抠图响应异常: " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap maskWithSrc(Bitmap srcBitmap, Bitmap blackWhiteMask){
        Bitmap alphaMask = alphaMaskBitmap(blackWhiteMask);

        if (blackWhiteMask != null &&
                blackWhiteMask != alphaMask && !blackWhiteMask.isRecycled())
            blackWhiteMask.recycle();

        Bitmap result = cutOutWithAlphaMask(srcBitmap,alphaMask,cutScale);

        Rect maskR = CutOutUtils.getMaskRect(alphaMask);
        result = clipCutOUtRetangleBitmap(result,maskR,cutScale);
        return result;
    }

    private Bitmap smallBitmap(Bitmap src,float scale) throws Exception {
        float sx = 1 / scale;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        // 得到新的图片
        Bitmap bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return bm;
    }


    /**
     * 构建请求体
     */
    protected RequestBody getRequestBody(Bitmap bitmap) throws Exception {
        //1、转为base64字符串
        String imgBase64 = CutOutUtils.bitmaptoString(bitmap);



        //2、加密数据
        JSONObject object = new JSONObject();
        object.put("pkg", "YOUR_APP_PACKAGE");
        object.put("ts", (int)(System.currentTimeMillis() / 1000));
        object.put("data", "app.photoapp.example");

        FormBody.Builder builder = new FormBody.Builder();

        builder.add("img",imgBase64);
        builder.add("data",RsaUtils.encrypt(object.toString(),
                "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        "" +
                        ""));

        return builder.build();
    }

    protected String getUrl() {
        return new String(Base64.decode("aHR0cHM6Ly9pbWcuc3F1YXJlcGljMS5jb20vQWRfbGlicmFyeS9wdWJsaWMvYW5kL1BjdXQvZ2V0U2VnbWVudFBlcnNvbg==".getBytes(),0));
    }

    public void process(final Bitmap srcBitmap){
        if(srcBitmap == null || srcBitmap.isRecycled()){
            cutFailImpl(new Exception(),-1);
            return;
        }

        mSrcBimtap = srcBitmap;
        try {
            String url = getUrl();
            Bitmap smallbm = smallBitmap(mSrcBimtap,cutScale);

            RequestBody body = getRequestBody(smallbm);

            if (smallbm != null &&  smallbm != mSrcBimtap && !smallbm.isRecycled()){
                smallbm.recycle();
            }

            Request request = new Request.Builder().url(url).post(body).build();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20,TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builder.build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    cutFailImpl(e,0);
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response){
                    cutResponseImpl(call,response,srcBitmap);
                }
            });
        }catch (Exception e){
            cutFailImpl(e,-1);
            e.printStackTrace();
        }
    }
}
