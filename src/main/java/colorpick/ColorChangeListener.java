package colorpick;

/** Told when a background colour is picked. */
public interface ColorChangeListener {
    void onColorChange(int color);
}
