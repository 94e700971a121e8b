/*
 * Registration step where the user types the text shown in an authentication image. onCreateView
 * sets the localized labels and attaches the input watcher. loadAuthImage then asks RegisterApi
 * for an image URL, and ApiClient loads it into the image view with a progress bar. The reload
 * button repeats that request and clears the entry. The isReloadCapcha flag links loadAuthImage to
 * onResume, which restores a value kept in the activity's dbsLogonModel unless an image was loaded
 * since the last resume. refreshAuthImage is a separate loader that keeps the LogonApi request
 * returned on success.
 */
package jp.co.obvotra.money.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.activity.CreateAccountLogonActivity;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import app.network.ApiClient;
import app.network.LogonApi;
import app.network.RegisterApi;

public class FragmentComfirmCapcha extends Fragment {
    private View view;
    private CommonApplication application;
    private ParserJson parserJson;
    public EditText edtCapcha;
    private CreateAccountLogonActivity activity;
    private TextView registration_image_auth_info_label;
    private TextView registration_image_reload_label;
    private TextView registration_image_auth_label;
    /**
     * Last request returned by refreshAuthImage on success; set to null when that load fails.
     */
    public LogonApi.ImageRequest scrapingResult = null;
    /**
     * Class.toString gives "class " followed by the full class name, so the tag carries that
     * prefix.
     */
    private String TAG = FragmentComfirmCapcha.class.toString();
    /**
     * Stays true from a loadAuthImage call until the next onResume, which then clears any restored
     * entry.
     */
    private boolean isReloadCapcha = false;

    private void reloadAuthImage() {
        loadAuthImage();
    }

    private void setTextForLanguage() {
        ObvoTraUtils.setViewText(registration_image_auth_info_label, parserJson.getData().registration_image_auth_info_label);
        ObvoTraUtils.setViewText(registration_image_reload_label, parserJson.getData().registration_image_reload_label);
        ObvoTraUtils.setViewText(registration_image_auth_label, parserJson.getData().registration_image_auth_label);
    }

    public void loadAuthImage() {

        // The callback returns silently on an error or an empty URL, so the previous image stays
        // in place.
        RegisterApi.fetchFirstRegisterImage(res -> {
            if(res.getError()!=null){
                return;
            }

            if(TextUtils.isEmpty(res.getText())){
                return;
            }
            AppLog.logInfo(TAG,"ImageUrl ------------------------ "+res.getText());
            // Skips the load if the fragment is no longer attached when the URL arrives.
            if(getActivity()!=null) {
                ApiClient.loadAuthImage(getContext(), res.getText(), getActivity(),
                        (ImageView) view.findViewById(R.id.auth_image),
                        (ProgressBar) view.findViewById(R.id.progress_auth_image));
            }
        });

        // Set right after the request starts, not when it completes; clearing the field fires the
        // watcher, which disables Next.
        isReloadCapcha = true;
        edtCapcha.setText("");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a CreateAccountLogonActivity; the watcher
        // uses this reference for the Next button.
        this.activity =  (CreateAccountLogonActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_confirm_cap, container, false);
        edtCapcha = view.findViewById(R.id.edtCapcha);
        application = (CommonApplication) getActivity().getApplication();
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());

        registration_image_auth_info_label = view.findViewById(R.id.registration_image_auth_info_label);
        registration_image_reload_label = view.findViewById(R.id.registration_image_reload_label);
        registration_image_auth_label = view.findViewById(R.id.registration_image_auth_label);

        setTextForLanguage();
        // Returning false lets the field still take focus and place the cursor; onResume resets
        // the background.
        edtCapcha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtCapcha.setBackgroundResource(R.drawable.background_radius_blue_edittext);
                return false;
            }
        });

        edtCapcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any entered text enables Next; an empty field disables it.
                if(s.length() > 0){
                    activity.setEnableNext();
                }else{
                    activity.setDisableNext();
                }
            }
        });
        // On creation the flag is reset here, loadAuthImage sets it to true, and the first
        // onResume restores the saved value and then clears it, so a new screen starts empty; a
        // later resume with no reload in between keeps the restored value.
        isReloadCapcha = false;
        loadAuthImage();

        ImageView btnReload = view.findViewById(R.id.reload_button_auth_image);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadAuthImage();
                // Reports the reload tap to analytics.
                AnalyticsHelper.sendButtonEvent(3201,0L);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        edtCapcha.setBackgroundResource(R.color.color_background);
        // Restores the value saved in the activity's logon model when that value is not empty.
        if(!((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getCapcha().equals("")) {
            edtCapcha.setText(((CreateAccountLogonActivity) getActivity()).dbsLogonModel.getCapcha());
        }
        if(isReloadCapcha == true){
            edtCapcha.setText("");
        }

        // Reset here so that only a reload between two resumes clears the field.
        isReloadCapcha = false;
        AnalyticsHelper.trackPageView("Logon Initial Register Image");
    }

    public void reLoadText() {
        parserJson = new ParserJson(getActivity(), application.getOptLanguage());
        setTextForLanguage();
    }


    /**
     * Looks up views from the fragment's root view, so it must be called after onCreateView.
     */
    public void refreshAuthImage(LogonApi.ImageRequest scrapingResult){
        LogonApi.loadImageWithCallback(scrapingResult, getContext(), (ImageView) view.findViewById(R.id.auth_image),
                (ProgressBar) view.findViewById(R.id.progress_auth_image), new LogonApi.ImageCallback() {
            @Override
            public void onSuccess(LogonApi.ImageRequest scrapingResult) {
                FragmentComfirmCapcha.this.scrapingResult = scrapingResult;
            }

            // A failed load logs the message and sets scrapingResult to null.
            public void onFailure(IOException e) {
                AppLog.logInfo("Scraping", "loadAuthImage: onFailure: " + e.getMessage());
                FragmentComfirmCapcha.this.scrapingResult = null;
            }
        });
    }
}
