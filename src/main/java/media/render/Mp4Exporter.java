/*
 * Renders a saved effect graph frame by frame into an H.264 MP4 on a background thread, optionally
 * adding a looped background audio track. doExport loads the graph, drives a VideoRenderer against
 * the encoder's input surface, and after each frame drains encoder output into a MediaMuxer. The
 * muxer gets its tracks and starts only when the encoder first reports its output format, which is
 * why the audio track is added from drainEncoder. After end of stream the audio samples are copied
 * in, and releaseAll frees the codec, surface, extractor and muxer. cancel sets a flag that the
 * frame and audio loops poll.
 */
package media.render;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.graph.GlobalGraph;

import com.norratec.sggl.core.SGException;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 *  将特效保存为MP4文件
 *
 */
public class Mp4Exporter {

    private Context context;

    public Mp4Exporter(Context _contex){
        this.context = _contex;
    }
    private InputSurface inputSurface;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    /**
     * Created with the object and released and set to null by releaseAll.
     */
    private MediaExtractor audioExtractor = new MediaExtractor();

    /**
     * Becomes true once the muxer has tracks and is started; a second format report then throws,
     * and releaseAll stops the muxer only when this is set.
     */
    private boolean formatChanged = false;
    private int muxerVideoTrack = 0;
    private int muxerAudioTrack = 0;

    /**
     * Stays null when the graph has no background sound, which skips both adding the audio track
     * and merging.
     */
    private String audioPath = null;
    int audioTrackIndex = 0;
    /**
     * The length of one audio pass, used to shift each further loop of samples later in time.
     */
    private long audioDurationUs;

    /**
     * Number of audio passes, taken from the graph's background-sound cycle count.
     */
    int loopCount;
    /**
     * Video length; mergeAudio2 stops each pass once a sample passes this time.
     */
    long durationMs;

    int bufferSize;
    private volatile boolean cancelled = false;
    /**
     * Set by drainEncoder when the end-of-stream flag arrives, which ends the final drain loop.
     */
    boolean finished = false;


