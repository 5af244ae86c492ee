/*
 * OpenGL ES 2 view that hosts a VideoRenderer and exposes its scene graph to the app. Effect
 * graphs are loaded and saved on background threads, and the results come back through
 * SaveCallback. A touch press selects a node by hit-test, and one- or two-finger moves then
 * translate it or map it to the finger positions. Every read or write of the renderer's graph is
 * wrapped in lockEngine and unlockEngine, usually with the unlock in a finally block, so the
 * render thread and these callers do not touch the graph at the same time.
 */
package com.norratec.sggl.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.graph.GlobalGraph;
import app.graph.GraphNode;
import app.graph.ImageNode;

import media.render.Log2;
import media.render.PlaybackClock;
import media.render.SaveCallback;
import media.render.TaskQueue;
import media.render.VideoRenderer;

public class SGGLView extends GLSurfaceView {
    /**
     * Copied into Matrix3.TAG by each constructor, so it has to be set before a view is created to
     * take effect for it.
     */
    public static String rootPath = "";
    public interface TouchListener {
    }

    public static int getDefaultMode() {
        return 3;
    }

    /**
     * Selects the touch handler in onTouchEvent: 0 goes to the idle handler, 1 to press and drag
     * editing, 2 to the multi handler, and any other value ignores touches.
     */
    public int touchMode = 1;
    public void setTouchListener(TouchListener touchListener) {
    }

    public VideoRenderer renderer;
    private void init2(Context context) {
        Log2.info("SGGLView", "init()");
        // GLSurfaceView requires the context client version to be set before setRenderer.
        setEGLContextClientVersion(2);
        Matrix3.TAG = rootPath;
        renderer = new VideoRenderer(context);
        setRenderer(renderer);
    }

