/*
 * Shows one receiver's totals for a chosen sender and year, with a progress-bar chart, a filter
 * panel and a list of receipts read from ReceiptDatabase. The filter panel offers received amount
 * per currency, remittance total and count of times. initUI reads the launching intent, runs the
 * database queries and wires the listeners, then plays an entry animation: the chart container
 * starts at the thumbnail's screen position, the background fades in, and enterAnimation slides
 * the chart home before attaching the history adapter. The filter handlers and onResume share the
 * mutable fields filterType, currency, senderName, year, id and sbReceived; each reloads
 * sbReceived and listReceipt and calls initChart, which fills in the totals when its progress
 * animation ends. Results from the sender, detail and profile screens arrive in onActivityResult,
 * and onBack puts currency, sender and year into the result intent before the screen finishes.
 */
package jp.co.obvotra.money.activity;

import com.bumptech.glide.Glide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ReceiptAdapter;
import app.adapter.StringListAdapter;
import app.receipts.ReceiptDatabase;

import java.text.DecimalFormat;
import java.util.List;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CircleImageView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

/**
 * Acts as its own click listener, so onClick dispatches on view id and onItemClick handles rows of
 * the history list.
 */
public class ReceiptActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Durations in milliseconds: ANIMA_IN for the slide in enterAnimation and ANIM_OUT for the
     * background fade that runs before it.
     */
    private static final int ANIMA_IN = 300;
    private static final int ANIM_OUT = 400;
    private ReceiptDatabase db;
    private LinearLayout lnSender, lnFilter, lnMoneyReceived, lnRemittance, lnTimes;
    private ImageView imgTickMoneyReceived, imgTickRemittance, imgTickTimes, imgClose;
    private TextView tvTitleMoneyReceived, tvType, tvSender, tvTitle, tvAmountSecond,
            tvCurrencyAmountSecond, tvName;
    private CircleImageView imgAvatar;
    private ParserJson parserJson;
    private RelativeLayout rlBack;
    private String[] listColor;
    private AppPreferences2 sharePreferenceUtils;
    private StringListAdapter currencyTypeAdapter;
    private ReceiptAdapter historyTransferAdapter;
    /**
     * Index of the selected currency in listCurrency, passed to the grid adapter for highlighting;
     * it keeps its old value when the current currency is not in the list.
     */
    private int currencyType = 0;
    /**
     * An empty currency is what the remittance and times modes pass to the database. oldCurrency
     * holds the currency from the launching intent and is the fallback in filterMoneyReceived.
     */
    private String currency = "", senderName = "", oldCurrency = "", userId = "";
    private SBReceiver sbReceived;
    private ListView lvHistory;
    private ProgressBar progressBarDetail;
    private GridView gvTypeFilter;
    private RelativeLayout rlParentChart; // container all view
    private DecimalFormat df;

    /**
     * thumbnailTop and thumbnailLeft come from the "top" and "left" extras; mLeftDelta and
     * mTopDelta are the offsets from the chart's screen position to those values, computed in
     * onPreDraw.
     */
    private int filterType, id, totalTimes, year, thumbnailTop, thumbnailLeft, mLeftDelta,
            mTopDelta;

    /**
     * Filter modes; each value is also the index of its label in listTypeFilter, which is built in
     * the same order.
     */
    private static final int FILTER_MONEY_RECEIVED = 0;
    private static final int FILTER_REMITTANCE = 1;
    private static final int FILTER_TIMES = 2;

    /**
     * totalReceived is read from the TOTAL_RECEIVED extra and totalSend from db.getTotalSendAmount
     * for the current sender and year.
     */
    private double totalReceived, totalSend; // Tổng tiền chuyển
    private List<SBReceipt> listReceipt = null;

    private ColorDrawable colorDrawable;
    /**
     * isItemClicked is set whenever another screen is opened, so onResume reloads everything on
     * return and then clears it. isReceivedClick is true when at most one currency exists; the
     * grid is then hidden and tapping the received row applies the filter directly.
     */
    private boolean isItemClicked = false, isReceivedClick = false;
    /**
     * Request codes that onActivityResult matches to tell which launched screen returned.
     */
    private final static int PROFILE_REQUEST_CODE = 101;
    private final static int UPDATE_REQUEST_CODE = 102;
    private final static int KEY_SENDER = 202;
    private CommonApplication application;
    private List<String> listCurrency, listSender;
    /**
     * End value for the progress animation that starts at 100; the first initChart call animates
     * to -40 and then sets this to 0 for every later call.
     */
    private int valueEnd = -40;
    private String[] listTypeFilter;
    private FrameLayout frameLayout;

    /**
     * Fades the filter panel in; visibility is set right after the animation starts so the panel
     * shows during the fade.
     */
    private void animationDown() {
        Animation animation = AnimationUtils.loadAnimation(ReceiptActivity.this,
                R.anim.fade_in_dialog);
        lnFilter.startAnimation(animation);
        lnFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the filter panel out and hides it only when the animation ends, so the fade stays
     * visible; each filter action calls this.
     */
    private void animationUp() {
        Animation animation = AnimationUtils.loadAnimation(ReceiptActivity.this,
                R.anim.fade_out_dialog);
        lnFilter.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE also removes the panel from layout once the fade is over.
                lnFilter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Play the animation from the receipt infomation to the top of the screen
     */
    private void enterAnimation() {
        // Starts the chart at the offset computed in onPreDraw, which is where the thumbnail was;
        // animating translation back to 0 puts it at its own layout position.
        rlParentChart.setPivotX(0);
        rlParentChart.setPivotY(0);
        rlParentChart.setTranslationX(mLeftDelta);
        rlParentChart.setTranslationY(mTopDelta);

        AccelerateDecelerateInterpolator sPageInterpolator = new AccelerateDecelerateInterpolator();
        // Slides over ANIMA_IN (300 ms) with an accelerate-decelerate curve.
        rlParentChart.animate().setDuration(ANIMA_IN).translationX(0).translationY(0)
                .setInterpolator(sPageInterpolator).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The receipt list is attached only after the slide ends, so rows appear
                        // once the chart is in place.
                        lvHistory.setAdapter(historyTransferAdapter);
                        lvHistory.setBackgroundColor(getResources().getColor(
                                R.color.background_item_history_transfer));
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
    }

    /**
     * Initialization user interface
     */
    private void initUI() {
        // Order matters: parserJson and listColor must exist before labels and colors are read,
        // and the extras must be read before the database queries that use id, senderName and
        // year.
        this.db = new ReceiptDatabase(this);
        this.sharePreferenceUtils = new AppPreferences2(this);
        this.application = (CommonApplication) this.getApplication();
        this.parserJson = new ParserJson(this, this.application.getOptLanguage());
        this.df = ObvoTraUtils.getAmountFormat();
        // Comma-separated color strings from preferences, indexed by sbReceived.getColorStatus()
        // and parsed with Color.parseColor.
        this.listColor = sharePreferenceUtils.getListColor().split(",");
        // Labels in FILTER_* order, so listTypeFilter[filterType] is the label of the current
        // mode.
        this.listTypeFilter = new String[] {
                parserJson.getData().management_received_type_button.getText(),
                parserJson.getData().management_remittance_type_button.getText(),
                parserJson.getData().management_times_type_button.getText()
        };
        // Defaults when an extra is absent: ID 1, FILTER 0 (money received), TOTAL_RECEIVED 0,
        // YEAR 0.
        this.id = getIntent().getIntExtra("ID", 1);
        this.userId = getIntent().getStringExtra("USER_ID");
        this.filterType = getIntent().getIntExtra("FILTER", 0);
        this.totalReceived = getIntent().getDoubleExtra("TOTAL_RECEIVED", 0);
        this.year = getIntent().getIntExtra("YEAR", 0);
        this.senderName = getIntent().getStringExtra("SENDER");
        this.colorDrawable = new ColorDrawable(Color.BLACK);
        // Load the thumbnail top and left coordinate passed in via extras.
        final Bundle extras = getIntent().getExtras();

        // The thumbnail coordinates are compared with getLocationOnScreen values in onPreDraw, so
        // they are treated as screen coordinates.
        thumbnailTop = extras.getInt("top");
        thumbnailLeft = extras.getInt("left");
        lvHistory = (ListView) findViewById(R.id.lvHistoryTransfer);
        imgAvatar = (CircleImageView) findViewById(R.id.imgAvatar);
        imgTickMoneyReceived = (ImageView) findViewById(R.id.imgTickMoneyReceived);
        imgTickRemittance = (ImageView) findViewById(R.id.imgTickRemittance);
        imgTickTimes = (ImageView) findViewById(R.id.imgTickTimes);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvSender = (TextView) findViewById(R.id.tvSender);
        tvTitleMoneyReceived = (TextView) findViewById(R.id.tvTitleMoneyReceived);
        tvAmountSecond = (TextView) findViewById(R.id.tvAmountSecond);
        tvCurrencyAmountSecond = (TextView) findViewById(R.id.tvCurrencyAmountSecond);
        tvName = (TextView) findViewById(R.id.tvName);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        lnFilter = (LinearLayout) findViewById(R.id.lnFilter);
        lnMoneyReceived = (LinearLayout) findViewById(R.id.lnMoneyReceived);
        lnRemittance = (LinearLayout) findViewById(R.id.lnRemittance);
        lnTimes = (LinearLayout) findViewById(R.id.lnTimes);
        lnSender = (LinearLayout) findViewById(R.id.lnSender);
        progressBarDetail = (ProgressBar) findViewById(R.id.progressBarDetail);
        gvTypeFilter = (GridView) findViewById(R.id.gvTypeFilter);
        this.tvTitle = (TextView) findViewById(R.id.tvTitle);

        this.rlParentChart = (RelativeLayout) findViewById(R.id.rlParentChart);
        // INVISIBLE rather than GONE keeps the chart laid out, so onPreDraw can read its screen
        // location while it stays hidden until it is moved to the thumbnail spot.
        this.rlParentChart.setVisibility(View.INVISIBLE);

        frameLayout = (FrameLayout) findViewById(R.id.main_background);
        // This replaces the black drawable created above; the fade animator in onPreDraw changes
        // the alpha of this instance, so the background must be this same object.
        colorDrawable = new ColorDrawable(getResources().getColor(R.color.background));
        frameLayout.setBackgroundDrawable(colorDrawable);

        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_receiver_list_title);
        ObvoTraUtils.setViewText(tvType, parserJson.getData().management_received_type_button);
        // Senders for this user and year; their count decides whether the sender row is shown.
        this.listSender = db.getReceiverSenders(userId, year);
        tvSender.setText(senderName);

        totalSend = db.getTotalSendAmount(senderName, year);
        totalTimes = db.getReceiptCount(senderName, year);

        // The first summary depends on the mode: money received uses the FILTER_RECEIVED currency,
        // while the other two modes pass an empty currency. currency itself stays empty in those
        // modes, so the receipt query below also gets an empty currency.
        if (filterType == FILTER_MONEY_RECEIVED) {
            tvType.setText(listTypeFilter[0]);
            currency = getIntent().getStringExtra("FILTER_RECEIVED");
            oldCurrency = currency;
            sbReceived = db.getReceiverSummaryByCurrency(id, currency, senderName, year);
        } else if (filterType == FILTER_REMITTANCE) {
            tvType.setText(listTypeFilter[1]);
            sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
        } else if (filterType == FILTER_TIMES) {
            tvType.setText(listTypeFilter[2]);
            sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
        }
        // Every freshly loaded summary gets setAnimation(true) before the chart is drawn, here and
        // in each filter path.
        sbReceived.setAnimation(true);

        listCurrency = db.listUserCurrencies(sbReceived.getUserId(), senderName);
        listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, currency, year);

        // The sender row is shown for zero or several senders and hidden only when exactly one
        // sender exists.
        if (listSender.isEmpty() || listSender.size() > 1) {
            lnSender.setVisibility(View.VISIBLE);
        } else {
            lnSender.setVisibility(View.GONE);
        }

        ObvoTraUtils.applyBebasNeueFont(tvAmountSecond);
        ObvoTraUtils.applyBebasNeueFont(tvCurrencyAmountSecond);

        currencyTypeAdapter = new StringListAdapter(this, listCurrency);
        gvTypeFilter.setAdapter(currencyTypeAdapter);

        // Finds the index of the current currency; with duplicates the last match wins, and with
        // no match currencyType stays 0.
        for (int i = 0; i < listCurrency.size(); i++) {
            if (listCurrency.get(i).equals(currency)) {
                currencyType = i;
            }
        }
        currencyTypeAdapter.setHighlight(true, currencyType);
        currencyTypeAdapter.notifyDataSetChanged();
        // With fewer than two currencies the grid is hidden and isReceivedClick is set, so the
        // received row itself applies the filter using the first currency.
        if (listCurrency.size() < 2) {
            gvTypeFilter.setVisibility(View.GONE);
            isReceivedClick = true;
        } else {
            gvTypeFilter.setVisibility(View.VISIBLE);
            isReceivedClick = false;
        }

        // The nickname is shown when it is non-null and non-empty; otherwise first and last name
        // are joined and trimmed, so first name "Ann" with an empty last name gives "Ann".
        if (sbReceived.getNickname() == null) {
            tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
        } else if (sbReceived.getNickname() != null && sbReceived.getNickname().isEmpty()) {
            tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
        } else {
            tvName.setText(sbReceived.getNickname());
        }
        // getColorStatus must be a valid index into listColor.
        imgAvatar.setBorderColor(Color.parseColor(listColor[sbReceived.getColorStatus()]));
        // An empty avatar path falls back to the default drawable.
        if (!sbReceived.getAvatar().equals("")) {
            imgAvatar.setImageBitmap(ObvoTraUtils.loadAvatarBitmap(this, sbReceived.getAvatar()));
        } else {
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
        }

        // set adapter has been detail user trasfer record
        historyTransferAdapter = new ReceiptAdapter(this, listReceipt, parserJson);

        // This first call animates the progress bar to valueEnd -40.
        initChart();

        rlBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        lnMoneyReceived.setOnClickListener(this);
        lnRemittance.setOnClickListener(this);
        lnTimes.setOnClickListener(this);
        lnSender.setOnClickListener(this);
        lvHistory.setOnItemClickListener(this);
        imgAvatar.setOnClickListener(this);

        // Tapping a currency cell picks that currency, switches to money received mode, moves the
        // highlight and reloads summary and receipts.
        gvTypeFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currency = listCurrency.get(position);
                currencyType = position;
                filterType = FILTER_MONEY_RECEIVED;
                currencyTypeAdapter.setHighlight(true, position);
                currencyTypeAdapter.notifyDataSetChanged();
                filterMoneyReceived();
            }
        });

        // Animation when is open activity
        rlParentChart.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once, so this setup runs only on the first frame after
                        // layout.
                        rlParentChart.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Figure out where the thumbnail and full size versions are, relative
                        // to the screen and each other
                        int[] screenLocation = new int[2];
                        rlParentChart.getLocationOnScreen(screenLocation);
                        // For example, thumbnail left 40 and top 600 with the chart laid out at
                        // screen (0, 150) give deltas 40 and 450, so the chart is first drawn over
                        // the thumbnail.
                        mLeftDelta = thumbnailLeft - screenLocation[0];
                        mTopDelta = thumbnailTop - screenLocation[1];

                        // Set starting values for the translation. These values position
                        // the chart at the thumbnail location, from which we'll animate it back
                        rlParentChart.setTranslationX(mLeftDelta);
                        rlParentChart.setTranslationY(mTopDelta);
                        rlParentChart.setVisibility(View.VISIBLE);

                        // Fade in the background
                        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0,
                                255);
                        bgAnim.setDuration(ANIM_OUT);
                        bgAnim.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // move the chart from the thumbnail position into place
                                enterAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                        bgAnim.start();
                        // Returning true lets this frame draw, with the chart already moved to the
                        // thumbnail offset.
                        return true;
                    }
                });
    }

    /**
     * Applies the money received mode for the current currency. When the summary for that currency
     * has a null user id, it goes back to oldCurrency and only clears the totals instead of
     * replaying the chart.
     */
    private void filterMoneyReceived() {
        // with a single currency the grid is hidden, so use that currency
        if (isReceivedClick) {
            // With an empty list the current currency is kept.
            if (!listCurrency.isEmpty()) {
                currency = listCurrency.get(0);
            }
        }
        imgTickMoneyReceived.setVisibility(View.VISIBLE);
        imgTickRemittance.setVisibility(View.INVISIBLE);
        imgTickTimes.setVisibility(View.INVISIBLE);
        tvTitleMoneyReceived.setSelected(true);
        // This row is marked with a background color rather than setSelected; the remittance and
        // times paths set it back to main_button.
        lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.language_button));
        lnRemittance.setSelected(false);
        lnTimes.setSelected(false);

        tvType.setText(listTypeFilter[0]);
        sbReceived = db.getReceiverSummaryByCurrency(id, currency, senderName, year);

        animationUp();

        // A null user id is taken to mean that no summary exists for this currency.
        if (sbReceived.getUserId() != null) {
            sbReceived.setAnimation(true);
            initChart();
        } else {
            currency = oldCurrency;
            sbReceived = db.getReceiverSummaryByCurrency(id, currency, senderName, year);
            refreshChartView();
        }

        // Receipts are loaded after any fallback, so the list matches the summary's currency.
        listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, currency, year);
        historyTransferAdapter.replaceData(listReceipt);
    }

    /**
     * Switches to the remittance mode: tick, label, grid highlight off, and both queries run with
     * an empty currency as in initUI. The currency field is left unchanged, so returning to money
     * received uses the previous currency.
     */
    private void filterRemittance() {
        filterType = FILTER_REMITTANCE;
        setFilterSelected(FILTER_REMITTANCE);
        lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.main_button));
        animationUp();
        currencyTypeAdapter.setHighlight(false, 100);
        currencyTypeAdapter.notifyDataSetChanged();
        sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
        listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, "", year);
        historyTransferAdapter.replaceData(listReceipt);
        sbReceived.setAnimation(true);
        initChart();
    }

    /**
     * Same steps as filterRemittance, but for the times mode and its label.
     */
    private void filterTimes() {
        filterType = FILTER_TIMES;
        setFilterSelected(FILTER_TIMES);
        lnMoneyReceived.setBackgroundColor(getResources().getColor(R.color.main_button));
        animationUp();
        currencyTypeAdapter.setHighlight(false, 100);
        currencyTypeAdapter.notifyDataSetChanged();

        sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
        listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, "", year);

        historyTransferAdapter.replaceData(listReceipt);
        sbReceived.setAnimation(true);
        initChart();
    }

    /**
     * Init chart
     */
    private void initChart() {
        // The totals are cleared first and filled only when the progress animation ends.
        refreshChartView();

        // Animates progress from 100 to valueEnd linearly over 1000 ms.
        int valueStart = 100;
        ObjectAnimator progressBarAnimator = ObjectAnimator.ofInt(progressBarDetail, "progress",
                valueStart, valueEnd);
        progressBarAnimator.setDuration(1000);
        // Changed after the animator has captured its values, so only later calls animate to 0.
        valueEnd = 0;
        progressBarAnimator.setInterpolator(new LinearInterpolator());
        progressBarAnimator.start();

        // Added after start(); only the end callback matters here, and it comes about 1000 ms
        // later.
        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // fade in the totals
                Animation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
                animationFadeIn.setInterpolator(new DecelerateInterpolator());
                animationFadeIn.setDuration(1000);

                // filterType is read when the animation ends, so a mode change during that second
                // decides which total is shown.
                if (filterType == FILTER_MONEY_RECEIVED) {
                    // Received totals use the df format plus the currency code, remittance totals
                    // use formatDecimalNumber with the yen string, and times shows the count with
                    // its label.
                    tvAmountSecond.setText(df.format(sbReceived.getReceivedAmountTotal()));
                    tvCurrencyAmountSecond.setText(currency);
                } else if (filterType == FILTER_REMITTANCE) {
                    tvAmountSecond
                            .setText(ObvoTraUtils.formatDecimalNumber(sbReceived
                                    .getSendAmountTotal()));
                    tvCurrencyAmountSecond.setText(getResources()
                            .getString(R.string.yen));
                } else if (filterType == FILTER_TIMES) {
                    tvAmountSecond.setText(String.valueOf(sbReceived.getTimes()));
                    ObvoTraUtils.setViewText(tvCurrencyAmountSecond, parserJson.getData().management_remittance_times_label);
                }

                // Both views share one fade-in animation object.
                tvAmountSecond.setAnimation(animationFadeIn);
                tvCurrencyAmountSecond.setAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // Name and avatar are set again after every reload, since the summary may now be a
        // different record.
        if (sbReceived.getNickname() == null) {
            tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
        } else if (sbReceived.getNickname() != null && sbReceived.getNickname().isEmpty()) {
            tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
        } else {
            tvName.setText(sbReceived.getNickname());
        }
        imgAvatar.setBorderColor(Color.parseColor(listColor[sbReceived.getColorStatus()]));
        // The avatar bitmap is re-encoded into low-quality JPEG bytes, and Glide decodes them into
        // imgAvatar; an empty path or a null bitmap shows the default drawable.
        if (!sbReceived.getAvatar().equals("")
                && ObvoTraUtils.loadAvatarBitmap(this, sbReceived.getAvatar()) != null) {
            final byte[] bitmapData = ObvoTraUtils.bitmapToJpegBytesLowQuality(
                    ObvoTraUtils.loadAvatarBitmap(this, sbReceived.getAvatar()));
            Glide.with(this).load(bitmapData).asBitmap().into(imgAvatar);
        } else {
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
        }
    }

    /**
     * Clears both total views; in the fallback path of filterMoneyReceived this is all the chart
     * update does.
     */
    private void refreshChartView() {
        tvAmountSecond.setText("");
        tvCurrencyAmountSecond.setText("");
    }

    /**
     * Moves the tick and selection to the given mode and sets the label for remittance and times;
     * filterMoneyReceived sets its own label. Unknown values change nothing.
     */
    private void setFilterSelected(int filter) {
        switch (filter) {
            case FILTER_MONEY_RECEIVED:
                imgTickMoneyReceived.setVisibility(View.VISIBLE);
                imgTickRemittance.setVisibility(View.INVISIBLE);
                imgTickTimes.setVisibility(View.INVISIBLE);
                lnMoneyReceived.setSelected(true);
                lnRemittance.setSelected(false);
                lnTimes.setSelected(false);
                break;
            case FILTER_REMITTANCE:
                imgTickMoneyReceived.setVisibility(View.INVISIBLE);
                imgTickRemittance.setVisibility(View.VISIBLE);
                imgTickTimes.setVisibility(View.INVISIBLE);
                lnMoneyReceived.setSelected(false);
                lnRemittance.setSelected(true);
                lnTimes.setSelected(false);
                tvType.setText(listTypeFilter[1]);
                break;
            case FILTER_TIMES:
                imgTickMoneyReceived.setVisibility(View.INVISIBLE);
                imgTickRemittance.setVisibility(View.INVISIBLE);
                imgTickTimes.setVisibility(View.VISIBLE);
                lnMoneyReceived.setSelected(false);
                lnRemittance.setSelected(false);
                lnTimes.setSelected(true);
                tvType.setText(listTypeFilter[2]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        // The layout must be set before initUI looks up its views.
        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sender was picked: currencies are reloaded for that sender, the selection resets to
        // the first one, the grid visibility is recomputed and the receipts are reloaded. The
        // summary and chart are refreshed in onResume, because isItemClicked was set when the
        // picker opened.
        if (requestCode == KEY_SENDER && resultCode == Activity.RESULT_OK) {
            senderName = data.getStringExtra("SENDER");
            listCurrency = db.listUserCurrencies(sbReceived.getUserId(), senderName);
            currencyTypeAdapter.replaceItems(listCurrency);
            currencyType = 0;
            // Needs at least one currency for the chosen sender.
            currency = listCurrency.get(0);
            if (listCurrency.size() < 2) {
                gvTypeFilter.setVisibility(View.GONE);
                isReceivedClick = true;
            } else {
                gvTypeFilter.setVisibility(View.VISIBLE);
                isReceivedClick = false;
            }
            tvSender.setText(senderName);
            listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, currency, year);
            historyTransferAdapter.replaceData(listReceipt);
        }
        // A receipt was edited in the detail screen: the returned year, sender, id and currency
        // are copied, then this screen closes and passes them back through onBack.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            year = data.getIntExtra("YEAR", 0);
            senderName = data.getStringExtra("SENDER");
            id = data.getIntExtra("ID", 1);
            currency = data.getStringExtra("CURRENCY");
            // The result must be set before finish() for the caller to receive it.
            onBack();
            finish();
            overridePendingTransition(R.anim.fragment_in_right,
                    R.anim.fragment_out_left);
        }
        // Returning from the profile updates id, and a non-empty AVATAR path is passed to
        // deleteImageBitmap; onResume then reloads with the new id.
        if (requestCode == PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            id = data.getIntExtra("ID", 1);
            String path = data.getStringExtra("AVATAR");
            if (path != null && !path.equals("")) {
                ObvoTraUtils.deleteImageBitmap(ReceiptActivity.this, path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        onBack();
        super.onBackPressed();
    }

    /**
     * Returns CURRENCY, SENDER and YEAR with RESULT_OK on each exit path: back press, the back row
     * and the update result.
     */
    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("CURRENCY", currency);
        intent.putExtra("SENDER", senderName);
        intent.putExtra("YEAR", year);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                onBack();
                finish();
                break;
            case R.id.lnMoneyReceived:
                // The mode is set here even when the grid is visible; the filter is then applied
                // only when a grid cell is tapped.
                filterType = FILTER_MONEY_RECEIVED;
                if (isReceivedClick) {
                    animationUp();
                    filterMoneyReceived();
                }
                break;
            case R.id.lnRemittance:
                filterRemittance();
                break;
            case R.id.lnTimes:
                filterTimes();
                break;
            case R.id.imgClose:
                animationUp();
                break;
            case R.id.lnSender:
                animationUp();
                // Opens the sender picker for this user and year; its answer comes back under
                // KEY_SENDER.
                Intent myItem = new Intent(this, SenderActivity.class);
                myItem.putExtra("CHECK_SENDER", true);
                myItem.putExtra("USER_ID", userId);
                myItem.putExtra("YEAR", year);
                startActivityForResult(myItem, KEY_SENDER);
                // Makes onResume reload the summary and chart after the picker returns.
                isItemClicked = true;
                break;
            case R.id.imgAvatar:
                isItemClicked = true;
                // Opens the profile of the shown summary, passing its id, year and BdoFlag; the
                // answer comes back under PROFILE_REQUEST_CODE.
                Intent intentDetail = new Intent(ReceiptActivity.this, ProfileActivity.class);
                intentDetail.putExtra("ID", sbReceived.getId());
                intentDetail.putExtra("EXIST", true);
                intentDetail.putExtra("YEAR", year);
                intentDetail.putExtra("CHECK_DATA", true);
                intentDetail.putExtra("BdoFlag", sbReceived.getBdoFlag());
                startActivityForResult(intentDetail, PROFILE_REQUEST_CODE);
                overridePendingTransition(R.anim.fragment_in_up, R.anim.fragment_out_up);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is tracked on every resume.
        AnalyticsHelper.trackPageView("Management List Receiver");
        // Reloads only after returning from a launched screen; the first resume after onCreate
        // skips this because initUI has already loaded everything.
        if (isItemClicked) {
            // The plain summary is loaded first to refresh userId, which the money received query
            // below uses directly.
            sbReceived = db.getReceiverSummary(id, senderName, year);
            this.userId = sbReceived.getUserId();
            tvSender.setText(senderName);
            if (filterType == FILTER_MONEY_RECEIVED) {
                sbReceived = db.getReceiverSummaryByCurrency(id, currency, senderName, year);
                listReceipt = db.getUserReceipts(userId, senderName, currency, year);
            } else if (filterType == FILTER_REMITTANCE) {
                sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
                listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, "", year);
            } else if (filterType == FILTER_TIMES) {
                sbReceived = db.getReceiverSummaryByCurrency(id, "", senderName, year);
                listReceipt = db.getUserReceipts(sbReceived.getUserId(), senderName, "", year);
            }
            sbReceived.setAnimation(true);
            historyTransferAdapter.replaceData(listReceipt);
            initChart();
            if (sbReceived.getNickname() == null) {
                tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
            } else if (sbReceived.getNickname() != null && sbReceived.getNickname().isEmpty()) {
                tvName.setText((sbReceived.getFirstName() + " " + sbReceived.getLastName()).trim());
            } else {
                tvName.setText(sbReceived.getNickname());
            }
            // Sender row and currency grid are recomputed with the same rules as in initUI.
            listSender = db.getReceiverSenders(userId, year);
            if (listSender.isEmpty() || listSender.size() > 1) {
                lnSender.setVisibility(View.VISIBLE);
            } else {
                lnSender.setVisibility(View.GONE);
            }
            listCurrency = db.listUserCurrencies(sbReceived.getUserId(), senderName);
            // If the currency is no longer listed, currencyType keeps its previous value.
            for (int i = 0; i < listCurrency.size(); i++) {
                if (listCurrency.get(i).equals(currency)) {
                    currencyType = i;
                }
            }
            currencyTypeAdapter.setHighlight(true, currencyType);
            currencyTypeAdapter.notifyDataSetChanged();
            if (listCurrency.size() < 2) {
                gvTypeFilter.setVisibility(View.GONE);
                isReceivedClick = true;
            } else {
                gvTypeFilter.setVisibility(View.VISIBLE);
                isReceivedClick = false;
            }
            // Cleared so that later resumes, such as returning from the background, do not reload.
            isItemClicked = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a receipt sets the shared CommonApplication.changeReceiver flag and opens the
        // detail screen with the tapped receipt; the field this.id is sent because the id
        // parameter is the row id. The answer comes back under UPDATE_REQUEST_CODE.
        isItemClicked = true;
        CommonApplication.changeReceiver = true;
        Intent myItem = new Intent(this, DetailsReceiverActivity.class);
        myItem.putExtra("ID", this.id);
        myItem.putExtra("HISTORY", listReceipt.get(position));
        myItem.putExtra("UPDATE", true);
        myItem.putExtra("ISBACK", true);
        startActivityForResult(myItem, UPDATE_REQUEST_CODE);
        overridePendingTransition(R.anim.fragment_in_left,
                R.anim.fragment_out_right);
    }
}
