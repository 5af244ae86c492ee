/*
 * Runs blur rendering on its own HandlerThread and reports the results on the main thread. The
 * worker thread handles three message types: 1 requests a render, 3 performs it, and 2 tears
 * everything down. A type 1 message creates the BlurFilter on first use and schedules a type 3
 * message, with a 600 ms delay when useDelay is set. The type 3 handler renders all or part of the
 * image and posts NotifyRunnable through mainHandler2 to the RenderCallback. The constructor
 * starts the thread, start2 queues a render, and stop queues teardown behind any message already
 * running.
 */
package app.blur;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.miribex.blurimage.selfgpu.BlurRenderType;

class BlurWorker {
    ImageRenderer host;
    /**
     * Read on the worker thread when a render runs, so setBitmaps affects only renders that run
     * after it.
     */
    Bitmap source;
    Bitmap blurred;
    HandlerThread thread;
    Handler workHandler;
    Handler mainHandler2 = new Handler(Looper.getMainLooper());
    BlurFilterController.RenderCallback listener2;
    /**
     * Volatile because it is set by callers and read on the worker thread when a type 1 message is
     * handled.
     */
    volatile boolean useDelay = false;
    private volatile BlurRenderType renderType;
    /**
     * 0 asks for a full render and 2 for a partial one; the value is copied into arg1 when a
     * request is queued.
     */
    private int renderPart = 0;

    public BlurWorker(ImageRenderer renderer, Bitmap source, Bitmap blurred) {
        this.host = renderer;
        this.renderType = BlurRenderType.ALL;
        this.source = source;
        this.blurred = blurred;
        this.thread = new HandlerThread("handlerThread");
        this.thread.start();
        this.workHandler = new BlurHandler(this, this.thread.getLooper());
    }

    final void clearListener() {
        this.listener2 = null;
    }

    // keepPending == false drops any render request that has not been handled yet
    private void requestBlur(boolean keepPending) {
        if (!keepPending) {
            if (this.listener2 != null) {
                this.listener2.onReady();
            }

            this.workHandler.removeMessages(1);
        } else if (this.listener2 != null) {
            this.listener2.onReady();
        }

        // The part is captured now, so a later setRenderType does not change a request that is
        // already queued.
        int part = this.renderPart;
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = part;
        this.workHandler.sendMessage(message);
    }

    public void setBitmaps(Bitmap source, Bitmap blurred) {
        this.source = source;
        this.blurred = blurred;
    }

    /**
     * Only PART2 and ALL change renderPart; any other type leaves the previous value in place.
     */
    public void setRenderType(BlurRenderType type) {
        switch (type) {
            case PART2:
                this.renderPart = 2;
                break;
            case ALL:
                this.renderPart = 0;
        }

    }

    /**
     * Pending requests and renders are removed, and teardown is queued behind whatever message is
     * being handled at the moment.
     */
    public void stop() {
        this.workHandler.removeMessages(1);
        this.workHandler.removeMessages(3);
        this.workHandler.sendEmptyMessage(2);
    }

    /**
     * Also removes a queued teardown, so after this call the thread keeps running until stop is
     * called again.
     */
    public void cancelPending() {
        if (this.workHandler != null) {
            this.workHandler.removeMessages(1);
            this.workHandler.removeMessages(2);
            this.workHandler.removeMessages(3);
        }

    }

    public void start2() {
        this.requestBlur(false);
    }

    public void setUseDelay(boolean useDelay) {
        this.useDelay = useDelay;
    }

    public void setListener(BlurFilterController.RenderCallback listener) {
        this.listener2 = listener;
    }

    class BlurHandler extends Handler {
        final BlurWorker worker;
        BlurFilter filter;

        BlurHandler(BlurWorker worker, Looper looper) {
            super(looper);
            this.worker = worker;
        }

        /**
         * Releases the host's filter, then the host texture, then this handler's own filter.
         */
        private void onFinish() {
            if (worker.host.getFilter() != null) {
                worker.host.getFilter().destroy();
            }

            if (worker.host != null) {
                worker.host.deleteTexture();
            }

            if (this.filter != null) {
                this.filter.destroy();
            }

        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The filter is created once, from the first source's size; later setBitmaps
                    // calls do not resize it.
                    if (this.filter == null) {
                        this.filter = new BlurFilter(this.worker.source.getWidth(), this.worker.source.getHeight());
                        this.filter.setRenderer(this.worker.host);
                    }

                    Message renderMessage = Message.obtain();
                    renderMessage.what = 3;
                    renderMessage.arg1 = message.arg1;
                    this.worker.workHandler.sendMessageDelayed(renderMessage, this.worker.useDelay ? 600L : 0L);
                    break;
                case 2:
                    this.worker.workHandler.removeMessages(3);
                    this.onFinish();
                    this.worker.clearListener();
                    // quitSafely lets messages that are already due finish and then ends the
                    // looper, so no work runs on this thread afterwards.
                    this.worker.thread.quitSafely();
                    break;
                case 3:
                    int part = message.arg1;
                    boolean renderAll;
                    // arg1 0 selects a full render; any other value, such as 2, selects a partial
                    // render.
                    if (part == 0) {
                        renderAll = true;
                    } else {
                        renderAll = false;
                    }

                    if (renderAll) {
                        // A full render draws through the callback: the source when the renderer
                        // is ready and the blurred bitmap when it is released.
                        this.filter.setRendererListener(new BlurResultCallback(this));
                        this.filter.renderAll();
                    } else {
                        this.filter.renderPart();
                        // A partial render draws straight into the blurred bitmap with no
                        // callback.
                        this.filter.drawBitmap(this.worker.blurred);
                    }

                    // The result is reported on the main thread, whichever render path ran.
                    this.worker.mainHandler2.post(new NotifyRunnable(this, renderAll));
            }

        }

        class BlurResultCallback implements ImageRenderer.RendererListener {
            final BlurHandler handler;

            BlurResultCallback(BlurHandler handler) {
                this.handler = handler;
            }

            @Override
            public void onRendererReady() {
                this.handler.filter.drawBitmap(this.handler.worker.source);
            }

            @Override
            public void onRendererReleased() {
                this.handler.filter.drawBitmap(this.handler.worker.blurred);
            }
        }

        class NotifyRunnable implements Runnable {
            final BlurHandler handler;
            final boolean useFilter;

            NotifyRunnable(BlurHandler handler, boolean useFilter) {
                this.handler = handler;
                this.useFilter = useFilter;
            }

            @Override
            public void run() {
                // The listener is checked when the runnable runs on the main thread, so a listener
                // cleared by teardown in the meantime receives nothing.
                if (this.handler.worker.listener2 != null) {
                    if (this.useFilter) {
                        // A full render reports both bitmaps; a partial render reports only the
                        // blurred one through onImageChanged.
                        this.handler.worker.listener2.onImagesChanged(this.handler.worker.source, this.handler.worker.blurred);
                    } else {
                        this.handler.worker.listener2.onImageChanged(this.handler.worker.blurred);
                    }
                }

            }
        }
    }


}
