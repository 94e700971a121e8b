package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged recreates every page
 * rather than keeping the existing ones.
 */
public class RefreshablePagerAdapter extends FragmentPagerItemAdapter {

    public RefreshablePagerAdapter(FragmentManager fm, FragmentPagerItems items) {
        super(fm, items);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2: no fixed position, so every page is rebuilt on refresh
        return -2;
    }

    /** The page at position, or null while it is not created. */
    public Fragment getFragment(int position) {
        return getPage(position);
    }
}
