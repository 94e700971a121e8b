/*
 * Cycles the stored app language on each tap of the view it is attached to, then asks the owning
 * SignatureActivity to redraw its text in the new language.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class LanguageCycleListener implements View.OnClickListener {

    final SignatureActivity activity;


    LanguageCycleListener(final SignatureActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        final String lang = activity.application.getOptLanguage();
        // The rotation is en to tl to zh to pt to es to th to vi to id to ja and back to en,
        // matched case-insensitively. Any other code is left unchanged, but the text is still
        // reloaded below. getOptLanguage is expected to return a non-null code.
        if (lang.equalsIgnoreCase("en")) {
            activity.application.setOptLanguage("tl");
        } else if (lang.equalsIgnoreCase("tl")) {
            activity.application.setOptLanguage("zh");
        } else if (lang.equalsIgnoreCase("zh")) {
            activity.application.setOptLanguage("pt");
        } else if (lang.equalsIgnoreCase("pt")) {
            activity.application.setOptLanguage("es");
        } else if (lang.equalsIgnoreCase("es")) {
            activity.application.setOptLanguage("th");
        } else if (lang.equalsIgnoreCase("th")) {
            activity.application.setOptLanguage("vi");
        } else if (lang.equalsIgnoreCase("vi")) {
            activity.application.setOptLanguage("id");
        } else if (lang.equalsIgnoreCase("id")) {
            activity.application.setOptLanguage("ja");
        } else if (lang.equalsIgnoreCase("ja")) {
            activity.application.setOptLanguage("en");
        }
        activity.reLoadText();
    }
}
