/*
 * A title bar inflated from cv_navigation_bar that holds a title and three tappable icon slots:
 * slide on the left, close and share on the right. Callers pick icons through setIcon,
 * setIconRight and setIconRight2, and each of these also shows its slot. Callers register one
 * NavigationListener, and onClick forwards taps to it. The visibility helpers reset all three
 * slots at once, so a caller can clear them first and then show only the ones it needs.
 */
package jp.co.obvotra.money.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;

import listener.NavigationListener;

public class NavigationBar extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout slideLayout;
    private LinearLayout closeLayout;
    private LinearLayout shareLayout;
    private ImageView slideImage;
    private ImageView closeImage;
    private ImageView shareImage;
    private TextView titleView;
    private NavigationListener navigationListener;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // In the layout editor nothing is inflated, so every view field stays null.
        if (isInEditMode()) return;
        View view = View.inflate(getContext(), R.layout.cv_navigation_bar, null);
        if (view != null) {
            // The bar spans the parent's width and takes the inflated layout's own height.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, layoutParams);

            slideImage = (ImageView) view.findViewById(R.id.imgSlide);
            closeImage = (ImageView) view.findViewById(R.id.imgClose);
            shareImage = (ImageView) view.findViewById(R.id.imgShare);

            slideLayout = (RelativeLayout) view.findViewById(R.id.lnImageSlide);
            shareLayout = (LinearLayout) view.findViewById(R.id.lnImageShare);
            closeLayout = (LinearLayout) view.findViewById(R.id.lnImageClose);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            // Listeners sit on the container layouts, not the images, so the whole slot is the
            // touch target and onClick matches on container ids.
            slideLayout.setOnClickListener(this);
            closeLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
        }
    }

    public void hideAllIcons() {
        // GONE frees the slots' space for the title; makeIconsInvisible uses INVISIBLE and keeps
        // that space.
        slideLayout.setVisibility(GONE);
        closeLayout.setVisibility(GONE);
        shareLayout.setVisibility(GONE);
    }

    public void makeIconsInvisible() {
        slideLayout.setVisibility(INVISIBLE);
        closeLayout.setVisibility(INVISIBLE);
        shareLayout.setVisibility(INVISIBLE);
    }

    /**
     * Same effect as makeIconsInvisible.
     */
    public void resetIconsInvisible() {
        slideLayout.setVisibility(INVISIBLE);
        closeLayout.setVisibility(INVISIBLE);
        shareLayout.setVisibility(INVISIBLE);
    }

    public TextView getTextViewTiltle() {
        return titleView;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        switch (v.getId()) {
            case R.id.lnImageSlide:
                if (navigationListener != null)
                    navigationListener.OnSlideClick();
                break;
            case R.id.lnImageShare:
                if (navigationListener != null)
                    navigationListener.OnCloseClick();
                break;
            case R.id.lnImageClose:
                if (navigationListener != null)
                    navigationListener.OnCloseClick();
                break;
            default:
                break;
        }

    }

    /**
     * Only one listener is kept; passing null stops forwarding.
     */
    public void setINavigationOnClick(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void setIcon(int idImage) {
        // Setting an image also shows the slot, which undoes any earlier hide call.
        slideImage.setImageResource(idImage);
        slideLayout.setVisibility(VISIBLE);
    }

    public void setIconRight(int idImage) {
        closeImage.setImageResource(idImage);
        closeLayout.setVisibility(VISIBLE);
    }
    public void setIconRight2(int idImage) {
        shareImage.setImageResource(idImage);
        shareLayout.setVisibility(VISIBLE);
    }

}
