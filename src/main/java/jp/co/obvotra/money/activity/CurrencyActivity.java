/*
 * Fragment-hosting screen that shows a localized title in a font chosen by the current language.
 * It closes when its back image is tapped or back is pressed.
 */
package jp.co.obvotra.money.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class CurrencyActivity extends BaseFragmentActivity implements
		View.OnClickListener{
		private TextView tvTitle;
		private ImageView imgBack;
		private CommonApplication application;
		private ParserJson parserJson;
		
		public CurrencyActivity() {
			
		}

		public TextView getTextViewTitle() {
			return this.tvTitle;
		}

		@Override
		public void onBackPressed(){
			super.onBackPressed();
			// No animation is overridden here, so the screen closes with the default transition.
			finish();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgBack:
				onBackPressed();
				break;
			default:
				break; // Do Nothing
			}			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.currency_activity);
			tvTitle = (TextView) findViewById(R.id.tvTitle);	
			application = (CommonApplication)getApplication();
			parserJson = new ParserJson(this, application.getOptLanguage());
			// The text and the font both follow the language stored on the application; the font
			// is applied after the text is set.
			ObvoTraUtils.setViewText(tvTitle, parserJson.getData().set_currency_title);
			ObvoTraUtils.applyOverpassFontByLanguage(tvTitle, application.getOptLanguage());
			
			imgBack = (ImageView) findViewById(R.id.imgBack);
			imgBack.setOnClickListener(this);
		}
		
		
}
