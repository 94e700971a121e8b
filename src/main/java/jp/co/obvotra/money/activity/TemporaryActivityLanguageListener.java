/*
 * Cycles the application's language on each title tap through en, tl, zh, pt, es, th, vi, id, ja
 * and back to en, then has TemporaryActivity reload its texts. Codes are compared ignoring case. A
 * code outside the cycle is left unchanged, though the texts are still reloaded.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class TemporaryActivityLanguageListener implements View.OnClickListener {

    TemporaryActivityLanguageListener(TemporaryActivity temporaryactivity) {
        activity = temporaryactivity;
    }

    @Override
    public void onClick(View view) {
        String optLanguage = activity.application.getOptLanguage();
        if (optLanguage.equalsIgnoreCase("en")) {
            activity.application.setOptLanguage("tl");
        } else if (optLanguage.equalsIgnoreCase("tl")) {
            activity.application.setOptLanguage("zh");
        } else if (optLanguage.equalsIgnoreCase("zh")) {
            activity.application.setOptLanguage("pt");
        } else if (optLanguage.equalsIgnoreCase("pt")) {
            activity.application.setOptLanguage("es");
        } else if (optLanguage.equalsIgnoreCase("es")) {
            activity.application.setOptLanguage("th");
        } else if (optLanguage.equalsIgnoreCase("th")) {
            activity.application.setOptLanguage("vi");
        } else if (optLanguage.equalsIgnoreCase("vi")) {
            activity.application.setOptLanguage("id");
        } else if (optLanguage.equalsIgnoreCase("id")) {
            activity.application.setOptLanguage("ja");
        } else if (optLanguage.equalsIgnoreCase("ja")) {
            activity.application.setOptLanguage("en");
        }
        activity.reLoadText();
    }

    /**
     * Reads the activity's package-private application field, so this class must stay in the same
     * package as TemporaryActivity.
     */
    final TemporaryActivity activity;
}
