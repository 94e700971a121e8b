/*
 * Advances the application's option language one step around a fixed ring each time the activity's
 * navigation title is tapped, then has the activity reload its fixed texts.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class OptLanguageClickListener implements View.OnClickListener {


    /**
     * Screen whose application language is changed and whose fixed texts are reloaded.
     */
    final ConfirmRegisterContentActivity activity;

    OptLanguageClickListener(ConfirmRegisterContentActivity activity) {
        this.activity = activity;
    }

    // cycles through the supported languages and reloads the screen texts
    @Override
    public void onClick(View v) {

        String optLanguage = activity.application.getOptLanguage();

        // The order is en, tl, zh, pt, es, th, vi, id, ja and back to en; comparison ignores case,
        // and any other value stays unchanged.
        if (optLanguage.equalsIgnoreCase("en")) {
            activity.application.setOptLanguage("tl");
        }
        else if (optLanguage.equalsIgnoreCase("tl")) {
            activity.application.setOptLanguage("zh");
        }
        else if (optLanguage.equalsIgnoreCase("zh")) {
            activity.application.setOptLanguage("pt");
        }
        else if (optLanguage.equalsIgnoreCase("pt")) {
            activity.application.setOptLanguage("es");
        }
        else if (optLanguage.equalsIgnoreCase("es")) {
            activity.application.setOptLanguage("th");
        }
        else if (optLanguage.equalsIgnoreCase("th")) {
            activity.application.setOptLanguage("vi");
        }
        else if (optLanguage.equalsIgnoreCase("vi")) {
            activity.application.setOptLanguage("id");
        }
        else if (optLanguage.equalsIgnoreCase("id")) {
            activity.application.setOptLanguage("ja");
        }
        else if (optLanguage.equalsIgnoreCase("ja")) {
            activity.application.setOptLanguage("en");
        }

        // Runs after every tap, even when the language did not change, so the fixed texts are
        // always refreshed.
        activity.reLoadText();
    }
}
