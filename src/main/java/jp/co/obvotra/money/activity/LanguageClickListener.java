/*
 * Moves the application's language one step around a fixed ring on each tap: en, tl, zh, pt, es,
 * th, vi, id, ja, then back to en. It then makes the activity reload its texts.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final CameraFinishActivity activity;

    LanguageClickListener(CameraFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String language = activity.application.getOptLanguage();
        // The comparison ignores case, so "EN" also advances. A code outside the ring is left
        // unchanged, but the texts are still reloaded.
        if (language.equalsIgnoreCase("en")) {
            activity.application.setOptLanguage("tl");
        } else if (language.equalsIgnoreCase("tl")) {
            activity.application.setOptLanguage("zh");
        } else if (language.equalsIgnoreCase("zh")) {
            activity.application.setOptLanguage("pt");
        } else if (language.equalsIgnoreCase("pt")) {
            activity.application.setOptLanguage("es");
        } else if (language.equalsIgnoreCase("es")) {
            activity.application.setOptLanguage("th");
        } else if (language.equalsIgnoreCase("th")) {
            activity.application.setOptLanguage("vi");
        } else if (language.equalsIgnoreCase("vi")) {
            activity.application.setOptLanguage("id");
        } else if (language.equalsIgnoreCase("id")) {
            activity.application.setOptLanguage("ja");
        } else if (language.equalsIgnoreCase("ja")) {
            activity.application.setOptLanguage("en");
        }
        activity.reLoadText();
    }
}
