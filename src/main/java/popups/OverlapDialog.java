package popups;

import app.dialog.ConfirmDialog;
import jp.co.obvotra.money.activity.CameraActivity;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.model.ParserJson;

/**
 * Asked when the camera opens while pictures of an earlier document are still held: retake them
 * (OK starts a fresh front capture) or leave the camera (NG).
 */
public class OverlapDialog extends ConfirmDialog {

    public OverlapDialog(final CameraActivity activity) {
        this(activity, new ParserJson(activity, ((CommonApplication) activity.getApplication()).getOptLanguage()));
    }

    private OverlapDialog(final CameraActivity activity, ParserJson parser) {
        super(activity, parser.getData().sba_document_retake_message.getText(),
                parser.getData().sba_document_retake_yes.getText(),
                parser.getData().sba_document_retake_no.getText());
        setOkListener(new OkListener() {
            @Override
            public void onClick() {
                dismiss();
                activity.onOverlapDialogOK();
            }
        });
        setCancelListener(new CancelListener() {
            @Override
            public void onClick() {
                activity.onOverlapDialogNG();
            }
        });
    }
}
