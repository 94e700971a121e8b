package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Resets both tutorial flags and both install-date keys in the "obvotra" preferences. The
 * fragment must be attached, since main is set in onAttach.
 */
class TutorialResetClickListener implements View.OnClickListener {

    final MenuFragment fragment;

    TutorialResetClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor
                = fragment.main.getSharedPreferences("obvotra", Context.MODE_PRIVATE).edit();

        editor.putBoolean(MainFragment.KEY_TUTORIAL_CALL, false);
        editor.putBoolean(MainFragment.KEY_TUTORIAL_RATE, false);

        editor.putString(MainFragment.KEY_DATE_INSTALL, "");

        editor.putString(FxRateSettingExchangeNotify.KEY_DATE_INSTALL, "");

        editor.commit();
    }
}
