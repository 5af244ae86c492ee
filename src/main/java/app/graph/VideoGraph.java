/*
 * Plays a video file as a textured quad. A MediaExtractor feeds samples to a MediaCodec decoder,
 * which renders into a Surface backed by a SurfaceTexture, and onDraw latches the newest frame
 * into the GL texture. loadContent opens the file and reads its track info, and uploadTexture
 * creates the texture, optional shader and decoder, then starts a background decode thread. That
 * thread paces decoding against the render context's playback clock, loops the file through
 * FrameTimer cycles and applies seeks posted by update. releaseResources stops the thread before
 * freeing the codec.
 */
package app.graph;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.opengl.GLES20;
import android.view.Surface;

import com.norratec.sggl.R;
import com.norratec.sggl.core.SGException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONObject;

import app.geometry.Matrix3;
import app.geometry.Rect2;
import media.render.FileUtils;
import media.render.FrameTimer;
import media.render.GlUtils;
import media.render.Log2;
import media.render.PlaybackClock;

public class VideoGraph extends GraphNode {

    public int numberCycles = 1;
    public long beginTime = 0;
    public String videoFileName;
    public String shaderFileName = "";
    public boolean hasAlpha = false;
    public VideoInfo info = null;

    // 媒体格式类
    private MediaExtractor extractor = null;
    private MediaCodec decoder = null;
    private SurfaceTexture surfaceTexture = null;
    private Surface decoderSurface = null;
    private int videoTexture = -1;
    /**
     * Holds the current cycle and the millisecond offset within the file; the decode thread
     * updates it while decoding and seeking.
     */
    private FrameTimer frameClock = null;
    /**
     * End-of-stream flags for each side of the codec; flushAndSeek clears both so decoding can
     * start again.
     */
    private boolean outputEnded = false;
    private boolean inputEnded = false;

    private int shaderProgram = 0; // 着色器

    // 解码线程退出标志
    private volatile boolean stopRequested = false;
    // 跳转播放时间
    private volatile long seekTime = -1;
    // 是否已有可绘制的帧
    private boolean frameAvailable = false;
    /**
     * Set by the decode thread when a frame was sent to the Surface, and cleared by onDraw once it
     * has latched that frame.
     */
    private boolean frameUpdatePending = false;

    private Thread decodeThread = new Thread() {
        @Override
        public void run() {

            // Runs until releaseResources sets stopRequested or the thread is interrupted; other
            // exceptions are logged and the loop continues.
            while (!stopRequested && !decodeThread.isInterrupted()) {
                try {
                    // State 1 counts as playing; in any other state, or with no clock, the thread
                    // just sleeps 10 ms per pass.
                    PlaybackClock clock = renderContext.playClock;
                    // 是否为播放状态
                    boolean isPlaying = clock != null && clock.getState() == 1;
                    if (isPlaying) {

                        if(!inputEnded)
                            queueInputFrame();

                        if (!outputEnded) {
                            // Output is pulled only while the playback position is ahead of the
                            // frame clock, so the decoder does not run ahead of playback;
                            // otherwise the thread waits 10 ms.
                            if (renderContext.playClock.getPosition() > frameClock.getCurrentTime())
                                dequeueOutputFrame();
                            else
                                Thread.sleep(10);
                        }
                        else {
                            // After the last output buffer, either wait at the end of the final
                            // cycle, or move to the next cycle and rewind the file to 0, which
                            // also resets both end flags.
                            if(frameClock.isLastFrame())
                                Thread.sleep(10);
                            else {
                                frameClock.frameIndex++;
                                frameClock.frameOffset = 0;
                                flushAndSeek(0);
                            }
                        }

                        // The volatile field is read once into a local so the clear below can tell
                        // whether update posted a newer time in the meantime.
                        long target = seekTime;
                        if(target!=-1) {
                            // 更新时钟
                            frameClock.seekTo(target);
                            // 跳转到这一帧
                            flushAndSeek(frameClock.frameOffset);
                            // 标记为无效
                            synchronized (VideoGraph.this) {
                                // Cleared only if unchanged, so a seek posted while this one ran
                                // stays pending for the next pass.
                                if (seekTime == target)
                                    seekTime = -1;
                            }
                        }
                    }
                    else
                        Thread.sleep(10);
                }
                catch (InterruptedException ex) {
                    Log2.error("SGVideoGraph", "run() thread interrupted！");
                    break;
                }
                catch (Exception ex) {
                    Log2.error("SGVideoGraph", "run() exception！ " + ex.toString());
                    // 未知异常，不跳出循环
                }
            }
        }
    };

