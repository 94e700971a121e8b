/*
 * Serializable holder for the settings of one dialog: its name, text, hint, label, URL and an
 * enabled flag. Values go in and out through plain setters and getters with no checks or
 * conversion, so each field stays null or false until it is set.
 */
package app.network;

import java.io.Serializable;

public class DialogInfo implements Serializable {
    private String name;
    private String text;
    private String hint;
    private String label;
    private String url;
    private boolean enabled;

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
