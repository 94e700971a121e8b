package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Cycles the option language and reloads the activity's text.
 */
class LanguageCycleClickListener implements View.OnClickListener {
	
	final CaptureFrontAndBackActivity activity;

	LanguageCycleClickListener(CaptureFrontAndBackActivity target) {
		activity = target;
	}

	/**
	 * The language must change before reLoadText reads it, or the old texts reload.
	 */
	@Override
	public void onClick(View v) {
		// Cycle language
		ObvoTraUtils.cycleOptLanguage(activity.application);
		// Reload text
		activity.reLoadText();
	}
}
