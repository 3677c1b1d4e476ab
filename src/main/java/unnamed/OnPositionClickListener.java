package unnamed;

/**
 * Receives the adapter position of a clicked item.
 */
public interface OnPositionClickListener {
    void onPositionClick(int position);
}
