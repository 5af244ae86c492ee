package touch;

/**
 * A view whose picture can be kept from moving under the finger, e.g. while a colour is picked
 * from it.
 */
public interface TouchLockable {
    void onLockTouch(Boolean lock);
}
