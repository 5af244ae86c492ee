package view;

/**
 * Marks the listeners that a BaseListenerHolder holds.
 */
public interface BaseListener {
}
