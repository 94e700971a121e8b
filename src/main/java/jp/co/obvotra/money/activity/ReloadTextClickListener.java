/*
 * Title click handler for ComplementaryDocumentsActivity: it switches the application to the next
 * language first, because reLoadText then reads that language back.
 */
package jp.co.obvotra.money.activity;

import android.view.View;

import jp.co.obvotra.money.utils.ObvoTraUtils;

class ReloadTextClickListener implements View.OnClickListener {

	final ComplementaryDocumentsActivity activity;

	ReloadTextClickListener(ComplementaryDocumentsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ObvoTraUtils.cycleOptLanguage(this.activity.application);
		this.activity.reLoadText();
	}
}
