package listener;

/**
 * Told when a key of the app's own number keyboard (CustomKeyboard*) is tapped.
 */
public interface KeyboardClickListener {
    void OnNomarlButton(String value);

    void OnDot(String value);

    void OnClear();

    void OnAc();

    void OnOk();
}
