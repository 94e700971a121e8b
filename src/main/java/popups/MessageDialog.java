package popups;

import android.content.Context;

import app.dialog.ConfirmDialog;
import jp.co.obvotra.money.activity.CameraActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;

/**
 * Shown by the camera screen when the picture could not be analysed: OK takes the picture again,
 * cancel leaves the camera as it is.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        this((CameraActivity) context, new ParserJson(context, ((CommonApplication) context.getApplicationContext()).getOptLanguage()));
    }

    private MessageDialog(final CameraActivity activity, ParserJson parser) {
        super(activity, parser.getData().sba_camera_detection_error_message.getText());
        setOkListener(new OkListener() {
            @Override
            public void onClick() {
                dismiss();
                activity.onMessageDialogOK();
            }
        });
        setCancelListener(new CancelListener() {
            @Override
            public void onClick() {
                activity.onMessageDialogNG();
            }
        });
    }
}
