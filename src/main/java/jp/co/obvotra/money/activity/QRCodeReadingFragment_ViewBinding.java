/*
 * Binds the four views of QRCodeReadingFragment from its inflated layout, and sets them back to
 * null on unbind.
 */
package jp.co.obvotra.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.BarcodeView;

import jp.co.obvotra.money.R;

public class QRCodeReadingFragment_ViewBinding implements Unbinder {
    private QRCodeReadingFragment target;

    public QRCodeReadingFragment_ViewBinding(QRCodeReadingFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type.
        target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code_view, "field 'qrCodeView'", BarcodeView.class);
        target.qrcode_help_label = Utils.findRequiredViewAsType(source, R.id.qrcode_help_label, "field 'qrcode_help_label'", TextView.class);
        target.qrcode_guide_label = Utils.findRequiredViewAsType(source, R.id.qrcode_guide_label, "field 'qrcode_guide_label'", TextView.class);
        target.qrcode_guide_label_2 = Utils.findRequiredViewAsType(source, R.id.qrcode_guide_label_2, "field 'qrcode_guide_label_2'", TextView.class);
    }

    @Override
    public void unbind() {
        QRCodeReadingFragment target = this.target;
        // A second unbind throws, because target is set to null by the first; the fragment calls
        // unbind only in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeView = null;
        target.qrcode_help_label = null;
        target.qrcode_guide_label = null;
        target.qrcode_guide_label_2 = null;
    }
}
