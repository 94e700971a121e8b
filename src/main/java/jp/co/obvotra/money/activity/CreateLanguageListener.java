/*
 * Handles taps on ActivityTutotialCreate's title by advancing the application-wide language one
 * step through a fixed ring of nine codes. It then rebuilds the activity's parserJson and
 * refreshes its text. For example, "vi" becomes "id", and "ja" wraps back to "en".
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.model.ParserJson;

class CreateLanguageListener implements View.OnClickListener {

	final ActivityTutotialCreate activity;

	CreateLanguageListener(final ActivityTutotialCreate activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Matching ignores case, so "EN" advances just like "en".
		final String language = activity.application.getOptLanguage();

		// Cycle to the next supported language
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

		// Runs even when the code matched none of the nine: the language is left unchanged but the
		// parser is rebuilt and the text refreshed.
		activity.parserJson = new ParserJson(activity, activity.application.getOptLanguage());
		activity.setTextForLanguage();

	}
}