    @Override
    public void loadContent() throws SGException {

        try {

            extractor = new MediaExtractor();
            // The file name is resolved against the engine's base path; any failure is rethrown as
            // SGException carrying the file name.
            extractor.setDataSource(renderContext.getEngine().getBasePath() + videoFileName);

            // 初始化视频信息
            info = new VideoInfo(extractor);

            // 选择视频轨
            extractor.selectTrack(info.videoTrack);
            // 视频区域
            bounds = new Rect2(0, 0, info.width, info.height);
            // 初始化帧时钟
            frameClock = new FrameTimer(beginTime, info.durationMs, numberCycles);
        } catch (Exception e) {
            throw new SGException("SGVideoGraph:initSelf() exception！videoFileName=" + videoFileName + e.toString());
        }
    }

    @Override
    public void uploadTexture() {

        try {
            // The texture must exist before the SurfaceTexture that writes into it, and the
            // SurfaceTexture before the decoder Surface built on it.
            videoTexture = GlUtils.createTexture(true);
            surfaceTexture = new SurfaceTexture(videoTexture);

            // 如果有着色器
            if (shaderFileName.length() > 0) {
                String path = renderContext.getEngine().getBasePath() + shaderFileName;
                // A custom shader pairs the bundled vertex shader with a fragment shader read from
                // the base path; shaderProgram stays 0 when no file is named.
                String vs = GlUtils.readRawResource(renderContext.getContext(), R.raw.square_texture_v);
                String fs = FileUtils.readText(path);
                shaderProgram = GlUtils.createProgram(vs, fs);
            }

            // 为解码器配置Surface
            String mime = info.mime;
            decoder = MediaCodec.createDecoderByType(mime);
            decoderSurface = new Surface(surfaceTexture);
            // Configured with the track's own format and the Surface as output, so decoded frames
            // go to the texture rather than to byte buffers.
            decoder.configure(info.format, decoderSurface, null, 0);
            decoder.start();

            // Started only once the decoder is running, because the loop uses the decoder and
            // extractor as soon as playback starts.
            decodeThread.start();

            Log2.debug("SGVideoGraph", "initGL(),thread.start()&&decoder.start()");
        } catch (Exception e) {
            Log2.error("SGVideoGraph", " initGL() exception!" + e.toString());
        }
    }

    @Override
    public void releaseResources() throws SGException {

        try {

            // 停止解码线程
            stopRequested = true;
            // join waits for the current pass of the loop to finish; stopRequested is volatile, so
            // the thread sees it at its next check.
            if (decodeThread != null && decodeThread.isAlive())
                decodeThread.join();

            // The decoder is released only after the decode thread has finished.
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }

            if (extractor != null) {
                extractor.release();
                extractor = null;
            }

            if (decoderSurface != null) {
                decoderSurface.release();
                decoderSurface = null;
            }

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }

            // 重置纹理id
            if (videoTexture >= 0) {
                GLES20.glDeleteTextures(1, new int[]{videoTexture}, 0);
                videoTexture = -1;
            }

