/*
 * Cycles the application's language option through nine codes, from en to ja and back to en, on
 * each click, then has the confirm-register screen reload its text.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class ConfirmRegisterLanguageSwitchListener implements View.OnClickListener {

	final ConfirmRegisterActivity activity;

	ConfirmRegisterLanguageSwitchListener(ConfirmRegisterActivity activity) {
		super();
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        // Matching ignores case, so "EN" also moves to tl; a code outside the cycle is left as it
        // is.
        String lang = this.activity.application.getOptLanguage();
		if (lang.equalsIgnoreCase("en")) {
			this.activity.application.setOptLanguage("tl");
		} else if (lang.equalsIgnoreCase("tl")) {
			this.activity.application.setOptLanguage("zh");
		} else if (lang.equalsIgnoreCase("zh")) {
			this.activity.application.setOptLanguage("pt");
		} else if (lang.equalsIgnoreCase("pt")) {
			this.activity.application.setOptLanguage("es");
		} else if (lang.equalsIgnoreCase("es")) {
			this.activity.application.setOptLanguage("th");
		} else if (lang.equalsIgnoreCase("th")) {
			this.activity.application.setOptLanguage("vi");
		} else if (lang.equalsIgnoreCase("vi")) {
			this.activity.application.setOptLanguage("id");
		} else if (lang.equalsIgnoreCase("id")) {
			this.activity.application.setOptLanguage("ja");
		} else if (lang.equalsIgnoreCase("ja")) {
			this.activity.application.setOptLanguage("en");
		}
		// Runs even when no code matched, so the text is redrawn in whatever language is set.
		this.activity.reLoadText();
	}

}
