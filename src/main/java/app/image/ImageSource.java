package app.image;

/**
 * Where a captcha image of the registration pages comes from; the screens pass none.
 */
public class ImageSource {
}
