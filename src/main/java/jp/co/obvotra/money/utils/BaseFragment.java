/*
 * Fragment base that forwards loading, API manager and ParserJson access to its host activity.
 */
package jp.co.obvotra.money.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.co.obvotra.money.model.ParserJson;

import app.api.AppApiManager;

public class BaseFragment extends Fragment
{
    private BaseAppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a BaseAppCompatActivity or this cast throws. The helpers below
        // dereference this field, so calling them before onCreate throws NullPointerException.
        activity = (BaseAppCompatActivity) getActivity();
    }

    public AppApiManager getAppApiManager()
    {
        return activity.getAppApiManager();
    }

    public void showLoading()
    {
        activity.showLoading();
    }

    public void hideLoading()
    {
        activity.hideLoading();
    }

    public ParserJson getParserJson() {
        return activity.parserJson;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
