/*
 * Maps a time to a frame position: frameIndex counts whole frameDuration steps from startTime and
 * frameOffset holds the rest. seekTo clamps times outside [startTime, getEndTime()) to the first
 * or last frame.
 */
package media.render;

public class FrameTimer
{
     public long startTime;
     public long frameDuration;
     public long frameCount;
     public long frameIndex =0;
    public long frameOffset =0;

    public FrameTimer(long startTime, long frameDuration, int frameCount) {
        this.startTime = startTime;
        this.frameDuration = frameDuration;
        this.frameCount = frameCount;
    }

    public long getCurrentTime() {
        return startTime + frameIndex * frameDuration + frameOffset;
    }

    public long getEndTime() {
        return startTime + frameCount * frameDuration;
    }

    public boolean isLastFrame() {
        return frameIndex == frameCount - 1;
    }

    public void seekTo(long time) {
        if (time < startTime) {
            frameIndex = 0;
            frameOffset = 0;
        } else if (time >= getEndTime()) {
            frameIndex = frameCount - 1;
            frameOffset = frameDuration;
        }
        else {
            time-=startTime;
            // For example, start 1000, duration 40 and time 1130 give 130/40, which is index 3
            // with offset 10.
            frameIndex = time / frameDuration;
            frameOffset = time % frameDuration;
        }
    }
}
