/*
 * Collects entries, each pairing a name and a path with a GraphNode, in insertion order; this
 * class only adds and clears them.
 */
package media.render;

import app.graph.GraphNode;

import java.util.ArrayList;

public class TaskQueue {
    private ArrayList entries = new ArrayList();
    private VideoRenderer renderer;

    public TaskQueue(VideoRenderer renderer) {
        this.renderer = renderer;
    }

    public void add(String name, String path, GraphNode node) {
        this.entries.add(new Entry(name, path, node));
    }

    public void clear() {
        this.entries.clear();
    }

    /**
     * As an inner class, each Entry keeps a reference to its enclosing TaskQueue.
     */
    public class Entry {
        String name;
        String path;
        GraphNode listener;

        public Entry(String name, String path, GraphNode listener) {
            this.name = name;
            this.path = path;
            this.listener = listener;
        }
    }
}
