/*
 * Click handler for the application-choice screen's title that moves the app language one step
 * along a fixed loop and then refreshes that screen's labels.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

class ChooseDocumentLanguageListener implements View.OnClickListener {
	final ChooseDocumentRegister activity;

	ChooseDocumentLanguageListener(ChooseDocumentRegister activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String lang = activity.application.getOptLanguage();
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
