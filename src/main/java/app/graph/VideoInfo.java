/*
 * Reads the first video track's format from a MediaExtractor and derives the values playback
 * needs: track index, MIME type, frame rate, duration in milliseconds and a display size that
 * allows for rotation. It throws SGException when the extractor is null or has no video track.
 */
package app.graph;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.norratec.sggl.core.SGException;

public class VideoInfo {

    public MediaFormat format = null; // 一些视频信息可以从格式类中取得
    public int videoTrack = -1;// 视频轨索引
    public int frameRate = -1;// 帧率
    public long durationMs = -1; // 时长（毫秒）
    public int width = -1, height = -1;// 视频宽高
    public String mime = ""; // 类型

    public VideoInfo(MediaExtractor extractor) throws SGException
    {
        if (extractor == null)
            throw new SGException("SGVideoInfo:SGVideoInfo() extractor == null");

        int index = -1;
        int count = extractor.getTrackCount();
        for (index = 0; index < count; ++index)
        {
            MediaFormat format = extractor.getTrackFormat(index);
            // The field keeps the last format inspected, which after the break is the chosen video
            // track's.
            this.format = format;
            mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video"))
            {
                videoTrack = index;
                break;
            }
        }

        if (videoTrack == -1)
            throw new SGException("SGVideoInfo:SGVideoInfo() trackIndex == -1;can't find video track!");

        // 取帧率
        frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
        // A missing or zero frame rate falls back to 24.
        frameRate = (frameRate == 0 ? 24 : frameRate);
        // 取时长
        long durationUs = format.getLong(MediaFormat.KEY_DURATION);
        // Converted from microseconds; for example, 10,500,000 becomes 10500.
        durationMs = durationUs / 1000;

        //获取视频宽高
        int angle;
        // getInteger throws ClassCastException when rotation is stored as a string, which is then
        // parsed, and NullPointerException when the key is missing, which counts as 0.
        try {
            // rotation可能缺失或为String类型
            angle = format.getInteger(MediaFormat.KEY_ROTATION);
        }
        catch (ClassCastException e) {
            angle = Integer.valueOf(format.getString(MediaFormat.KEY_ROTATION));
        }
        catch (NullPointerException e) {
            angle = 0;
        }
        // For 90 or 270 degrees the stored dimensions are swapped, so a 1920x1080 stream rotated
        // 90 reports width 1080 and height 1920.
        if (angle == 90 || angle == 270){
            height = format.getInteger(MediaFormat.KEY_WIDTH);
            width = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
        else{
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

    }

}
