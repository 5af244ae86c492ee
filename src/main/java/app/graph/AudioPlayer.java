/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec and streams 16-bit
 * PCM to an AudioTrack on its own thread, paced against the owner's play clock. start() must come
 * first: it stores the owner, opens the extractor, decoder and track, builds the FrameTimer from
 * beginTime, the track duration and the cycle count, then starts the thread. The thread feeds
 * compressed samples, drains decoded PCM only while the clock is ahead of the timer, and rewinds
 * to 0 at end of stream until the timer reports its last frame. Seek requests from other threads
 * pass through a synchronized field; stop() sets a volatile flag, joins the thread and then frees
 * the media objects.
 */
package app.graph;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.norratec.sggl.core.SGException;

import java.nio.ByteBuffer;

import media.render.FrameTimer;
import media.render.Log2;
import media.render.VideoRenderer;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayer{
    /**
     * Start time and cycle count go into the FrameTimer built in start(); they are also the
     * persisted JSON fields.
     */
    public long beginTime=0;
    public int numberCycles=1;
    public String audioFileName;
    /**
     * Read only once, when the play thread begins; setting it later does not stop a running
     * thread.
     */
    public boolean stopped=false;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private AudioTrack audioTrack;
    private VideoRenderer owner=null;
    int sampleRate=0;
    int channelCount=0;
    long durationMs=0;

    private  boolean inputEnded=false;
    private  boolean outputEnded=false;
    /**
     * -1 means no pending seek; any other value is a time consumed once by the play thread.
     */
    private long seekTarget=-1;

    private FrameTimer playState=null;
    /**
     * Volatile so the play thread sees the flag set by stop() on another thread without locking.
     */
    private volatile boolean stopRequested = false;

    /**
     * A Java Thread can be started only once, so start() can be called at most once per instance.
     */
    public Thread playThread=new Thread(){
        @Override
        public void run(){
            try{
                if(stopped)return ;
                // Without a play clock the thread returns at once and nothing is ever decoded.
                if(owner.playClock==null)return;
                while(true) {
                    if(isStopRequested()==true)return ;
                    // An interrupt ends the loop quietly; only the stop flag or an interrupt ends
                    // playback.
                    if(Thread.interrupted())break;
                    if (owner.playClock.getState() != 1) {
                        Thread.sleep(10);
                    }
                    else {
                        if(!isInputEnded()) {
                            feedInput();
                        }
                        if(!isOutputEnded()){
                            // PCM is written only while the clock position is past the timer's
                            // current time; otherwise the thread sleeps 10 ms, so decoding cannot
                            // run far ahead of the clock.
                            if(getOwner().playClock.getPosition()>getPlayState().getCurrentTime()) {
                                drainOutput();
                            }
                            else Thread.sleep(10);
                        }
                        else{
                            // At end of stream, if the timer has more cycles, it moves to the next
                            // frame index with offset 0 and the decoder is rewound to the start to
                            // play again.
                            if(!getPlayState().isLastFrame()){
                                getPlayState().frameIndex++;
                                getPlayState().frameOffset=0;
                                seekTo(0);
                            }
                            else Thread.sleep(10);
                        }
                    }
                    // -1 means no pending seek; it is reset when the target is taken.
                    long target = takeSeekTarget();
                    // The timer is moved first and the decoder then seeks to the timer's
                    // frameOffset, so the decoder follows the offset the timer computed rather
                    // than the raw target.
                    if (target != -1) {
                        getPlayState().seekTo(target);
                        seekTo(getPlayState().frameOffset);
                    }
                }
            }
            catch (InterruptedException e){
                Log2.error("SGAudioPlayer"," thread interrupted！");
            }
            catch (Exception e) {
                Log2.error("SGAudioPlayer","thread.run() 执行异常！" + e.toString());
            }
        }
    };

    private boolean isOutputEnded(){
        return this.outputEnded;
    }

    private boolean isInputEnded(){
        return this.inputEnded;
    }

    private VideoRenderer getOwner(){
        return this.owner;
    }

    /**
     * Read and reset happen under the same lock as setSeekTarget, so a target set between the two
     * steps cannot be lost.
     */
    private synchronized long takeSeekTarget() {
        long target = seekTarget;
        seekTarget = -1;
        return target;
    }

    private boolean isStopRequested(){
        return this.stopRequested;
    }

    private FrameTimer getPlayState(){
        return playState;
    }

    private void seekTo(long target){
        this.seekDecoder(target);
    }

    private void feedInput(){
        this.queueInputBuffer();
    }

    private void drainOutput(){
        this.writeOutputBuffer();
    }

    /**
     * The flush drops every queued input and output buffer before the extractor moves; resetting
     * both flags lets the loop resume feeding and draining. The offset is in ms and the extractor
     * takes µs, so 1500 ms seeks to 1,500,000 µs at the closest sync sample.
     */
    private void seekDecoder(long timeOffset){
        codec.flush();
        this.inputEnded=false;
        this.outputEnded=false;
        extractor.seekTo(timeOffset*1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }


    /**
     * Each object is stopped if possible, released and set to null, so a second call does nothing;
     * a failing stop() is printed and the release still runs.
     */
    private void releaseResources(){
        if (codec != null) {
            try{
                codec.stop();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            codec.release();
            codec=null;
        }
        if (extractor != null) {
            extractor.release();
            extractor=null;
        }
        if(audioTrack!=null){
            try{
                audioTrack.stop();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            audioTrack.release();
            audioTrack=null;
        }
    }

    /*
   初始化解码器
    */
    private void initDecoder2() throws SGException{
        // Only the first track whose MIME type starts with "audio/" is used. If none matches, no
        // decoder or track is created and no exception is thrown.
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(this.owner.getEngine().getBasePath()+this.audioFileName);

            int trackIndex = -1;
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    trackIndex = i;
                    extractor.selectTrack(trackIndex);
                    // 获取音频流信息（这些参数非常重要）
                    sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channelCount=format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // The format gives µs; e.g. 3,500,000 µs becomes 3500 ms for the FrameTimer.
                    durationMs=format.getLong(MediaFormat.KEY_DURATION)/1000;
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    // 配置 AudioTrack（用于直接播放PCM）
                    int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO; // 声道
                    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;   // 16位采样
                    int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                    audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            sampleRate,
                            channelConfig,
                            audioFormat,
                            bufferSize,
                            AudioTrack.MODE_STREAM // 流模式
                    );
                    audioTrack.play();
                    break;

                }
            }
        }
        catch (Exception ex) {
            throw new SGException("SGAudioPlayer:initDecoder() exception!" + ex.toString());
        }
    }

    /*
  进队列
   */
    private  void queueInputBuffer(){
        // Waits at most 1000 µs for a free input buffer; if none is free it returns and the loop
        // tries again on the next pass.
        int inputBufferIndex = codec.dequeueInputBuffer(1000);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
            inputBuffer.clear();
            // readSampleData returns a negative size once the track has no more samples.
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            if (sampleSize >= 0) {
                // 将编码数据传入解码器
                long ts=extractor.getSampleTime();
                codec.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        sampleSize,
                        extractor.getSampleTime(),
                        extractor.getSampleFlags()
                );
                // Advance only after the sample has been queued, so each sample is sent once.
                extractor.advance();
            } else {
                // 编码数据读取完毕
                codec.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        0,
                        0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM
                );
                inputEnded=true;
              }
        }
    }

    /**
     * Missing keys give beginTime 0, one cycle and an empty file name.
     */
    public static AudioPlayer fromJson(JSONObject object) {
        AudioPlayer ap = new AudioPlayer();
        ap.beginTime = object.optLong("beginTime", 0);
        ap.numberCycles = object.optInt("numberCycles", 1);
        ap.audioFileName = object.optString("audioFileName", "");
        return ap;
    }

    private void writeOutputBuffer(){
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Negative indices (no buffer ready yet, or a format or buffer change) are ignored; the
        // loop just calls again.
        int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
        if (outputBufferIndex >= 0) {
            if (bufferInfo.size > 0) {
                // The timer's offset tracks the decoded position in ms; e.g. a presentation time
                // of 2,048,000 µs sets frameOffset to 2048.
                playState.frameOffset=bufferInfo.presentationTimeUs/1000;
                // 获取PCM数据并写入 AudioTrack
                ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                byte[] pcmData = new byte[bufferInfo.size];
                outputBuffer.get(pcmData);
                outputBuffer.clear();
                audioTrack.write(pcmData, 0, bufferInfo.size);
            }
            // The buffer is handed back without rendering, since no output surface was configured.
            codec.releaseOutputBuffer(outputBufferIndex, false);
            // 检查是否结束
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log2.info("SGAudioPlayer",":outputFrame(): get end flag");
                outputEnded=true;
            }
        }
    }

    /**
     * Join is retried if this thread is interrupted while waiting, and the interrupt status is
     * restored afterwards. Resources are released only after the play thread has ended, so it can
     * no longer be using the codec; if the thread never started, release happens at once.
     */
    public void stop(){
        stopRequested = true;
        boolean interrupted = false;
        while (playThread != null && playThread.isAlive()) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        releaseResources();
    }

    /**
     * The owner must be set before initDecoder2, which reads the base path through it, and the
     * duration must be known before the FrameTimer is built.
     */
    public void start(VideoRenderer owner)throws SGException{
        this.owner=owner;
        this.initDecoder2();
        this.playState=new FrameTimer(this.beginTime,this.durationMs,this.numberCycles);
        inputEnded=false;
        outputEnded=false;
        seekTarget=-1;
        playThread.start();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("beginTime", beginTime);
        object.put("numberCycles", numberCycles);
        object.put("audioFileName", audioFileName);
        return object;
    }

    /**
     * Later calls overwrite a target the play thread has not yet taken; only the latest one is
     * used.
     */
    public synchronized void setSeekTarget(long timeStamp){
        this.seekTarget=timeStamp;
    }
}
