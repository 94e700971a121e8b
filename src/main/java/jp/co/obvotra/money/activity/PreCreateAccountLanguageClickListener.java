package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.R;

/**
 * Each click advances the app-wide language one step in the order en, tl, zh, pt, es, th, vi, id,
 * ja, then back to en. It also swaps the guide image to match.
 */
class PreCreateAccountLanguageClickListener implements View.OnClickListener {

	final PreCreateAccountActivity activity;
	
	PreCreateAccountLanguageClickListener(PreCreateAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		

		// An unlisted code matches no branch, so the language stays unchanged, but the texts are
		// still reloaded.
		String languageCode = activity.application.getOptLanguage();
		
		
		if (languageCode.equalsIgnoreCase("en")) {
			activity.application.setOptLanguage("tl");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_tl);
		} else if (languageCode.equalsIgnoreCase("tl")) {
			activity.application.setOptLanguage("zh");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_zh);
		} else if (languageCode.equalsIgnoreCase("zh")) {
			activity.application.setOptLanguage("pt");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_pt);
		} else if (languageCode.equalsIgnoreCase("pt")) {
			activity.application.setOptLanguage("es");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_es);
		} else if (languageCode.equalsIgnoreCase("es")) {
			activity.application.setOptLanguage("th");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_th);
		} else if (languageCode.equalsIgnoreCase("th")) {
			activity.application.setOptLanguage("vi");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_vi);
		} else if (languageCode.equalsIgnoreCase("vi")) {
			activity.application.setOptLanguage("id");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_id);
		} else if (languageCode.equalsIgnoreCase("id")) {
			activity.application.setOptLanguage("ja");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_ja);
		} else if (languageCode.equalsIgnoreCase("ja")) {
			activity.application.setOptLanguage("en");
			activity.imgGuide.setImageResource(R.drawable.create_account_preview_en);
		}
		
		
		// Has to follow setOptLanguage, because reLoadText reads the language stored in the
		// application.
		activity.reLoadText();
	}
}
