package listener;

/**
 * Told when a page of the home pager is selected.
 */
public interface TabSelectedListener {
    void onTabSelected(int position);
}
