package jp.co.obvotra.money.activity;

import android.view.View;

/**
 * Cycles the app language en → tl → zh → pt → es → th → vi → id → ja → en, then reloads the
 * CallActivity texts.
 */
class CallLanguageSwitchListener implements View.OnClickListener {
	
	final CallActivity callActivity;
	
	CallLanguageSwitchListener(CallActivity loginActivity) {
		callActivity = loginActivity;
	}
	
	@Override
	public void onClick(View button) {
		String language = callActivity.application.getOptLanguage();
		// Matching ignores case. Any other code is left unchanged, but the texts still reload.
		if (language.equalsIgnoreCase("en")) {
			callActivity.application.setOptLanguage("tl");
		} else if (language.equalsIgnoreCase("tl")) {
			callActivity.application.setOptLanguage("zh");
		} else if (language.equalsIgnoreCase("zh")) {
			callActivity.application.setOptLanguage("pt");
		} else if (language.equalsIgnoreCase("pt")) {
			callActivity.application.setOptLanguage("es");
		} else if (language.equalsIgnoreCase("es")) {
			callActivity.application.setOptLanguage("th");
		} else if (language.equalsIgnoreCase("th")) {
			callActivity.application.setOptLanguage("vi");
		} else if (language.equalsIgnoreCase("vi")) {
			callActivity.application.setOptLanguage("id");
		} else if (language.equalsIgnoreCase("id")) {
			callActivity.application.setOptLanguage("ja");
		} else if (language.equalsIgnoreCase("ja")) {
			callActivity.application.setOptLanguage("en");
		}
		callActivity.reLoadText();
	}
}
