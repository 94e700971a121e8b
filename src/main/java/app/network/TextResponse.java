package app.network;

/**
 * Result that carries one text, such as the address of the captcha image.
 */
public class TextResponse extends ApiResult {
    private String text;

    public TextResponse(boolean success, RequestStatus err) {
        super(success, err);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
