/*
 * Keeps a wall-clock playback position in milliseconds with states 0 (not started), 1 (running), 2
 * (paused) and 3 (ended). While running, position holds time accumulated before startTime and
 * getPosition adds the elapsed wall time; pause folds that time into position. seekTo updates the
 * renderer's graph under the renderer's engine lock and then takes its own lock. The renderer
 * field must be set before getDuration, checkEnd or seekTo.
 */
package media.render;

import app.graph.GlobalGraph;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlaybackClock {
    private Lock lock = new ReentrantLock();
    boolean looping = true;
    long position = 0L;
    VideoRenderer renderer;
    long seekOffset = 0L;
    int state = 0;
    long startTime = 0L;


    public long getDuration() {
        GlobalGraph engine = renderer.getEngine();
        return engine.exporterConfig.durationMillis;
    }

    public long getPosition() {
        lock.lock();

        long l;
        if (this.state == 1)
            l = System.currentTimeMillis() + position - startTime ;
        else l = position;

        lock.unlock();
        return l;
    }

    public int getState() {
        return state;
    }

    public void pause() {
        lock.lock();
        if (this.state == 1) {
          this.state = 2;
            // Freezes the position: running from 10000 with position 2000, a pause at 10500 stores
            // 2500.
            position = (System.currentTimeMillis() - startTime + position);
        }

        lock.unlock();
    }

    public void checkEnd() {
        long l = getDuration();
        // A duration of zero or less never ends playback; otherwise the clock either loops back to
        // 0 or pauses and then marks itself ended.
        if ((l > 0L) && (this.getPosition() > l)) {
            if (this.looping)
                this.seekTo(0L);
            else {
                this.pause();
                this.state = 3;
            }
        }
    }

    public void resume() {
        // Resuming from pause resets startTime so the paused interval is not counted; state 0 is
        // left unchanged, so start must be used first.
        if (this.state == 2) {
            lock.lock();
            this.state = 1;
            this.startTime = System.currentTimeMillis();
            lock.unlock();
            return;
        }
        if (this.state == 3) {
            this.seekTo(0L);
            this.state = 1;
            return;
        }
    }

    public void seekTo(long time) {
        boolean engineLocked = false;
        boolean clockLocked = false;
        try {
            // The engine lock is always taken before the clock lock; if the graph update throws,
            // the position is left unchanged.
            GlobalGraph engine = renderer.lockEngine();
            engineLocked = true;
            engine.update(time);
            lock.lock();
            clockLocked = true;
            position = time;
            startTime = System.currentTimeMillis();
        } catch (Exception exception) {
            Log2.error("SGPlayerManager", "seeKTo执行异常！ " + exception.toString());
            return;
        } finally {
            if (engineLocked)
                renderer.unlockEngine();
            if (clockLocked)
                this.lock.unlock();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        lock.lock();
        // Only a clock that has never started is reset, so repeated start calls do not rewind it.
        if (this.state == 0) {
            this.state = 1;
            this.startTime = System.currentTimeMillis();
            this.position = 0L;
        }
        lock.unlock();
    }
}
