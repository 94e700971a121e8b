/*
 * Click handler for the card type screen's title that changes the shared display language through
 * ObvoTraUtils.cycleOptLanguage, then has the activity rebuild its texts in the new language.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Switches the display language and reloads the texts
 */
class ComplementaryDocumentLanguageClickListener implements View.OnClickListener {

    final ComplementaryDocumentCardTypeActivity activity;

    ComplementaryDocumentLanguageClickListener(ComplementaryDocumentCardTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ObvoTraUtils.cycleOptLanguage(activity.application);
        activity.reLoadText();
    }
}