    public SGGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context);
    }

    public SGGLView(Context context) {
        super(context);
        init2(context);
    }

    /**
     * Selection and transform editing. Screen points are mapped through inverse matrices, so the
     * gesture math is done in the selected node's own space.
     */
    private void handleTouchEvent(MotionEvent event) {
        int count  = event.getPointerCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Point2 startPoint = new Point2(event.getX(0), event.getY(0));
                // Inverting the view-projection matrix takes the screen press point into scene
                // coordinates for the hit-test.
                Matrix3 toScene = renderer.scene.getViewProjectionMatrix().invert();
                Point2 hitPoint = toScene.transform(startPoint);
                GraphNode global = renderer.lockEngine();
                // The hit node becomes the edit target for later moves; a miss or an empty engine
                // clears it, and moves are then ignored.
                renderer.output = global != null ? global.hitTest(hitPoint) : null;
                if (renderer.output != null && renderer.output.animation != null) {
                    // An animated node is rewound and paused, and its animation state is applied,
                    // so the edit starts from its first-frame pose.
                    getPlayManager().seekTo(0L);
                    getPlayManager().pause();
                    renderer.output.animation.applyTo(renderer.output);
                }
                renderer.unlockEngine();
            }
            break;
            // Lifting the finger clears the gesture baseline, so the next move starts a new one
            // instead of continuing from stale start points.
            case MotionEvent.ACTION_UP:
                startTransform = null;
                startPoint1 = null;
                startPoint2 = null;
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (renderer.output == null) break;
                // Each time the pointer count changes, touchState differs and the baseline is
                // recaptured. This stops a jump when going from one finger to two or back.
                if (count == 2) {
                    if (touchState != 2) {
                        // we have just detected the 2nd point
                        startTransform = renderer.output.matrix;
                        Matrix3 sceneTransform = renderer.scene.getViewProjectionMatrix();
                        // The inverse of world times scene maps screen points into the node's
                        // local space; it is kept as baseTransform so all later points in this
                        // gesture use the same mapping.
                        Matrix3 inverseAll = renderer.output.getWorldMatrix().multiply(sceneTransform).invert();
                        Point2 point1 = new Point2(event.getX(0), event.getY(0));
                        Point2 point2 = new Point2(event.getX(1), event.getY(1));
                        startPoint1 = inverseAll.transform(point1);
                        startPoint2 = inverseAll.transform(point2);
                        baseTransform = inverseAll;
                        touchState = 2;
                    } else {
                        Point2 point1 = new Point2(event.getX(0), event.getY(0));
                        Point2 point2 = new Point2(event.getX(1), event.getY(1));
                        Point2 newPoint1 = baseTransform.transform(point1);
                        Point2 newPoint2 = baseTransform.transform(point2);
                        // Builds the transform that carries the two start points onto the two
                        // current points, and applies it on top of the matrix captured at gesture
                        // start. Composing from startTransform each time, rather than from the
                        // current matrix, keeps changes from accumulating.
                        Matrix3 addition = Matrix3.fromPointMapping(startPoint1, startPoint2,
                                newPoint1, newPoint2);
                        renderer.lockEngine();
                        renderer.output.matrix = addition.multiply(startTransform);
                        renderer.unlockEngine();
                    }
                }
                if (count == 1) {
                    if (touchState != 1) {
                        // we have just detected dragging
                        startTransform = renderer.output.matrix;
                        Matrix3 sceneTransform = renderer.scene.getViewProjectionMatrix();
                        Matrix3 inverseAll = renderer.output.getWorldMatrix().multiply(sceneTransform).invert();
                        Point2 point1 = new Point2(event.getX(0), event.getY(0));
                        startPoint1 = inverseAll.transform(point1);
                        baseTransform = inverseAll;
                        touchState = 1;
                    } else {
                        Point2 point1 = new Point2(event.getX(0), event.getY(0));
                        // The drag delta is measured in the node's local space. For example, start
                        // (10,10) and current (15,12) give a translation of (5,2) applied before
                        // startTransform.
                        point1 = baseTransform.transform(point1);
                        point1 = point1.subtract(startPoint1);
                        Matrix3 translation = Matrix3.translation(point1.x, point1.y);
                        renderer.lockEngine();
                        renderer.output.matrix = translation.multiply(startTransform);
                        renderer.unlockEngine();
                    }
                }
                break;
        }

    }

    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a two-finger gesture, set once its baseline
     * has been captured.
     */
    int touchState = 0;

    Matrix3 startTransform = null;
    Matrix3 baseTransform = null;
    Point2 startPoint1 = null;
    Point2 startPoint2 = null;



    private void handleTouchIdle(MotionEvent event) {

    }
    private void handleTouchMulti(MotionEvent event) {

    }

    /**
     * Matches direct children only, ignoring case, and returns the first match.
     */
    private GraphNode findChildByName(GraphNode parent, String name) {
        int count = parent.getChildCount();
        if (count == 0) return null;
        for (int i=0; i<count; i++) {
            GraphNode child = parent.getChild(i);
            if (child.name.equalsIgnoreCase(name)) return child;
        }
        return null;
    }

    /**
     * Walks a ">"-separated path from the root. names[0] stands for the root and is skipped, so
     * "root>layer>title" looks up child "layer" of global and then child "title" of that. It
     * returns null as soon as a step has no match; a path with no ">" returns global itself.
     */
    public GraphNode findByPath(GlobalGraph global, String findPath) {
        GraphNode current = global;
        String[] names = findPath.split(">");
        for (int i=1; i<names.length; i++) {
            String name = names[i];
            current = findChildByName(current, name);
            if (current == null) return null;
        }
        return current;
    }
    /**
     * Pairs entries by index: imgPaths[i] is set as the image file of the node at path
     * textLayers[i]. textLayers needs at least as many entries as imgPaths. A node that is not
     * found is skipped, and a found node that is not an ImageNode throws ClassCastException.
     */
    private void applyTexts(GlobalGraph global, List<String> imgPaths, List<String> textLayers) {
        for (int i=0; i<imgPaths.size(); i++) {
            String path = textLayers.get(i);
            ImageNode img = (ImageNode) findByPath(global, path);
            if (img != null) {
                String file = imgPaths.get(i);
                img.setImageFileName(file);
            }
        }
    }



    /**
     * True only when an engine with exporter config is loaded and its duration is above zero;
     * image-only content leaves it false.
     */
    public boolean hasTimeline(){
        GlobalGraph global = renderer.lockEngine();
        boolean has = false;
        if (global != null && global.exporterConfig != null) {
            has = global.exporterConfig.durationMillis > 0;
        }
        renderer.unlockEngine();
        return has;
    }

    /**
     * Reports an error instead of returning null or an empty path; the two checks throw
     * SGException for a missing engine and for an empty base path.
     */
    public String getEffectPath() throws SGException {
        GlobalGraph global = renderer.getEngine();
        if (global == null) throw new SGException("SGGLView:getEffectPath() exception! [global == null]");
        if (global.getBasePath().length() == 0) throw new SGException("SGGLView:getEffectPath() exception! [globalGraph.getEffectRoot().length() == 0]");
        return renderer.getEngine().getBasePath();
    }
    public String getJosnFileName() {
        return renderer.getEngine().getRelativePath();
    }
    public TaskQueue getModelList() {
        return renderer.taskQueue;
    }

    public PlaybackClock getPlayManager() {
        return renderer.playClock;
    }

    /**
     * The unlock is in finally, so the lock is released even when the graph release throws.
     */
    public void release() throws SGException {
        try {
            GlobalGraph global = renderer.lockEngine();
            if (global != null) {
                global.release();
            }
        } finally {
            renderer.unlockEngine();
        }
    }

    /**
     * On a new thread, it holds the engine lock while clearing queued renderer tasks, loading the
     * graph from path, preparing it and applying the image paths. Any exception is turned into a
     * false result with its text, and the callback runs after the unlock on that same background
     * thread, so it must not touch UI views directly.
     */
    public void loadAsync(String path, List<String> imgList,
                          List<String> textLayers, SaveCallback callback) {
        new Thread() {
            @Override
            public void run() {
                String info = null;
                boolean ret = false;
                try {
                    renderer.lockEngine();
                    renderer.taskQueue.clear();
                    GlobalGraph global = GlobalGraph.load(path);
                    global.prepare(renderer);
                    SGGLView.applyTextsToView(SGGLView.this, global, imgList, textLayers);
                    info = "load success!";
                    ret = true;
                } catch (SGException exception) {
                    info = "SGGLViewloadAsyn()" + exception.toString();
                } catch (Exception e) {
                    info = "SGGLViewloadAsyn()" + e.toString();
                } finally {
                    renderer.unlockEngine();
                }
                if (callback!= null ) callback.onFinished(ret, info);
            }
        }.start();

    }

    /**
     * Static bridge that lets the anonymous thread in loadAsync reach the private applyTexts.
     */
    static void applyTextsToView(SGGLView view, GlobalGraph global, List<String > imgList,
                                 List<String> textLayers) {
        view.applyTexts(global, imgList, textLayers);
    }


    /**
     * Loads and prepares the graph at path under the engine lock, without image substitution. Only
     * SGException is caught, and the callback runs on the background thread after the unlock.
     */
    public void loadEffectAsync(final String path, final SaveCallback callback) {
        new Thread() {
            @Override
            public void run() {
                String info = null;
                boolean ret = false;
                try {
                    renderer.lockEngine();
                    renderer.taskQueue.clear();
                    GraphNode global = GlobalGraph.load(path);
                    global.prepare(renderer);
                    global.name = "haha";

                    info = "load success!";
                    ret = true;
                } catch (SGException exception) {
                    info = "SGGLViewloadAsyn()" + exception.toString();
                } finally {
                    renderer.unlockEngine();
                }
                if (callback!= null ) callback.onFinished(ret, info);
            }
        }.start();

    }

    /**
     * Refits the scene camera to the current graph under the lock; when there is no scene yet,
     * nothing happens.
     */
    public void renderOnce() {
        try {
            GlobalGraph global = renderer.lockEngine();
            if (renderer.scene != null) renderer.scene.fitToTarget(global);
        } finally {
            renderer.unlockEngine();
        }
    }

    public void saveBitmap(String fileName, Bitmap.CompressFormat format, int quality, SaveCallback callback) {
        renderer.requestSnapshot(fileName, format, quality, callback);
    }


    /**
     * Releases the renderer before the view detaches. super is called in finally, so detaching
     * goes ahead even if the release fails.
     */
    @Override
    public void onDetachedFromWindow() {
        try {
            renderer.release();
            Log2.info("SGGLView", "onDetachedFromWindow():finish()");
        } catch (SGException e) {
            Log2.error("SGGLView", ":onDetachedFromWindow():render.finish():" + e.toString());
        } finally {
            super.onDetachedFromWindow();
        }

    }

    /**
     * The callback must be non-null. It reports failure when saving threw, and errors are
     * also logged.
     */
    public void     saveJsonAsync(final String path, final SaveCallback callback){
        // Before saving, an unset effect rect is filled with the graph's current bounds when the
        // graph has children, so the saved file records the visible area.
        new Thread() {
            @Override
            public void run() {
                boolean ret = false;
                String info = "save success";
                try {
                    GlobalGraph global = renderer.lockEngine();
                    if (global.exporterConfig.effectRect == null && global.getChildCount() > 0)
                        global.exporterConfig.effectRect = global.getBounds();
                    global.save(path);
                    ret = true;
                } catch (Exception e) {
                    Log2.error("SGGLView", "saveJson()" + e.toString());
                    info = "saveJson()" + e.toString();
                    e.toString();
                } finally {
                    renderer.unlockEngine();
                }
                callback.onFinished(ret, info);
            }
        }.start();
    }



    /**
     * Always returns true, so this view consumes every touch event it receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            switch (touchMode) {
                case 0:
                    handleTouchIdle(event);
                    break;
                case 1:
                    handleTouchEvent(event);
                    break;
                case 2:
                    handleTouchMulti(event);
                    break;
            }
        }
        return true;
    }

    public void setClearColor(int color) {
        renderer.clearColor = color;
    }
}
