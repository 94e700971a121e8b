/*
 * Hosts a three-page swipeable pager with a custom tab strip: page 0 shows MenuFragment, page 1
 * MainFragment and page 2 ChannelFragment, and the pager starts on the middle page. onCreateView
 * inflates and caches the layout once, building the adapter, tab views and listeners through
 * initMenuHeader, and every call then requests the last date. Selecting a page runs setCurrentTab,
 * which restyles all three tabs, tells the activity the new position, locks or unlocks swiping and
 * records a page view. A visibility flag is stored in private SharedPreferences named by TAG, both
 * when page 2 is selected and when the fragment is destroyed.
 */
package jp.co.obvotra.money.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.MainActivity;
import jp.co.obvotra.money.customview.CustomViewpager;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.UpdateInfo;
import jp.co.obvotra.money.sao.AppInformationSAO;
import jp.co.obvotra.money.sao.InformationSAO;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AnalyticsHelper;

import listener.AppInfoCallback;
import listener.InformationListener;
import listener.TabSelectedListener;

import app.adapter.RefreshablePagerAdapter;

/**
 * TOP Screen layout
 */
public class HomeFragment extends Fragment implements InformationListener, AppInfoCallback {

    private static final String TAG = HomeFragment.class.getName();
    /**
     * Preference key under which isVisible is written, in the preferences file named by TAG.
     */
    private static String KEY_VISIBLE = "isVisible";
    private static String KEY_LASTDATE = "last_date";
    private View view;
    private MainActivity main;
    /**
     * Listener registered through onTabSelected; it may be null and is notified with every
     * position passed to setCurrentTab.
     */
    private TabSelectedListener iTabSelected;
    /**
     * Persisted by onDestroy and viewInfomation; viewInfomation resets it to false before writing.
     */
    private boolean isVisible = false;
    private SmartTabLayout viewPagerTab;
    /**
     * Assigned in initMenuHeader; onResume and the tab styling methods dereference it, so
     * initMenuHeader must have run before they are called.
     */
    public CustomViewpager viewPager;
    /**
     * Reassigned by every createTabView call, so it refers to the badge inside whichever tab view
     * was inflated last.
     */
    private ImageView imgNew;
    private ParserJson parserJson;
    private CommonApplication application;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        main = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and kept across view recreation, so the pager,
        // adapter and tab strip are built only once per fragment instance and later calls return
        // the same view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
            initMenuHeader(inflater, view);
        }

        //Check Last date
        checkLastDate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this flag is set, resuming leaves the navigation bar and pager untouched.
        if (CommonApplication.isApprovalHistory) {
            return;
        }
        main.navigationBar.setVisibility(View.GONE);
        // Asks the adapter to refresh its pages each time the screen comes back to the foreground.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same preferences file and key as viewInfomation; commit writes synchronously
        // before returning.
        SharedPreferences sharedPreferences = main.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_VISIBLE, isVisible);
        editor.commit();
    }

    private float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts using densityDpi / 160, so 10 dp on a 480 dpi screen gives 10 * 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Initialize menu header layout
     *
     * @param inflater Layout inflater
     * @param view     View
     */
    private void initMenuHeader(final LayoutInflater inflater, View view) {
        application = (CommonApplication) main.getApplication();
        parserJson = new ParserJson(main, application.getOptLanguage());
        WindowManager wm = (WindowManager) main.getSystemService(main.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Screen width minus a 10 dp margin; for example, 1080 px at 480 dpi gives 1080 - 30 =
        // 1050 px, and the next line gives 350 px per tab.
        float width = display.getWidth() - convertDpToPixel(10f, main);
        // The int cast truncates, so any fractional pixel is dropped from each tab.
        final int widthTab = (int) (width / 3);
        // One LayoutParams instance is shared by all three tab views, giving each a third of the
        // usable width and full height.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthTab, ViewGroup.LayoutParams.MATCH_PARENT);
        // Titles come from the localized strings for the current app language. The order of the
        // three add calls fixes positions 0, 1 and 2, which every switch in this class relies on.
        final RefreshablePagerAdapter pagerAdapter = new RefreshablePagerAdapter(getChildFragmentManager(), FragmentPagerItems.with(main)
                .add(parserJson.getData().tab_menu_button.getText(), MenuFragment.class)
                .add(parserJson.getData().tab_main_button.getText(), MainFragment.class)
                .add(parserJson.getData().web_button_label.getText(), ChannelFragment.class)
                .create());
        viewPager = (CustomViewpager) view.findViewById(R.id.viewPagerHome);
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the middle page, and the next line reports that position to the
        // activity before any tab is touched.
        viewPager.setCurrentItem(1);
        main.setPositionTab(viewPager.getCurrentItem());
        viewPagerTab = (SmartTabLayout) view.findViewById(R.id.tabLayoutHome);
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                //layout RelativeLayout to custom
                RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.custom_tablayout, container, false);
                //name tab
                RelativeLayout rllayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
                TextView tvTabHome = (TextView) view.findViewById(R.id.tvTabHome);
                ImageView ivTabHome = (ImageView) view.findViewById(R.id.ivTabHome);
                imgNew = (ImageView) view.findViewById(R.id.imgNew);
                View viewLeft = view.findViewById(R.id.viewLeft);
                View viewRight = view.findViewById(R.id.viewRight);
                // Initial styling: position 1 is drawn as selected, with the select background,
                // highlighted text, tall icon and visible side dividers, while positions 0 and 2
                // use the normal look. This must match what selectedLayout and reFreshLayout apply
                // later.
                switch (position) {
                    case 0:
                        view.setLayoutParams(params);
                        rllayout.setBackgroundResource(R.drawable.bg_top_btn_nomal);
                        tvTabHome.setText(adapter.getPageTitle(position));
                        tvTabHome.setTextColor(getResources().getColor(R.color.color_white));
                        // The size is a string from the localized data and is parsed as a float; a
                        // non-numeric value throws NumberFormatException while the tab strip is
                        // built.
                        tvTabHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(parserJson.getData().tab_menu_button.getSize()));
                        ivTabHome.setImageResource(R.drawable.ic_menu);
                        RelativeLayout.MarginLayoutParams paramTx = (RelativeLayout.MarginLayoutParams) tvTabHome.getLayoutParams();
                        // These margins and the icon heights below are raw pixels, not dp, so
                        // their visual size varies with screen density.
                        paramTx.topMargin = 15;
                        paramTx.rightMargin = 15;
                        tvTabHome.setLayoutParams(paramTx);
                        ViewGroup.LayoutParams imageview_params = ivTabHome.getLayoutParams();
                        // The menu icon is given 65 px of height, against 90 px for the other two
                        // tabs.
                        imageview_params.height = 65;
                        ivTabHome.setLayoutParams(imageview_params);
                        ivTabHome.setPadding(0, 30, 0, 10);
                        viewLeft.setVisibility(View.GONE);
                        viewRight.setVisibility(View.GONE);
                        imgNew.setVisibility(View.GONE);
                        break;
                    case 1:
                        view.setLayoutParams(params);
                        rllayout.setBackgroundResource(R.drawable.bg_top_btn_select);
                        tvTabHome.setText(adapter.getPageTitle(position));
                        tvTabHome.setTextColor(getResources().getColor(R.color.button_ok_tab));
                        tvTabHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(parserJson.getData().tab_main_button.getSize()));
                        ivTabHome.setImageResource(R.drawable.icon_profile_top);
                        RelativeLayout.MarginLayoutParams paramTx1 = (RelativeLayout.MarginLayoutParams) tvTabHome.getLayoutParams();
                        paramTx1.topMargin = 15;
                        paramTx1.rightMargin = 15;
                        tvTabHome.setLayoutParams(paramTx1);
                        ViewGroup.LayoutParams imageview_params1 = ivTabHome.getLayoutParams();
                        imageview_params1.height = 90;
                        ivTabHome.setLayoutParams(imageview_params1);
                        ivTabHome.setPadding(0, 30, 0, 10);
                        viewLeft.setVisibility(View.VISIBLE);
                        viewRight.setVisibility(View.VISIBLE);
                        imgNew.setVisibility(View.GONE);
                        break;
                    case 2:
                        view.setLayoutParams(params);
                        rllayout.setBackgroundResource(R.drawable.bg_top_btn_nomal);
                        tvTabHome.setText(adapter.getPageTitle(position));
                        tvTabHome.setTextColor(getResources().getColor(R.color.color_white));
                        tvTabHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(parserJson.getData().web_button_label.getSize()));
                        ivTabHome.setImageResource(R.drawable.ic_seven_channel);
                        RelativeLayout.MarginLayoutParams paramTx2 = (RelativeLayout.MarginLayoutParams) tvTabHome.getLayoutParams();
                        paramTx2.topMargin = 15;
                        paramTx2.rightMargin = 15;
                        tvTabHome.setLayoutParams(paramTx2);
                        ViewGroup.LayoutParams imageview_params2 = ivTabHome.getLayoutParams();
                        imageview_params2.height = 90;
                        ivTabHome.setLayoutParams(imageview_params2);
                        ivTabHome.setPadding(0, 30, 0, 10);
                        viewLeft.setVisibility(View.GONE);
                        viewRight.setVisibility(View.GONE);
                        // Unlike the other cases, the new-badge visibility is left as the layout
                        // defines it here.
                        break;
                    default:
                        // Only three pages exist; any other position means the adapter and this
                        // provider disagree.
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logInfo("onPageSelected", "start");
                // Leaving for any page other than 0 clears the menu-button click flag; selecting
                // page 0 keeps it.
                if (CommonApplication.isClickButtonMenu != 0 && position != 0) {
                    CommonApplication.isClickButtonMenu = 0;
                }
                //set đổi màu tab
                setCurrentTab(position);
                //check người dùng thấy màn screen nào để gửi GA
                checkScreenForGA(position);
                AppLog.logInfo("onPageSelected", "end");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding is done after the custom tab provider and listener are set, so the tab strip
        // builds its tabs with them.
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tap records the position at once, before the page change reaches
                // onPageSelected, which records it again through setCurrentTab.
                main.setPositionTab(position);
                // Tapping page 2 resets this activity-wide ATM flag; taps on pages 0 or 1 leave it
                // unchanged.
                if (position == 2) {
                    MainActivity.flagLimitAtmChange = 0;
                }
                if (position == 0 || position == 2) {
                    main.setShowDialogPush(false);
                }
                // Each tab sends its own numeric button event with a zero value; other positions
                // send nothing.
                switch (position) {
                    case 0:
                        AnalyticsHelper.sendButtonEvent(550, 0L);
                        break;
                    case 1:
                        AnalyticsHelper.sendButtonEvent(551, 0L);
                        break;
                    case 2:
                        AnalyticsHelper.sendButtonEvent(552, 0L);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Check screen observed People to send GA
     *
     * @param position position tab
     */
    private void checkScreenForGA(int position) {
        // Any position other than 0 or 1 is reported as the channel page.
        if (position == 0) {
            AnalyticsHelper.trackPageView("Side Menu");
        } else if (position == 1) {
            AnalyticsHelper.trackPageView("Top");
        } else {
            AnalyticsHelper.trackPageView("SevenChannel");
        }
    }

    // Re-Fresh Menu Layout
    private void reFreshLayout(int position) {
        AppLog.logInfo("reFreshLayout", "position = " + position);
        // Looks up the tab view for this position three times to reach its background container,
        // label and icon.
        RelativeLayout rllayout = (RelativeLayout) viewPagerTab.getTabAt(position).findViewById(R.id.rlLayout);
        TextView tvTabHome = (TextView) viewPagerTab.getTabAt(position).findViewById(R.id.tvTabHome);
        ImageView ivTabHome = (ImageView) viewPagerTab.getTabAt(position).findViewById(R.id.ivTabHome);
        // Resets one tab to the unselected look. It also writes checkVersionScreen: resetting tab
        // 1 writes 0 and resetting tab 0 or 2 writes 1. Because setCurrentTab resets the
        // unselected tabs in order 0 to 2, the last reset wins: selecting 0 or 1 leaves the value
        // at 1, and selecting 2 leaves it at 0.
        switch (position) {
            case 0:
                CommonApplication.checkVersionScreen = 1;
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_nomal);
                tvTabHome.setTextColor(getResources().getColor(R.color.color_white));
                ivTabHome.setImageResource(R.drawable.ic_menu);
                break;
            case 1:
                CommonApplication.checkVersionScreen = 0;
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_nomal);
                tvTabHome.setTextColor(getResources().getColor(R.color.color_white));
                // The unselected middle tab switches to the white profile icon; createTabView uses
                // the coloured one because that tab starts out selected.
                ivTabHome.setImageResource(R.drawable.icon_profile_top_white);
                break;
            case 2:
                CommonApplication.checkVersionScreen = 1;
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_nomal);
                tvTabHome.setTextColor(getResources().getColor(R.color.color_white));
                ivTabHome.setImageResource(R.drawable.ic_seven_channel);
                break;
            default:
                throw new IllegalStateException("Invalid position: " + position);
        }
        AppLog.logInfo("reFreshLayout", "end");

    }

    // Selected Tab Menu
    private void selectedLayout(int position) {
        AppLog.logInfo("selectedLayout", "position = " + position);
        RelativeLayout rllayout = (RelativeLayout) viewPagerTab.getTabAt(position).findViewById(R.id.rlLayout);
        TextView tvTabHome = (TextView) viewPagerTab.getTabAt(position).findViewById(R.id.tvTabHome);
        ImageView ivTabHome = (ImageView) viewPagerTab.getTabAt(position).findViewById(R.id.ivTabHome);
        // Applies the selected look: select background, highlighted text colour and a dark or
        // coloured icon.
        switch (position) {
            case 0:
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_select);
                tvTabHome.setTextColor(getResources().getColor(R.color.button_ok_tab));
                ivTabHome.setImageResource(R.drawable.ic_menu_black);
                break;
            case 1:
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_select);
                tvTabHome.setTextColor(getResources().getColor(R.color.button_ok_tab));
                ivTabHome.setImageResource(R.drawable.icon_profile_top);
                // When the adapter holds page 1's fragment, its onResume is called directly to
                // refresh it on reselection; the cast requires that page to be a MainFragment.
                if (((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position) != null) {
                    ((MainFragment) ((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position)).onResume();
                }
                break;
            case 2:
                rllayout.setBackgroundResource(R.drawable.bg_top_btn_select);
                tvTabHome.setTextColor(getResources().getColor(R.color.button_ok_tab));
                ivTabHome.setImageResource(R.drawable.ic_seven_channel_black);
                // Selecting page 2 clears the stored visibility flag and hides the new badge.
                viewInfomation();
                imgNew.setVisibility(View.GONE);
                // Re-runs onResume on the fragments for pages 1 and 2, skipping any that the
                // adapter does not hold.
                if (((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position - 1) != null) {
                    ((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position - 1).onResume();
                }
                if (((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position) != null) {
                    ((RefreshablePagerAdapter) viewPager.getAdapter()).getFragment(position).onResume();
                }
                break;
            default:
                throw new IllegalStateException("Invalid position: " + position);
        }
        AppLog.logInfo("selectedLayout", "end");
    }

    // ============API===========
    private void checkAppInfo() {
        // Starts an app-info load with this fragment as callback; its result arrives in
        // getAppInfo.
        new AppInformationSAO(this).loadAppInfo();
    }

    @Override
    public void getAppInfo(UpdateInfo appInfo) {
        //Not Implement
    }

    /**
     * Check Last date
     */
    private void checkLastDate() {
        // Starts a last-date load whose result arrives in getLastDate through InformationListener.
        InformationSAO sao = new InformationSAO(this);
        sao.loadLastDate();
    }

    @Override
    public void getLastDate(String lastDate) {
        main.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * Stores the listener that setCurrentTab notifies on every selection; passing null stops the
     * notifications.
     */
    public void onTabSelected(TabSelectedListener iTabSelected) {
        this.iTabSelected = iTabSelected;
    }

    /**
     * Runs on every page selection: it requests app info, notifies the listener, restyles all
     * tabs, records the position, sets swiping and suppresses the push dialog where needed.
     */
    public void setCurrentTab(int position) {
        checkAppInfo();

        if (iTabSelected != null) iTabSelected.onTabSelected(position);
        // The bound of 3 must match the number of pages added to the adapter; selectedLayout and
        // reFreshLayout throw for any other index.
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                selectedLayout(i);
            } else {
                reFreshLayout(i);
            }
        }
        main.setPositionTab(position);
        // Swiping is disabled on page 2, so the user leaves that page by tapping a tab.
        if (position == 2) {
            viewPager.setSwipeable(false);
        } else {
            viewPager.setSwipeable(true);
        }
        // Matches the tab-click handler: the push dialog is suppressed on pages 0 and 2 and left
        // as it is on page 1.
        if (position == 0 || position == 2) {
            main.setShowDialogPush(false);
        }
    }

    /**
     * Resets isVisible to false and writes it synchronously under KEY_VISIBLE; selecting page 2
     * calls this.
     */
    private void viewInfomation() {
        SharedPreferences sharedPreferences = main.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        isVisible = false;
        editor.putBoolean(KEY_VISIBLE, isVisible);
        editor.commit();
    }
}
