package unnamed;

/** Told when the points popup (ScoreImageMapper) is closed. */
public interface PopupCloseListener {

    void onClose();
}
