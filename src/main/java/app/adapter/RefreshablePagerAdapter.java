package app.adapter;

import androidx.fragment.app.m_2;

import pager.PagerItemAdapter;
import pager.PagerItems;

/**
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged recreates every page
 * rather than keeping the existing ones.
 */
public class RefreshablePagerAdapter extends PagerItemAdapter {

    public RefreshablePagerAdapter(m_2 fm, PagerItems items) {
        super(fm, items);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2: no fixed position, so every page is rebuilt on refresh
        return -2;
    }
}