            // 释放着色器
            GlUtils.deleteProgram(shaderProgram);
            shaderProgram = 0;

        } catch (Exception e) {
            throw new SGException("SGVideoGraph:finishSelf() exception!" + e.toString());
        }
    }

    /**************************************************************************
     **********************************功能接口****************************************
     **************************************************************************/

    // 清空解码器并跳转到指定时间（毫秒），MediaExtractor以微秒为单位
    private void flushAndSeek(long time) {
        // Flushing discards buffers queued for the old position, and the extractor then lands on a
        // sync sample near the target; for example, 1500 ms becomes 1,500,000 µs.
        decoder.flush();
        outputEnded = false;
        inputEnded = false;
        extractor.seekTo(time * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }

    // 读取一帧数据送入解码器，读完时发送结束标志
    private void queueInputFrame() {
        // Waits at most 1000 µs for a free input buffer and returns without reading when none is
        // free, so the loop does not stall here.
        int inputIndex = decoder.dequeueInputBuffer(1000L);
        if (inputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
            return;

        ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
        ((Buffer) inputBuffer).clear();
        // A negative size means the extractor has no more samples; the buffer is then queued empty
        // with the end-of-stream flag.
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        if (sampleSize >= 0) {
            long sampleTime = extractor.getSampleTime();
            decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, extractor.getSampleFlags());
            extractor.advance();
            return;
        }

        decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        inputEnded = true;
        Log2.debug("SGVideoGraph", "inputFrame() send end flag");
    }

    // 取出一帧解码结果并渲染到Surface
    private void dequeueOutputFrame() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Negative indexes, such as try-again or a format change, are ignored, and the loop simply
        // calls again.
        int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000L);
        if (outputIndex >= 0) {
            boolean render;
            if (bufferInfo.size > 0) {
                // Presentation time is kept in milliseconds as the frame clock's offset; for
                // example, 2,040,000 µs becomes 2040.
                frameClock.frameOffset = bufferInfo.presentationTimeUs / 1000L;
                render = true;
            }
            else
                render = false;

            // Releasing with render set to true sends the frame to the Surface; empty buffers,
            // such as a bare end-of-stream marker, are dropped.
            decoder.releaseOutputBuffer(outputIndex, render);
            if (render) {
                frameAvailable = true;
                frameUpdatePending = true;
            }

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                outputEnded = true;
        }
    }

    /**************************************************************************
     **********************************读写操作****************************************
     **************************************************************************/
    @Override
    public void readExtra(JSONObject object) {
        // 缺省值：numberCycles=1
        this.numberCycles = object.optInt("numberCycles", 1);
        // 缺省值：beginTime=0
        this.beginTime = object.optLong("beginTime", 0);
        // 缺省值：""
        this.videoFileName = object.optString("videoFileName", "");
        // 缺省值：false
        this.hasAlpha = object.optBoolean("hasAlpha", false);
        // 缺省值：""
        this.shaderFileName = object.optString("shaderFileName", "");

    }

    @Override
    public String getClassName() {
        return "video";
    }

    @Override
    public void onDraw(Matrix3 world) {

        // 没有可用帧，不需要绘制
        if (!frameAvailable)
            return;

        // 用最新帧更新Surface
        if (frameUpdatePending) {
            // updateTexImage latches the newest frame into the texture and must run on the thread
            // that owns the GL context, which is why it happens here rather than on the decode
            // thread.
            surfaceTexture.updateTexImage();
            frameUpdatePending = false;
        }

        // 绘制视频帧
        renderContext.drawTexture2(videoTexture, world, bounds, blendMode, true, getWorldAlpha(), shaderProgram);

    }

    @Override
    public void writeExtra(JSONObject object) {
        try {
            object.put("numberCycles", numberCycles);
            object.put("beginTime", beginTime);
            object.put("videoFileName", videoFileName);
            object.put("hasAlpha", hasAlpha);
            object.put("shaderFileName", shaderFileName);
        } catch (Exception ex) {
            Log2.error("SGVideoGraph", "saveSelf执行失败！");
        }
    }

    @Override
    public void update(long time) {
        synchronized (this) {
            // Only records the request; the decode thread performs the seek, so a burst of calls
            // collapses to the latest time.
            seekTime = time;
        }
    }
}
