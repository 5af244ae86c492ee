/*
 * Media viewer built on SGGLView: instead of loading an effect graph file, it adds a single video,
 * image, GIF or audio file to the current graph, chosen by file extension, and then starts
 * playback. Each loader creates a node, adds it to the engine graph and prepares it under the
 * engine lock. It then sets the exporter's effect rect and, for timed media, its duration, and
 * refits the scene. Playback is paused when the window loses focus and resumed on regaining focus,
 * but only if it was this view that paused it.
 */
package com.norratec.sggl.core;

import android.content.Context;
import android.util.AttributeSet;

import app.geometry.Matrix3;
import app.graph.AudioPlayer;
import app.graph.GifGraph;
import app.graph.GlobalGraph;
import app.graph.ImageNode;
import app.graph.VideoGraph;

import media.render.FileUtils;
import media.render.SaveCallback;

public class SGMediaBrowser extends SGGLView {


    public SGMediaBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGMediaBrowser(Context context) {
        super(context);
    }


    /**
     * 加载音频文件作为背景音
     *
     * @param fileName 音频文件路径
     */
    private void loadAudio(String fileName) throws SGException {
        // Plays once and is attached as the graph's background sound instead of as a child node.
        AudioPlayer audio = new AudioPlayer();
        audio.audioFileName = fileName;
        audio.numberCycles = 1;
        // The lock is taken outside the try, but the finally still releases it if start throws.
        renderer.lockEngine().bgSound = audio;
        try {
            audio.start(renderer);
        } finally {
            renderer.unlockEngine();
        }
    }


    private void loadGif(String fileName) throws SGException {
        GifGraph g = new GifGraph();
        // Cycle count and the 1000 ms duration are fixed here; the same duration becomes the
        // export duration, so hasTimeline reports true for a GIF.
        g.numberCycles = 100;
        g.gifFileName = fileName;
        g.name = fileName;
        g.blendMode = SGBlendMode.ALPHA;
        g.selectable = true;

        g.gifDuration = 1000;

        GlobalGraph global = renderer.lockEngine();
        try {
            global.addChild(g);
            g.prepare(renderer);

            // The effect rect is read from the graph bounds after the node is added and prepared.
            global.exporterConfig.effectRect = global.getBounds();
            global.exporterConfig.durationMillis = g.gifDuration;
            renderer.scene.fitToTarget(global);
        } finally {
            renderer.unlockEngine();
        }
    }


    /**
     * Still image: blending is off and no duration is set, so the exporter duration is not changed
     * here.
     */
    private void loadImage(String fileName) throws SGException {
        GlobalGraph global = renderer.lockEngine();
        try {
            ImageNode im = new ImageNode();
            im.imageFileName = fileName;
            im.name = fileName;
            im.blendMode = SGBlendMode.NONE;
            global.addChild(im);
            im.parent = global;
            im.prepare(renderer);
            global.exporterConfig.effectRect = global.getBounds();
            renderer.scene.fitToTarget(global);
        } finally {
            renderer.unlockEngine();
        }

    }


    private void loadVideo(String fileName) throws SGException {
        GlobalGraph global = renderer.lockEngine();

        try {
            VideoGraph vg = new VideoGraph();
            vg.videoFileName = fileName;
            vg.blendMode = SGBlendMode.NONE;
            vg.numberCycles = 1;
            vg.name = fileName;
            vg.selectable = false;
            // Identity matrix and selectable false keep the video at its fitted position, so touch
            // edits do not select it.
            vg.matrix = Matrix3.identity();

            global.addChild(vg);
            vg.parent = global;

            vg.prepare(renderer);

            global.exporterConfig.effectRect = global.getBounds();
            // Export duration follows the video length, so hasTimeline reports true when that
            // length is positive.
            global.exporterConfig.durationMillis = vg.info.durationMs;

            renderer.scene.fitToTarget(global);
        } finally {
            renderer.unlockEngine();
        }
    }


    /**
     * The extension is compared exactly against lowercase names. An mp4 file is loaded both as a
     * video node and as the background sound, and any other extension loads nothing without an
     * error.
     */
    private void loadByExtension(String fileName) throws SGException{

        String ext = FileUtils.getExtension(fileName);
        switch (ext){
            case "mp4" :{
                loadVideo(fileName);
                loadAudio(fileName);
                break;
            }
            case "jpg": case "png": case "jpeg": {
                loadImage(fileName);
                break;
            }
            case "gif": {
                loadGif(fileName);
                break;
            }
            case "aac" : {
                loadAudio(fileName);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Static bridge so the anonymous thread in loadEffectAsync can reach the private loader.
     */
    static void loadMediaFromBrowser(SGMediaBrowser browser, String fileName) throws SGException {
        browser.loadByExtension(fileName);

    }
    @Override
    public void loadEffectAsync(final String path, final SaveCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    loadMediaFromBrowser(SGMediaBrowser.this, path);
                    getPlayManager().setLooping(false);
                    getPlayManager().start();
                    if (callback != null) callback.onFinished(true, "load success!");
                } catch (SGException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onFinished(false, e.toString());
                }
            }
        }.start();
    }

    /**
     * Records whether the last focus loss paused the clock, so focus gain resumes only a clock
     * this view paused and leaves a user pause in place.
     */
    boolean pausedByFocus = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (pausedByFocus) {
                renderer.playClock.resume();
            }
        } else {
            // The clock is paused only when its state is 1; in any other state it is left alone
            // and no resume is scheduled.
            if (renderer.playClock.getState() == 1) {
                renderer.playClock.pause();
                pausedByFocus = true;
            } else {
                pausedByFocus = false;
            }
        }
    }
}
