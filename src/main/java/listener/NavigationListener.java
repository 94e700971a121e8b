package listener;

/**
 * Told when a button of the navigation bar (NavigationBar) is tapped: the slide (menu) button or
 * the close/back button.
 */
public interface NavigationListener {
    void OnCloseClick();

    void OnSlideClick();
}
