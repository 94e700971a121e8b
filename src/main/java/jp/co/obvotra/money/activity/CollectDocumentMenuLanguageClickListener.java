/*
 * Click handler for the menu title that advances the application's display language one step
 * through a fixed cycle and then has CollectDocumentMenuActivity reload its texts.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

/**
 * Cycles to the next display language and reloads the texts
 */
class CollectDocumentMenuLanguageClickListener implements View.OnClickListener {

    final CollectDocumentMenuActivity activity;

    CollectDocumentMenuLanguageClickListener(CollectDocumentMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String language = activity.application.getOptLanguage();

        // Order is en, tl, zh, pt, es, th, vi, id, ja, then back to en; case is ignored, so "EN"
        // becomes "tl". A code outside this list is left unchanged, yet reLoadText still runs.
        if (language.equalsIgnoreCase("en"))
            activity.application.setOptLanguage("tl");
        else if (language.equalsIgnoreCase("tl"))
            activity.application.setOptLanguage("zh");
        else if (language.equalsIgnoreCase("zh"))
            activity.application.setOptLanguage("pt");
        else if (language.equalsIgnoreCase("pt"))
            activity.application.setOptLanguage("es");
        else if (language.equalsIgnoreCase("es"))
            activity.application.setOptLanguage("th");
        else if (language.equalsIgnoreCase("th"))
            activity.application.setOptLanguage("vi");
        else if (language.equalsIgnoreCase("vi"))
            activity.application.setOptLanguage("id");
        else if (language.equalsIgnoreCase("id"))
            activity.application.setOptLanguage("ja");
        else if (language.equalsIgnoreCase("ja"))
            activity.application.setOptLanguage("en");

        activity.reLoadText();
    }
}
