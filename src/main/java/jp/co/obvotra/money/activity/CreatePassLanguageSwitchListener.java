package jp.co.obvotra.money.activity;

import android.view.View;

/**
 * Cycles CreatePassActivity's language on each click: en, tl, zh, pt, es, th, vi, id, ja, then
 * back to en. An unlisted code is left unchanged, but the texts still reload.
 */
class CreatePassLanguageSwitchListener implements View.OnClickListener {

	final CreatePassActivity activity;

	CreatePassLanguageSwitchListener(CreatePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String lang = activity.application.getOptLanguage();
		if (lang.equalsIgnoreCase("en")) {
			lang = "tl";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("tl")) {
			lang = "zh";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("zh")) {
			lang = "pt";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("pt")) {
			lang = "es";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("es")) {
			lang = "th";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("th")) {
			lang = "vi";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("vi")) {
			lang = "id";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("id")) {
			lang = "ja";
			activity.application.setOptLanguage(lang);
		} else if (lang.equalsIgnoreCase("ja")) {
			lang = "en";
			activity.application.setOptLanguage(lang);
		}
		activity.reLoadText();		
	}
}
