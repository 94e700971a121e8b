package callbacks;

import java.io.IOException;

/**
 * Receives the body of a page or reply as text.
 */
public interface StringCallback {
    void onResponse(String result) throws IOException;
}