    private void doExport(String sourceFile, String targetFile,SaveCallback callback){
        String dir = FileUtils.getDirectory(sourceFile);
        VideoRenderer renderer = new VideoRenderer(context);
        try {
            GlobalGraph global = GlobalGraph.load(sourceFile);
            // Without an exporter config there is no size, rate or duration, so the export fails
            // here before anything is allocated.
            if (global.exporterConfig == null) {
                callback.onFinished(false,"SGEffectToMp4encodeVideoToMp4() error！ global.exporter == null");
                return;
            }
            global.prepare(renderer);

            // 提取配乐
            if (global.bgSound != null && global.bgSound.audioFileName!=null && global.bgSound.audioFileName.length() > 0) {
                // The audio name is resolved against the source file's directory, and the sound is
                // stopped and detached so the graph does not play it while rendering.
                this.audioPath = dir + global.bgSound.audioFileName;
                this.loopCount = global.bgSound.numberCycles;
                this.durationMs = global.exporterConfig.durationMillis;
                global.bgSound.stop();
                global.bgSound = null;
            }

            // 输出视频
            final int videoWidth = global.exporterConfig.getWidthPx();
            final int videoHeight = global.exporterConfig.getHeightPx();
            final int frameRate = (int) global.exporterConfig.frameRate;
            // At 30 fps and 5000 ms this gives 150 frames and an integer interval of 33 ms; a
            // frame rate of 0 throws here and is reported through the catch as a failure.
            final long frameNum = frameRate * global.exporterConfig.durationMillis / 1000;
            final long frameInterval = 1000 / frameRate;  // 毫秒
            // The bitrate is two bits per pixel per second, e.g. 1280x720 gives 1,843,200.
            encoder = createEncoder(targetFile, videoWidth, videoHeight, 2* videoWidth * videoHeight, frameRate);
            inputSurface = new InputSurface();
            inputSurface.create(encoder.createInputSurface(), videoWidth, videoHeight);
            // The encoder surface must be current before the renderer's surface callbacks, since
            // they create GL objects and size the viewport and framebuffer in that context.
            inputSurface.makeCurrent();
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, videoWidth, videoHeight);

            muxer = new MediaMuxer(targetFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Frame pacing below follows this wall clock, so export takes about as long as
            // real-time playback.
            renderer.playClock.start();
            int i = 0;
            int percent = 0;
            // Ten frames are drawn about 10 ms apart without swapBuffers, so none of them reach
            // the encoder, which has not been started yet.
            while (i++ < 10) {
                renderer.onDrawFrame(null);
                Thread.sleep(10);
            }

            encoder.start();
            i = 0;
            // Busy-waits on the clock: frame i is drawn only once the clock passes
            // i*frameInterval, e.g. at 30 fps frame 3 waits until the clock is past 99 ms.
            while (i < frameNum) {
                long timeMillis = renderer.playClock.getPosition();

                if (timeMillis > i * frameInterval) {
                    renderer.onDrawFrame(null);
                    // The timestamp is the actual clock reading converted to nanoseconds, not
                    // i*frameInterval, so gaps in rendering show up in the timeline.
                    inputSurface.setPresentationTime(timeMillis * 1000000);
                    inputSurface.swapBuffers();
                    drainEncoder();
                    i++;
                    // Reports only when the integer percentage rises, e.g. frame 75 of 150 reports
                    // 50 once.
                    int percent2 = (int)(i * 100 / frameNum);
                    if (percent < percent2) {
                        percent = percent2;
                        callback.onWarning(percent,"export frame num=" + frameNum);
                    }
                }
                // Checked on every pass, including passes that draw nothing, so cancelling ends
                // the wait promptly.
                if (cancelled)
                    break;
            }
            // After end of input, draining continues until the encoder's end flag sets finished,
            // so every encoded frame reaches the muxer.
            encoder.signalEndOfInputStream();
            while (!finished)
                drainEncoder();
            renderer.playClock.pause();

            if (audioPath != null && !cancelled) {
                // Each pass writes the whole audio track again, offset by its duration times the
                // pass index, until the video duration in microseconds is exceeded.
                for (i = 0; i < loopCount; i++) {
                    mergeAudio2(i, this.durationMs * 1000);
                    if (cancelled)
                        break;
                }
            }
            // Both the normal and the cancelled path release the codec resources before the
            // renderer.
            releaseAll();
            renderer.release();
            if (cancelled) {
                // A cancelled export deletes the partial file and reports through onStatus,
                // without calling onFinished.
                FileUtils.deleteFile(targetFile);
                callback.onStatus("export is cancelled");
                return;
            }

            callback.onWarning(100,"export complete!");
            callback.onFinished(true, "export success!");

        } catch (Exception e) {
            // Cleanup errors are swallowed so that onFinished(false) is still delivered with the
            // original exception.
            try {
                releaseAll();
                renderer.release();
            } catch (Exception ignored) {
            }
            callback.onFinished(false, "encodeVideoToMp4(): export exception!" + e.toString());
        }
    }

