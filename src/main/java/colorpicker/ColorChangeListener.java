package colorpicker;

/**
 * Told of each colour the user picks in a colour picker.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
