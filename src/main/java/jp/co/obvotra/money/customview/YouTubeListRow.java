/*
 * A list row for one video entry. Its child views are looked up once inflation finishes, and
 * bindData then fills them from a MovieSupportFragment.YouTubeListBean. bindData sets the genre
 * icon, a zero-padded row number and the title, and wires the share icon to send the video's
 * YouTube link as plain text.
 */
package jp.co.obvotra.money.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.fragment.MovieSupportFragment;
import jp.co.obvotra.money.utils.AnalyticsHelper;

public class YouTubeListRow extends RelativeLayout {
    public YouTubeListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView genreText;
    ImageView genreImage;
    TextView listNumberText;
    TextView descriptionText;
    ImageView shareButton;


    /**
     * Needs onFinishInflate to have run, and bean.kind must be non-null because equals is called
     * on it.
     */
    public void bindData(final Activity activity, final MovieSupportFragment.YouTubeListBean bean, int i) {

        genreText.setText(bean.kind);
        // Only the exact strings WEB and APP get their own icons; any other kind falls back to
        // ic_atm.
        if (bean.kind.equals("WEB")) {
            genreImage.setImageResource(R.drawable.ic_web);
        } else if (bean.kind.equals("APP")) {
            genreImage.setImageResource(R.drawable.ic_launcher_white_video);
        } else {
            genreImage.setImageResource(R.drawable.ic_atm);
        }

        int j = i + 1;
        // Pads the 1-based index to three digits: i=0 gives 001, i=41 gives 042 and i=99 gives
        // 100; from 1000 on, no padding is added.
        String s = j < 10 ? "00" : ((j >= 10 && j < 100) ? "0" : "");
        listNumberText.setText(s + j);
        descriptionText.setText(bean.title);
        // A new listener is set on each bind, so a reused row shares the bean it last showed.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.sendButtonEvent(1299, 0l);

                String u = "https://www.youtube.com/watch?v=" + bean.value;
                String shareBody = bean.title + " \n\n" + u;
                // Started directly from the passed activity, with no chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(sharingIntent);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        genreText = (TextView) findViewById(R.id.movieSupportTextGenre);
        genreImage = (ImageView) findViewById(R.id.movieSupportImageGenre);
        listNumberText = (TextView) findViewById(R.id.movieSupportTextListNumber);
        descriptionText = (TextView) findViewById(R.id.movieSupportTextListDescription);
        shareButton = (ImageView) findViewById(R.id.movieSupportButtonShare);
    }
}