    /**
     * Adds the first audio track of the given file to the muxer.
     */
    private void addAudioTrack(String audioPath) throws IOException {
        // A null or empty path adds nothing, and only the first track whose MIME starts with
        // "audio/" is used.
        if (audioPath==null||audioPath.length()==0)
            return;
        this.audioExtractor.setDataSource(audioPath);
        for (int i = 0; i < this.audioExtractor.getTrackCount(); i++) {
            MediaFormat mediaFormat = this.audioExtractor.getTrackFormat(i);
            if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                this.audioDurationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                this.audioTrackIndex = i;
                this.muxerAudioTrack = this.muxer.addTrack(mediaFormat);
                // Fixed 64 KiB buffer that mergeAudio2 allocates for each sample read.
                this.bufferSize = 64 * 1024;
                Log2.debug("SGEffectToMp4", "muxer:addTrack()" + mediaFormat.toString());
                break;
            }
        }
    }

    /**
     * Copies the selected audio track's samples into the muxer, shifting each by
     * count*audioDurationUs: with a 3,000,000 us track, pass 2 moves a sample at 500,000 to
     * 6,500,000.
     */
    private void mergeAudio2(int count, long endUs) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        this.audioExtractor.selectTrack(this.audioTrackIndex);
        ByteBuffer allocate = ByteBuffer.allocate(this.bufferSize);
        while (true) {
            int readSampleData = this.audioExtractor.readSampleData(allocate, 0);
            if (readSampleData < 0) {
                break;
            }
            bufferInfo.offset = 0;
            bufferInfo.size = readSampleData;
            bufferInfo.flags = this.audioExtractor.getSampleFlags();
            long sampleTime = this.audioExtractor.getSampleTime();
            bufferInfo.presentationTimeUs = sampleTime + (count * this.audioDurationUs);
            Log2.debug("SGEffectToMp4", "mergeAudio() presentationTimeUs="
                    + bufferInfo.presentationTimeUs);
            this.muxer.writeSampleData(this.muxerAudioTrack, allocate, bufferInfo);
            this.audioExtractor.advance();
            // The sample that passes endUs has already been written before the loop stops.
            if (bufferInfo.presentationTimeUs > endUs)
                break;
        }
        // Rewinds and deselects so that the next pass starts again from the first sample.
        this.audioExtractor.seekTo(0L, 2);
        this.audioExtractor.unselectTrack(this.audioTrackIndex);
    }

    private void drainEncoder() throws SGException, IOException {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            // Waits up to 1000 microseconds; any negative result ends this drain, so the caller
            // simply calls again after the next frame.
            int dequeueOutputBuffer = this.encoder.dequeueOutputBuffer(bufferInfo, 1000);
            // The format-report branch runs once, adding the video track, then the audio track,
            // and only then starting the muxer, because tracks cannot be added after start.
            if (dequeueOutputBuffer == -2) {
                if (this.formatChanged)
                    throw new SGException("SGEffectToMp4outPutFrame(): format changed twice");
                MediaFormat outputFormat = this.encoder.getOutputFormat();
                this.muxerVideoTrack = this.muxer.addTrack(outputFormat);
                addAudioTrack(this.audioPath);
                this.muxer.start();
                this.formatChanged = true;
            }
            if (dequeueOutputBuffer < 0) {
                return;
            }
            boolean render = false;
            // Zero-size buffers are handed back without being written.
            if (bufferInfo.size > 0) {
                ByteBuffer outputBuffer = this.encoder.getOutputBuffer(dequeueOutputBuffer);
                ((Buffer) outputBuffer).position(bufferInfo.offset);
                ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);
                this.muxer.writeSampleData(this.muxerVideoTrack, outputBuffer, bufferInfo);
                render = true;
            }
            this.encoder.releaseOutputBuffer(dequeueOutputBuffer, render);
            // The end flag marks the last output, so finished is set and draining stops.
            if ((bufferInfo.flags & 4) != 0) {
                Log2.debug("SGEffectToMp4", ":outputFrame(): get end flag");
                this.finished = true;
                return;
            }
        }
    }

    private MediaCodec createEncoder(String targetFile, int videoWidth, int videoHeight,
                                     int bitrate, int frameRate) throws IOException {
        int width = videoWidth;
        // Odd dimensions are rounded down to even, e.g. 1081 becomes 1080.
        if ((width & 0x0001) == 1)
            width = videoWidth - 1;
        int height = videoHeight;
        if ((height & 0x0001) == 1)
            height = videoHeight - 1;
        MediaFormat volFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // The surface colour format makes the encoder take its frames from createInputSurface
        // rather than from byte buffers.
        volFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        volFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        volFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        // A key frame is requested every 10 seconds.
        volFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(volFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return encoder;
    }

    /**
     * Each resource is nulled after release, so a second call, as from doExport's catch, skips
     * what is already freed.
     */
    private void releaseAll() {
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            // The muxer is stopped only if it was started, since stopping an unstarted muxer
            // throws.
            if (formatChanged)
                muxer.stop();
            muxer.release();
            muxer = null;
        }
    }

    /**
     * Stops export.
     * 将正在执行导出操作立即停止
     */
    public void cancel() {
        // The flag is volatile so the export thread sees it without locking.
        this.cancelled = true;
    }

    public void encodeInBackground(final String sourceFile, final String targetFile, final SaveCallback callback){
        // Each call starts its own thread, and all callback methods run on that thread.
        new Thread() {
            @Override
            public void run() {
               doExport(sourceFile, targetFile, callback);
            }
        }.start();
    }
}
