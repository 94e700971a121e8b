/*
 * Drives the account-creation document menu, where the user moves through steps to capture an
 * identity document, a number document, a second identity document, additional and reference
 * documents, and then confirms. onCreate loads the texts for the app language through ParserJson,
 * starts the master file downloads and clears stored images. It then builds the views and asks
 * AccountCreateHelper for a request flag, which sets the title and installs a fresh SBASubMenu in
 * SBAAppSettings. onResume reads that sub menu's completion flags to decide which buttons are
 * visible, enabled and selected. Camera-backed actions check the camera permission first, and the
 * permission result handler replays the same action once it is granted; network callbacks come
 * back through runOnUiThread and share the mProgress and errorDialog fields.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.config.AccessKeyService;
import app.config.AccountCreateHelper;
import app.config.IntArrayCallback;
import app.dialog.ConfirmDialog;
import app.dialog.TransferDialog;

import java.io.IOException;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.application.SBAAppSettings;
import jp.co.obvotra.money.model.view.SBASubMenu;
import jp.co.obvotra.money.model.view.SBATop;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseActivity;
import jp.co.obvotra.money.utils.LoadingDialog;
import jp.co.obvotra.money.utils.MasterFileLoader;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.AccountLoadCallback;
import listener.NavigationListener;

import androidx.core.content.ContextCompat;

public class CreateNewAccountActivity extends BaseActivity implements NavigationListener, View.OnClickListener {

  /**
   * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
   * replay the action that asked, so each value must differ from the others (104 to 108 here).
   */
  private static final int MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION = 104;
  private static final int MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION2 = 108;
  private static final int MY_PERMISSIONS_REQUEST_CAMERA_NUMBER_DOCUMENT = 105;
  private static final int MY_PERMISSIONS_REQUEST_CAMERA_ADDITIONAL_DOCUMENT = 106;
  private static final int MY_PERMISSIONS_REQUEST_CAMERA_REFERENCE_DOCUMENT = 107;
    /**
     * Package-private so CreateNewAccountLanguageSwitchListener can read and change the language on it.
     */
    CommonApplication application;
    private Button btnIdentification;
    private Button btnIdentification2;
    /**
     * Arrow images act as step indicators: onResume swaps them between complete_task_on and
     * complete_task_off, and imgArrowDownNumberDocument is the one that marks the number-document
     * step.
     */
    private ImageView imgArrowDownIdentification;
    private ImageView imgArrowDownNumberDocument;
    private ImageView imgArrowDownIdentification2;
    private ImageView imgArrowDownAdditionalDocument;
  private Button btnNumberDocument;
  private Button btnAdditionalDocument;
  private Button btnReferenceDocument;
  private Button btnConfirm;
  /**
   * Text source for the current language; onCreate builds it, and reLoadText replaces it when the
   * language changes.
   */
  private ParserJson parserJson;
  /**
   * tvAccessKey ends up showing " : " followed by the access key, set in initLanguage.
   */
  private TextView tvAccessKeyTitle, tvAccessKey;
  private NavigationBar nvBar;
  /**
   * Fresh sub menu that updateTitle builds and installs in SBAAppSettings, replacing any earlier
   * progress.
   */
  private SBASubMenu subMenu;
  private AppPreferences2 sharePreferenceUtils;
  /**
   * Loading dialog shared by getData, getRequestFlg and loadDataImgChkFlg; their completion paths
   * dismiss it and set it to null, so each request creates its own dialog.
   */
  private LoadingDialog mProgress;
  /**
   * Error dialog built before a request and shown at most once on failure, then set to null.
   */
  private TransferDialog errorDialog;
  /**
   * Filled by getBitmapByType, depending on the type code it receives.
   */
  private Bitmap identityImage, myNumberImage;

  /**
   * Opens the camera screen for an additional document. Without camera permission it only requests
   * it under the additional-document code, and onRequestPermissionsResult calls this method again
   * when the permission is granted.
   */
  private void additionalDocument() {
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
      ActivityCompat.requestPermissions(CreateNewAccountActivity.this,
        new String[]{Manifest.permission.CAMERA},
        MY_PERMISSIONS_REQUEST_CAMERA_ADDITIONAL_DOCUMENT);
    } else {
      Intent intent;
      // ASUS devices use the legacy camera screen
      String key = Build.MANUFACTURER;
      // The Camera2-based screen needs API 21 (LOLLIPOP) or higher; for example, a device on SDK
      // 28 from another maker gets CameraActivityForCamera2, while any device below API 21 gets
      // CameraActivity.
      if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT && !key.equalsIgnoreCase("asus")) {
        intent = new Intent(this, CameraActivityForCamera2.class);
      }else
        intent = new Intent(this, CameraActivity.class);
      // Extras read by the camera screen: the capture type 3, a flag marking the account-creation
      // flow and the analytics screen id.
      intent.putExtra("TYPE", 3);
      intent.putExtra("IS_CREATE_ACCOUNT", true);
      intent.putExtra("GA_ScreenID_Key", "CreateAccount Camera Additional");
      startActivity(intent);
      overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
    }

  }

  /**
   * Asks for confirmation with the create_account_close text before leaving the flow. On OK it
   * clears the shared progress state and stored images, then returns to MainActivity.
   */
  private void dialogConfirmExit() {

    final ConfirmDialog confirmDialog = new ConfirmDialog(this, parserJson.getData().create_account_close.getText().toString());
    confirmDialog.setOkListener(new ConfirmDialog.OkListener() {

      @Override
      public void onClick() {
        // Resetting the shared sub menu and camera type (-1) makes a later flow start with no
        // progress; onResume treats a null sub menu as nothing completed.
        SBAAppSettings.setSubMenu(null);
        SBAAppSettings.setCameraType(-1);
        ObvoTraUtils.deleteAllImageBitmaps(CreateNewAccountActivity.this);
        Intent intent = new Intent(CreateNewAccountActivity.this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity and removes the activities stacked above
        // it, this screen among them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        confirmDialog.dismiss();
        CreateNewAccountActivity.this.overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
      }
    });
    confirmDialog.show();
  }

  /**
   * Loads one stored image according to the type code. Codes 0 and 10 to 13 fill identityImage,
   * codes 1, 2, 4 and 5 fill myNumberImage, and any other code, such as 3, leaves both fields
   * unchanged.
   */
  private void getBitmapByType(int type) {

    switch (type) {
      case 0:
        identityImage = ObvoTraUtils.loadImageBitmap(this, "dl3o2k39.jpeg");
        break;
      case 1:
        myNumberImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87p1.jpeg");
        break;
      case 2:
        myNumberImage = ObvoTraUtils.loadImageBitmap(this, "b659a8b2.jpeg");
        break;
      case 4:
        myNumberImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87p.jpeg");
        break;
      case 5:
        myNumberImage = ObvoTraUtils.loadImageBitmap(this, "cf9ac07a.jpeg");
        break;
      case 10:
        identityImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87dl.jpeg");
        break;
      case 11:
        identityImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87ic.jpeg");
        break;
      case 12:
        identityImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87rc.jpeg");
        break;
      case 13:
        identityImage = ObvoTraUtils.loadImageBitmap(this, "s8v3v87nc.jpeg");
        break;
      default:
        break;
    }
  }

  /**
   * Runs when the confirm button is pressed. It shows a loading dialog and asks AccessKeyService
   * for the image send flags, and only after they arrive does it load the account data through
   * AccountCreateHelper. When both steps succeed it opens ConfirmRegisterContentActivity.
   */
  private void getData() {
    mProgress = new LoadingDialog(this);
    if (!mProgress.isShowing()) {
      mProgress.show();
    }

    // The OK listener is empty, so pressing OK on this dialog starts no further action here; its
    // message is the create_account_wait_dialog_message text.
    errorDialog = new TransferDialog(this, new TransferDialog.TransferOkListener() {
      @Override
      public void OnClickListener() {
      }
    }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());

    // The callbacks may arrive off the main thread, so every branch posts its dialog and intent
    // work through runOnUiThread.
    AccessKeyService.getSendImageFlag(
      new IntArrayCallback() {
        @Override
        public void onError() {
          AppLog.logInfo("getSendImageFlag onError", "onError");
          CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Event 3520 is sent on each failure path of this request and 3519 on success.
              AnalyticsHelper.sendButtonEvent(3520, 0L);
              if (errorDialog != null && !errorDialog.isShowing()) {
                errorDialog.show();
              }
              // Nulling the dialog after showing it means a later failure callback for this same
              // request cannot show it a second time.
              errorDialog = null;
              if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
              }
            }
          });
        }

        @Override
        public void onSuccess(final int[] flags) {
          AppLog.logInfo("getSendImageFlag onSuccess", "flags=" + flags);
          // The account-data load receives the application and the current text source, and its
          // result decides whether the confirm screen opens.
          AccountCreateHelper.loadCreateAccountData(CreateNewAccountActivity.this, application, parserJson, new AccountLoadCallback() {
            @Override
            public void loadDataCreateAccountOnSuccess() {
              CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  AnalyticsHelper.sendButtonEvent(3519, 0L);
                  mProgress.dismiss();
                  mProgress = null;
                  Intent intent = new Intent(CreateNewAccountActivity.this, ConfirmRegisterContentActivity.class);
                  intent.putExtra("KEY_IMGSENDFLAG21", 1 == flags[0]);
                  intent.putExtra("KEY_IMGSENDFLAG22", 1 == flags[1]);
                  intent.putExtra("KEY_IMGSENDFLAG23", 1 == flags[2]);
                  intent.putExtra("KEY_IMGSENDFLAG24", 1 == flags[3]);
                  startActivity(intent);
                  // Asks the VM to collect garbage after the next screen is started; this is only
                  // a hint to the runtime.
                  System.gc();
                  CreateNewAccountActivity.this.overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                }
              });
            }

            // The request-flag callback is not used by this load.
            @Override
            public void loadDataRequestFlg(int indexMenuType) {
            }

            @Override
            public void loadDataCreateAccountOnError(final Boolean showErrorDialog) {
              CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  AnalyticsHelper.sendButtonEvent(3520, 0L);
                  // The dialog is shown only when the helper passes true, so a false value just
                  // dismisses the loading dialog.
                  if (showErrorDialog && errorDialog != null && !errorDialog.isShowing()) {
                    errorDialog.show();
                  }
                  errorDialog = null;
                  if (mProgress != null) {
                    mProgress.dismiss();
                    mProgress = null;
                  }
                }
              });
            }
          });

        }

        @Override
        public void onError(final String errorMessage) {
          AppLog.logInfo("getSendImageFlag onError", "onError=" + errorMessage);
          CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              //dismiss mProgress, show error dialog, clear errorDialog
              AnalyticsHelper.sendButtonEvent(3520, 0L);
              if (errorDialog != null && !errorDialog.isShowing()) {
                errorDialog.show();
              }
              errorDialog = null;
              if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
              }
            }
          });

        }
      });

  }

  /**
   * Runs from onCreate to set the title and page count. A result of 1 or 2 is used directly. Any
   * other value, or an error, falls back to the SBAAppSettings menu flags: the new-account menu
   * gives 1, the remittance menu gives 2, and otherwise -1.
   */
  private void getRequestFlg() {
    mProgress = new LoadingDialog(this);
    if (!mProgress.isShowing()) {
      mProgress.show();
    }
    AccountCreateHelper.fetchRequestFlg(new AccountLoadCallback() {
      @Override
      public void loadDataCreateAccountOnError(Boolean showErrorDialog) {
        CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // On error the title still comes from the stored menu flags, so the screen never stays
            // without a title or sub menu.
            if (SBAAppSettings.isNewAccountMenu())
              updateTitle(1);
            else if (SBAAppSettings.isRemittanceMenu())
              updateTitle(2);
            else updateTitle(-1);
            if (mProgress != null) {
              mProgress.dismiss();
              mProgress = null;
            }
          }
        });
      }

      @Override
      public void loadDataCreateAccountOnSuccess() {

      }

      @Override
      public void loadDataRequestFlg(final int indexMenuType) {
        CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // For example, indexMenuType 2 gives the remittance title with 3 pages, while 0 takes
            // the fallback below.
            if (indexMenuType == 1 || indexMenuType == 2) {
              updateTitle(indexMenuType);
            } else {
              if (SBAAppSettings.isNewAccountMenu())
                updateTitle(1);
              else if (SBAAppSettings.isRemittanceMenu())
                updateTitle(2);
              else updateTitle(-1);
            }
            mProgress.dismiss();
            mProgress = null;
          }
        });
      }
    });
  }

  /**
   * Applies the current language texts to the access key labels and the buttons. It is called from
   * onCreate and again from reLoadText.
   */
  private void initLanguage() {
    ObvoTraUtils.setViewText(tvAccessKeyTitle, parserJson.getData().document_menu_accept_label);
    ObvoTraUtils.setViewText(tvAccessKey, parserJson.getData().document_menu_accept_label);
    // Replaces the label text set just above with " : " followed by the current access key.
    tvAccessKey.setText(" : " + AccessKeyService.getAccessKey());
    ObvoTraUtils.setViewText(btnIdentification, parserJson.getData().sba_submenu_camera_1);
    ObvoTraUtils.setViewText(btnIdentification2, parserJson.getData().sba_submenu_camera_2);
    ObvoTraUtils.setViewText(btnNumberDocument, parserJson.getData().create_account_shooting_my_number_button);
    ObvoTraUtils.setViewText(btnAdditionalDocument, parserJson.getData().sba_submenu_taking_supplementary_documents_button);
    ObvoTraUtils.setViewText(btnConfirm, parserJson.getData().sba_submenu_finish);
    // The reference button uses the same supplementary-documents label as the additional button,
    // applied through setViewTextAndColor.
    ObvoTraUtils.setViewTextAndColor(btnReferenceDocument, parserJson.getData().sba_submenu_taking_supplementary_documents_button);
  }

  /**
   * The right icon becomes a close icon whose click reaches OnCloseClick through
   * setINavigationOnClick. Tapping the title goes to CreateNewAccountLanguageSwitchListener, which
   * can change the language on the application and call reLoadText.
   */
  private void initNavigationBar() {
    nvBar = (NavigationBar) findViewById(R.id.nvBar);
    nvBar.makeIconsInvisible();
    nvBar.setIconRight(R.drawable.close_black);
    nvBar.setINavigationOnClick(this);
    nvBar.getTextViewTiltle().setOnClickListener(new CreateNewAccountLanguageSwitchListener(this));
  }

  /**
   * Binds the views and sets their starting state: only the number-document button starts enabled,
   * and the other step buttons start disabled and selected. Throughout the class, selected is
   * paired with disabled and unselected with enabled, and onResume recomputes these states.
   */
  private void initUI() {
    btnIdentification = (Button) findViewById(R.id.btnIdentification);
    btnNumberDocument = (Button) findViewById(R.id.btnNumberDocument);
    btnAdditionalDocument = (Button) findViewById(R.id.btnAdditionalDocument);
    btnConfirm = (Button) findViewById(R.id.btnConfirm);
    btnReferenceDocument = (Button) findViewById(R.id.btnReferenceDocument);
    btnIdentification2 = (Button) findViewById(R.id.btnIdentification2);
    imgArrowDownIdentification = (ImageView) findViewById(R.id.imgArrowDownIdentification);
    tvAccessKeyTitle = findViewById(R.id.tvAccessKeyTitle);
    tvAccessKey = findViewById(R.id.tvAccessKey);
    imgArrowDownNumberDocument = (ImageView) findViewById(R.id.imgArrowDownNumberDocument);
    imgArrowDownAdditionalDocument = (ImageView) findViewById(R.id.imgArrowDownAdditionalDocument);
    imgArrowDownIdentification2 = (ImageView) findViewById(R.id.imgArrowDownIdentification2);
    btnIdentification.setEnabled(false);
    btnIdentification2.setEnabled(false);
    btnNumberDocument.setEnabled(true);
    btnAdditionalDocument.setEnabled(false);
    btnConfirm.setEnabled(false);
    btnIdentification.setSelected(true);
    btnIdentification2.setSelected(true);
    btnAdditionalDocument.setSelected(true);
    btnConfirm.setSelected(true);

    // Every button routes to onClick, which dispatches on the view id.
    btnIdentification.setOnClickListener(this);
    btnIdentification2.setOnClickListener(this);
    btnNumberDocument.setOnClickListener(this);
    btnAdditionalDocument.setOnClickListener(this);
    btnConfirm.setOnClickListener(this);
    btnReferenceDocument.setOnClickListener(this);
  }

  /**
   * Gate used before opening capture screens. Without camera permission it only calls
   * events.onRequestPermissions. With permission it shows loading, runs fetchImageCheck, and on
   * success dismisses loading and then calls events.onFinish on the UI thread; on error onFinish
   * is not called.
   */
  private void loadDataImgChkFlg(final IImgChkCallbacks events) {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      events.onRequestPermissions();
    } else {
      mProgress = new LoadingDialog(this);
      if (!mProgress.isShowing()) {
        mProgress.show();
      }
      errorDialog = new TransferDialog(CreateNewAccountActivity.this, new TransferDialog.TransferOkListener() {
        @Override
        public void OnClickListener() {
        }
      }, parserJson.getData().create_account_wait_dialog_message.getText(), parserJson.getData().ok.getText());

      AccountCreateHelper.fetchImageCheck(new AccountLoadCallback() {
        @Override
        public void loadDataCreateAccountOnSuccess() {
          CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
              }
              events.onFinish();
            }
          });

        }

        @Override
        public void loadDataRequestFlg(int indexMenuType) {

        }

        @Override
        public void loadDataCreateAccountOnError(final Boolean showErrorDialog) {
          CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The error dialog is shown only when the helper asks for it, and it is cleared
              // either way.
              if (showErrorDialog)
                errorDialog.show();
              errorDialog = null;
              if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
              }
            }
          });
        }
      });
    }
  }

  /**
   * Package-private and final so CreateNewAccountLanguageSwitchListener can call it. It rebuilds the text source
   * for the current language before applying the texts again.
   */
  final void reLoadText(){
    parserJson = new ParserJson(this, application.getOptLanguage());
    initLanguage();
  }

  /**
   * Back goes through the exit confirmation instead of closing the screen directly, and the close
   * icon also routes here.
   */
  @Override
  public void onBackPressed() {
    dialogConfirmExit();
  }

  /**
   * Identification, number document and the second identification each go through
   * loadDataImgChkFlg with their own permission request code. The additional and reference buttons
   * do their own permission checks, and confirm starts getData.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnIdentification: {
        loadDataImgChkFlg(new IImgChkCallbacks() {
          @Override
          public void onFinish() {
            Intent intent;
            // Japanese users choose a card type first; everyone else goes straight to
            // front-and-back capture with TYPE 0.
            if (SBAAppSettings.isJapanese()) {
              intent = new Intent(CreateNewAccountActivity.this, SelectionCardTypeActivity.class);
            } else {
              intent = new Intent(CreateNewAccountActivity.this, CaptureFrontAndBackActivity.class);
              intent.putExtra("TYPE", 0);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            AnalyticsHelper.sendButtonEvent(3525, 0L);
          }

          @Override
          public void onRequestPermissions() {
            ActivityCompat.requestPermissions(CreateNewAccountActivity.this,
              new String[]{Manifest.permission.CAMERA},
              MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION);
          }
        });
        break;
      }
      case R.id.btnNumberDocument: {
        loadDataImgChkFlg(new IImgChkCallbacks() {
          @Override
          public void onFinish() {
            // After the image check, a nationality fetch decides whether the card-type screen
            // opens in number-document mode. By this point the check's success path has already
            // cleared mProgress, and errorDialog still holds the dialog created by
            // loadDataImgChkFlg.
            AccountCreateHelper.fetchJapaneseNationality(new AccountLoadCallback() {
              @Override
              public void loadDataCreateAccountOnSuccess() {
                Intent intent = new Intent(CreateNewAccountActivity.this, SelectionCardTypeActivity.class);
                intent.putExtra("IS_NUMBER_DOCUMENT", true);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
                AnalyticsHelper.sendButtonEvent(3526, 0L);
              }

              @Override
              public void loadDataRequestFlg(int indexMenuType) {

              }

              @Override
              public void loadDataCreateAccountOnError(final Boolean showErrorDialog) {
                CreateNewAccountActivity.this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    if (showErrorDialog) errorDialog.show();
                    errorDialog = null;
                    if (mProgress != null) {
                      mProgress.dismiss();
                      mProgress = null;
                    }
                  }
                });
              }
            });
          }

          @Override
          public void onRequestPermissions() {
            ActivityCompat.requestPermissions(CreateNewAccountActivity.this,
              new String[]{Manifest.permission.CAMERA},
              MY_PERMISSIONS_REQUEST_CAMERA_NUMBER_DOCUMENT);
          }
        });
        break;
      }
      case R.id.btnAdditionalDocument: {
        additionalDocument();
        break;
      }
      case R.id.btnConfirm: {
        // Sends event 3528 and then starts the two-stage load in getData.
        AnalyticsHelper.sendButtonEvent(3528, 0L);
        getData();
        break;
      }
      case R.id.btnIdentification2: {
        loadDataImgChkFlg(new IImgChkCallbacks() {
          @Override
          public void onFinish() {
            Intent intent;
            // Both language branches open SelectionCardTypeActivity with IS_IDENTIFICATION_2 set,
            // so the result does not depend on isJapanese.
            if (SBAAppSettings.isJapanese()) {
              intent = new Intent(CreateNewAccountActivity.this, SelectionCardTypeActivity.class);
              intent.putExtra("IS_IDENTIFICATION_2", true);
            } else {
              intent = new Intent(CreateNewAccountActivity.this, SelectionCardTypeActivity.class);
              intent.putExtra("IS_IDENTIFICATION_2", true);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
            AnalyticsHelper.sendButtonEvent(3555, 0L);
          }

          @Override
          public void onRequestPermissions() {
            ActivityCompat.requestPermissions(CreateNewAccountActivity.this,
              new String[]{Manifest.permission.CAMERA},
              MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION2);
          }
        });
        break;
      }
      case R.id.btnReferenceDocument: {
        referenceDocument();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here: the application and the text source must exist before setContentView and
    // initLanguage, and getRequestFlg runs last because updateTitle writes into nvBar and replaces
    // the shared sub menu.
    super.onCreate(savedInstanceState);
    application = (CommonApplication) getApplication();
    parserJson = new ParserJson(this, application.getOptLanguage());
    sharePreferenceUtils =  new AppPreferences2(this);
    setContentView(R.layout.activity_create_new_account);
    MasterFileLoader.downloadBankTsv(this);
    MasterFileLoader.downloadCountryTsv(this);
    MasterFileLoader.downloadCurrencyTsv(this);
    MasterFileLoader.downloadStateTsv(this);
    // Removes stored captures so each new flow starts without earlier images.
    ObvoTraUtils.deleteAllImageBitmaps(this);
    initNavigationBar();
    initUI();
    initLanguage();
    getRequestFlg();
  }


  @Override
  public void OnCloseClick() {
    // Sends event 3518 and then shows the same exit confirmation as the back key.
    AnalyticsHelper.sendButtonEvent(3518, 0L);
    onBackPressed();
  }

  /**
   * Slide clicks from the navigation bar are ignored on this screen.
   */
  @Override
  public void OnSlideClick() {

  }

  /**
   * For each known code, a grant replays the original action, and a denial shows a dialog pointing
   * to the settings when shouldShowRequestPermissionRationale returns false. An empty grantResults
   * array, as on a cancelled request, counts as a denial, and unknown codes are ignored.
   */
  @Override
  public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // performClick runs onClick again, which now passes the permission check and goes on to
          // fetchImageCheck.
          btnIdentification.performClick();

        } else {
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ObvoTraUtils.showPermissionDialog(CreateNewAccountActivity.this, "Go to setting and enable camera permission");
          }

        }
        return;
      }
      case MY_PERMISSIONS_REQUEST_CAMERA_IDENTIFICATION2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          btnIdentification2.performClick();

        } else {
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ObvoTraUtils.showPermissionDialog(CreateNewAccountActivity.this, "Go to setting and enable camera permission");
          }

        }
        return;
      }
      case MY_PERMISSIONS_REQUEST_CAMERA_NUMBER_DOCUMENT: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          btnNumberDocument.performClick();

        } else {
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ObvoTraUtils.showPermissionDialog(CreateNewAccountActivity.this, "Go to setting and enable camera permission");
          }

        }
        return;
      }
      case MY_PERMISSIONS_REQUEST_CAMERA_ADDITIONAL_DOCUMENT: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          additionalDocument();
        } else {
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ObvoTraUtils.showPermissionDialog(CreateNewAccountActivity.this, "Go to setting and enable camera permission");
          }

        }
        return;
      }
      case MY_PERMISSIONS_REQUEST_CAMERA_REFERENCE_DOCUMENT: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          referenceDocument();

        } else {
          if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ObvoTraUtils.showPermissionDialog(CreateNewAccountActivity.this, "Go to setting and enable camera permission");
          }

        }
        return;
      }
    }
  }

  /**
   * Recomputes the whole menu state each time the screen returns to the front, so it reflects the
   * sub menu's completion flags and the top menu type at that moment.
   */
  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackPageView("CreateAccount Menu");

    // The register menu type hides the second identification row; the checks below may change this
    // visibility again.
    if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
      btnIdentification2.setVisibility(View.GONE);
      imgArrowDownIdentification2.setVisibility(View.GONE);
    } else {
      btnIdentification2.setVisibility(View.VISIBLE);
      imgArrowDownIdentification2.setVisibility(View.VISIBLE);
    }

    // The number-document step counts as done when any of the four flags is set; that unlocks
    // identification and turns its arrow on.
    if (SBAAppSettings.getSubMenu() != null
      && (SBAAppSettings.getSubMenu().isCompleteMynumber()
      || SBAAppSettings.getSubMenu().isCompleteCertificateResidence()
      || SBAAppSettings.getSubMenu().isCompleteNotification()
      || SBAAppSettings.getSubMenu().isCompleteCertificateRelocation())) {

      // Among done states, a completed mynumber or the register type hides the second
      // identification row, and notification or residence certificate shows it. Relocation alone
      // keeps the visibility set above.
      if (SBAAppSettings.getSubMenu().isCompleteMynumber()
        || SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
        btnIdentification2.setVisibility(View.GONE);
        imgArrowDownIdentification2.setVisibility(View.GONE);
      } else if(SBAAppSettings.getSubMenu().isCompleteNotification()
        || SBAAppSettings.getSubMenu().isCompleteCertificateResidence()){
        btnIdentification2.setVisibility(View.VISIBLE);
        imgArrowDownIdentification2.setVisibility(View.VISIBLE);
      }
      btnIdentification.setEnabled(true);
      btnIdentification.setSelected(false);
      imgArrowDownNumberDocument.setImageResource(R.drawable.complete_task_on);
    } else {
      btnIdentification.setEnabled(false);
      btnIdentification.setSelected(true);
      imgArrowDownNumberDocument.setImageResource(R.drawable.complete_task_off);
    }

    // The second identification unlocks only when identification is already enabled and any one of
    // seven identification flags is set.
    if (SBAAppSettings.getSubMenu() != null
      && btnIdentification.isEnabled()
      && (SBAAppSettings.getSubMenu().isCompleteIdentification()
      || SBAAppSettings.getSubMenu().isCompleteDriverLicense()
      || SBAAppSettings.getSubMenu().isCompleteResidentCard()
      || SBAAppSettings.getSubMenu().isCompleteHealInsurance()
      || SBAAppSettings.getSubMenu().isCompletePensionHandbook()
      || SBAAppSettings.getSubMenu().isCompletePassport()
      || SBAAppSettings.getSubMenu().isCompleteReceipt()
    )
    ) {
      btnIdentification2.setEnabled(true);
      btnIdentification2.setSelected(false);
      imgArrowDownIdentification.setImageResource(R.drawable.complete_task_on);
    } else {
      btnIdentification2.setEnabled(false);
      btnIdentification2.setSelected(true);
      imgArrowDownIdentification.setImageResource(R.drawable.complete_task_off);
    }

    // Shortcut for Japanese users on the register menu with mynumber done: the identification row
    // is hidden, and the additional and confirm buttons unlock without the later checks.
    if(SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister && SBAAppSettings.isJapanese() && SBAAppSettings.getSubMenu() != null && SBAAppSettings.getSubMenu().isCompleteMynumber()){
      btnIdentification.setVisibility(View.GONE);
      imgArrowDownIdentification.setVisibility(View.GONE);
      btnAdditionalDocument.setEnabled(true);
      btnConfirm.setEnabled(true);
      btnAdditionalDocument.setSelected(false);
      btnConfirm.setSelected(false);
    }
    else {

      btnIdentification.setVisibility(View.VISIBLE);
      imgArrowDownIdentification.setVisibility(View.VISIBLE);
      // Example: a Japanese user, not on the register menu, with mynumber and driver license
      // complete. Identification unlocks, the second identification is hidden but enabled, the
      // first branch below is skipped, and the mynumber branch unlocks additional and confirm.
      if(SBAAppSettings.isJapanese()){
        // For a notification or residence certificate, the second identification must be complete
        // and enabled along with one of six documents. Otherwise, only the register type can
        // unlock by accepting one of seven documents, including the basic resident register.
        if (SBAAppSettings.getSubMenu() != null
          && (SBAAppSettings.getSubMenu().isCompleteNotification()
          || SBAAppSettings.getSubMenu().isCompleteCertificateResidence())) {
          if (SBAAppSettings.getSubMenu().isCompleteIdentification2() && btnIdentification2.isEnabled()) {
            if (SBAAppSettings.getSubMenu().isCompleteDriverLicense()
              || SBAAppSettings.getSubMenu().isCompleteHealInsurance()
              || SBAAppSettings.getSubMenu().isCompletePensionHandbook()
              || SBAAppSettings.getSubMenu().isCompletePassport()
              || SBAAppSettings.getSubMenu().isCompleteResidentCard()
              || SBAAppSettings.getSubMenu().isCompleteReceipt()
            ) {
              btnAdditionalDocument.setEnabled(true);
              btnConfirm.setEnabled(true);
              btnAdditionalDocument.setSelected(false);
              btnConfirm.setSelected(false);
              imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_on);
              imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
            } else {
              btnAdditionalDocument.setEnabled(false);
              btnConfirm.setEnabled(false);
              btnAdditionalDocument.setSelected(true);
              btnConfirm.setSelected(true);
              imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
              imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
            }
          } else {
            if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
              if (SBAAppSettings.getSubMenu().isCompleteDriverLicense()
                || SBAAppSettings.getSubMenu().isCompleteHealInsurance()
                || SBAAppSettings.getSubMenu().isCompletePensionHandbook()
                || SBAAppSettings.getSubMenu().isCompletePassport()
                || SBAAppSettings.getSubMenu().isCompleteResidentCard()
                || SBAAppSettings.getSubMenu().isCompleteReceipt()
                || SBAAppSettings.getSubMenu().isCompleteBasicResidentRegister()
              ) {
                btnAdditionalDocument.setEnabled(true);
                btnConfirm.setEnabled(true);
                btnAdditionalDocument.setSelected(false);
                btnConfirm.setSelected(false);
                imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_on);
                imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
              } else {
                btnAdditionalDocument.setEnabled(false);
                btnConfirm.setEnabled(false);
                btnAdditionalDocument.setSelected(true);
                btnConfirm.setSelected(true);
                imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
                imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
              }

            }
            else {
              btnAdditionalDocument.setEnabled(false);
              btnConfirm.setEnabled(false);
              btnAdditionalDocument.setSelected(true);
              btnConfirm.setSelected(true);
              imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
              imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
            }
          }
        } else if (SBAAppSettings.getSubMenu() != null && (SBAAppSettings.getSubMenu().isCompleteMynumber()
          || SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister)) {
          if (SBAAppSettings.getSubMenu().isCompleteDriverLicense()
            || SBAAppSettings.getSubMenu().isCompleteHealInsurance()
            || SBAAppSettings.getSubMenu().isCompletePensionHandbook()
            || SBAAppSettings.getSubMenu().isCompletePassport()
            || SBAAppSettings.getSubMenu().isCompleteResidentCard()
            || SBAAppSettings.getSubMenu().isCompleteReceipt()
            || SBAAppSettings.getSubMenu().isCompleteBasicResidentRegister()
          ) {
            btnAdditionalDocument.setEnabled(true);
            btnConfirm.setEnabled(true);
            btnAdditionalDocument.setSelected(false);
            btnConfirm.setSelected(false);
            imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_on);
            imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
          } else {
            btnAdditionalDocument.setEnabled(false);
            btnConfirm.setEnabled(false);
            btnAdditionalDocument.setSelected(true);
            btnConfirm.setSelected(true);
            imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
            imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
          }
        } else {
          // With no qualifying sub menu state, the additional and confirm steps stay locked.
          btnAdditionalDocument.setEnabled(false);
          btnConfirm.setEnabled(false);
          btnAdditionalDocument.setSelected(true);
          btnConfirm.setSelected(true);
          imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
          imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
        }
      } else {
        // The non-Japanese path needs identification enabled plus one of six flags. This list
        // differs from the earlier one: it has no resident card or passport and adds the basic
        // resident register.
        if (SBAAppSettings.getSubMenu() != null && btnIdentification.isEnabled()
          && (SBAAppSettings.getSubMenu().isCompleteIdentification()
          || SBAAppSettings.getSubMenu().isCompleteDriverLicense()
          || SBAAppSettings.getSubMenu().isCompleteHealInsurance()
          || SBAAppSettings.getSubMenu().isCompletePensionHandbook()
          || SBAAppSettings.getSubMenu().isCompleteBasicResidentRegister()
          || SBAAppSettings.getSubMenu().isCompleteReceipt()
        )) {
          // For a notification or residence certificate, unlocking needs the second identification
          // enabled and complete, or the register menu type.
          if (SBAAppSettings.getSubMenu().isCompleteNotification()
            || SBAAppSettings.getSubMenu().isCompleteCertificateResidence()) {
            if (btnIdentification2.isEnabled() && SBAAppSettings.getSubMenu().isCompleteIdentification2()) {
              btnAdditionalDocument.setEnabled(true);
              btnConfirm.setEnabled(true);
              btnAdditionalDocument.setSelected(false);
              btnConfirm.setSelected(false);
              imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_on);
              imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
            } else {

              if (SBAAppSettings.getTop().getMenuType() == SBATop.TopMenuType.TopMenuRegister) {
                btnAdditionalDocument.setEnabled(true);
                btnConfirm.setEnabled(true);
                btnAdditionalDocument.setSelected(false);
                btnConfirm.setSelected(false);
                imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_on);
                imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
              } else {
                btnAdditionalDocument.setEnabled(false);
                btnConfirm.setEnabled(false);
                btnAdditionalDocument.setSelected(true);
                btnConfirm.setSelected(true);
                imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
                imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
              }
            }
          } else {
            // Without a notification or residence certificate, the flags above are enough to
            // unlock; this branch turns on the identification arrow instead of the second
            // identification arrow.
            btnAdditionalDocument.setEnabled(true);
            btnConfirm.setEnabled(true);
            btnAdditionalDocument.setSelected(false);
            btnConfirm.setSelected(false);
            imgArrowDownIdentification.setImageResource(R.drawable.complete_task_on);
            imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_on);
          }

        } else {
          btnAdditionalDocument.setEnabled(false);
          btnConfirm.setEnabled(false);
          btnAdditionalDocument.setSelected(true);
          btnConfirm.setSelected(true);
          imgArrowDownIdentification2.setImageResource(R.drawable.complete_task_off);
          imgArrowDownAdditionalDocument.setImageResource(R.drawable.complete_task_off);
        }
      }

    }
    // Checks that COUNTRY_MST.tsv exists in app-private storage by opening and closing it.
    // openFileInput throws FileNotFoundException, a subclass of IOException, when the file is
    // absent, and that triggers a new download.
    try{
        openFileInput("COUNTRY_MST.tsv").close();
    }
    catch (IOException e){
        MasterFileLoader.downloadCountryTsv(CreateNewAccountActivity.this);
    }
  }

  /**
   * Uses the same permission pattern as additionalDocument under the reference code, then opens
   * ComplementaryDocumentsActivity and sends event 3527.
   */
  private void referenceDocument() {
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
      ActivityCompat.requestPermissions(CreateNewAccountActivity.this,
        new String[]{Manifest.permission.CAMERA},
        MY_PERMISSIONS_REQUEST_CAMERA_REFERENCE_DOCUMENT);
    } else {
      Intent intent = new Intent(CreateNewAccountActivity.this, ComplementaryDocumentsActivity.class);
      startActivity(intent);
      overridePendingTransition(R.anim.fragment_in_left, R.anim.fragment_out_right);
      AnalyticsHelper.sendButtonEvent(3527, 0L);
    }
  }

  /**
   * A value of 1 gives the account header with 5 pages, 2 gives the remittance header with 3
   * pages, and any other value gives the application menu header with 5 pages. The method then
   * installs a new sub menu with both certificates false and hasMynumber and hasDocument true, so
   * earlier progress is replaced on every call.
   */
  private void updateTitle(int menuAccountType) {

    if (menuAccountType == 1) {
      ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_account);
      application.setTotalPage(5);
    } else if (menuAccountType == 2) {
      ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_header_remittance);
      application.setTotalPage(3);
    } else {
      ObvoTraUtils.setViewText(nvBar.getTextViewTiltle(), parserJson.getData().sba_top_application_menu);
      application.setTotalPage(5);
    }
    subMenu = new SBASubMenu();
    subMenu.setCompleteCertificateResidence(false);
    subMenu.setCompleteCertificateRelocation(false);
    subMenu.setHasMynumber(true);
    subMenu.setHasDocument(true);
    SBAAppSettings.setSubMenu(subMenu);
  }

  //Class for loadDataImgChkFlag
  private interface IImgChkCallbacks {

    /**
     * Called instead of the check when the camera permission is missing; the caller picks the
     * request code that later replays its button.
     */
    void onRequestPermissions();

    /**
     * Called on the UI thread after a successful image check, with the loading dialog already
     * dismissed.
     */
    void onFinish();
  }


}
