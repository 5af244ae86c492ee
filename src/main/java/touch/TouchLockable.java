package touch;

/** A view whose own touch handling can be switched off while another tool takes the touches. */
public interface TouchLockable {
    void onLockTouch(Boolean lock);
}
