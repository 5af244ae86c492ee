/*
 * Shows an animated GIF as a textured node whose frame is picked from the play clock at draw time.
 * loadContent opens the decoder, counts frames and sets the bounds to the GIF size; onDraw maps
 * the clock to a frame index and uploads a new texture only when that index changes. The extras
 * persist the file name, the duration of one cycle in ms, the start time and the cycle count.
 */
package app.graph;

import android.graphics.Bitmap;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.geometry.Rect2;
import media.render.GlUtils;
import media.render.Log2;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class GifGraph extends GraphNode {
    public String gifFileName;
    public int gifDuration;
    public int numberCycles=1;
    public long beginTime=0;

    private GifDrawable gifDecoder=null;
    private int frameCount=0;

    int textureId=-1;
    /**
     * -1 forces an upload on the first draw, since no real index equals it.
     */
    int lastFrame=-1;

    //解码 bitmap 刷新数据
    private void uploadFrame(int index){
        Bitmap bitmap = gifDecoder.seekToFrameAndGet(index);
        if(this.textureId!=-1)GlUtils.deleteTexture(textureId);
        textureId=GlUtils.bitmapToTexture(bitmap, false, "SGGifGraph");
        bitmap.recycle();
    }

    @Override
    public void releaseResources() {
        if(this.textureId>=0){
            GlUtils.deleteTexture(textureId);
            this.textureId=-1;
        }
        if(this.gifDecoder!=null){
            this.gifDecoder.recycle();
            this.gifDecoder=null;
        }
    }

    @Override
    public void uploadTexture() {

    }

    @Override
    public void loadContent() {
        // If opening fails, gifDecoder stays null and onDraw returns early, so the node draws
        // nothing.
        try {
            gifDecoder = new GifDrawable(this.renderContext.getEngine().getBasePath() + this.gifFileName);
            this.frameCount=gifDecoder.getNumberOfFrames();
            this.bounds=new Rect2(0,0,gifDecoder.getIntrinsicWidth(),gifDecoder.getIntrinsicHeight());
            this.dirty=true;
        }
        catch (Exception e) {
            Log2.error("SGGifGraph", "Init()失败!" + e.toString());
        }
    }

    @Override
    public void readExtra(JSONObject jsonObject) {
        this.gifFileName=jsonObject.optString("gifFileName", "");
        // A missing duration gives 1000 ms per cycle.
        this.gifDuration=jsonObject.optInt("gifDuration",1000);
        this.beginTime=jsonObject.optLong("beginTime", 0L);
        this.numberCycles=jsonObject.optInt("numberCycles",1);

    }

    @Override
    public String getClassName() {
        return "gif";
    }

    @Override
    public void update(long dtMs) {
        // 帧序号在 onDraw 中按播放时钟计算
    }

    @Override
    public void onDraw(Matrix3 parentMatrix) {
        if(gifDecoder==null||frameCount<=0)return;
        int index=0;
        long duration;
        long current=this.renderContext.playClock.getPosition();
        if(current<beginTime){
            index=0;
        }
        else if(current>this.beginTime+this.numberCycles*gifDuration){
            index=frameCount-1;
        }
        else{
            duration=this.gifDuration;
            // E.g. begin 1000, duration 1000, 10 frames, clock 2350: (2350+1000-1000)%1000 is 350,
            // and 350*10/1000 gives frame 3.
            long elapsed = (current+duration-beginTime)%duration;
            index=(int)(elapsed*frameCount/duration);
        }
        if(index!=lastFrame)
        {
            this.uploadFrame(index);
            lastFrame=index;
        }

        Point2 p1=new Point2(this.bounds.minX,this.bounds.minY);
        Point2 p2=new Point2(this.bounds.maxX,this.bounds.maxY);
        parentMatrix.transform(p1);
        parentMatrix.transform(p2);
        if(this.textureId==-1)return;

        renderContext.drawTexture2(textureId, parentMatrix, this.bounds,this.blendMode, false, this.getWorldAlpha(), 0);
    }

    @Override
    public void writeExtra(JSONObject jsonObject) {
        try {
            jsonObject.put("gifFileName",this.gifFileName);
            jsonObject.put("gifDuration",this.gifDuration);
            jsonObject.put("beginTime",this.beginTime);
            jsonObject.put("numberCycles",this.numberCycles);
        }
        catch (Exception ex) {
            Log2.error("SGGifGraph", "saveSelf执行失败！");
        }
    }
}
