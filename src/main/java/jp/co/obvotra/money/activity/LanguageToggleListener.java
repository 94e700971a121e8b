/*
 * Cycles the app's language one step on each tap of its view. It then rebuilds the ParserJson of
 * the ActivityResetAccountLogon it holds and redraws that screen's text.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.model.ParserJson;

class LanguageToggleListener implements View.OnClickListener {
    final ActivityResetAccountLogon activity;

    LanguageToggleListener(ActivityResetAccountLogon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String lang = activity.commonApplication.getOptLanguage();
        // The order is en, tl, zh, pt, es, th, vi, id, ja and back to en, matched
        // case-insensitively; for example zh becomes pt. A code outside this list is left
        // unchanged, but the parser is still rebuilt.
        if (lang.equalsIgnoreCase("en")) {
            activity.commonApplication.setOptLanguage("tl");
        } else if (lang.equalsIgnoreCase("tl")) {
            activity.commonApplication.setOptLanguage("zh");
        } else if (lang.equalsIgnoreCase("zh")) {
            activity.commonApplication.setOptLanguage("pt");
        } else if (lang.equalsIgnoreCase("pt")) {
            activity.commonApplication.setOptLanguage("es");
        } else if (lang.equalsIgnoreCase("es")) {
            activity.commonApplication.setOptLanguage("th");
        } else if (lang.equalsIgnoreCase("th")) {
            activity.commonApplication.setOptLanguage("vi");
        } else if (lang.equalsIgnoreCase("vi")) {
            activity.commonApplication.setOptLanguage("id");
        } else if (lang.equalsIgnoreCase("id")) {
            activity.commonApplication.setOptLanguage("ja");

        } else if (lang.equalsIgnoreCase("ja")) {
            activity.commonApplication.setOptLanguage("en");
        }

        // The new parser is built from the stored language, so the labels follow whatever
        // setOptLanguage kept.
        activity.parserJson = new ParserJson(activity, activity.commonApplication.getOptLanguage());
        activity.setTextForLanguage();
    }
}
