/*
 * Lets the user edit one receiver's profile (first and last name, nickname, memo, background
 * colour and avatar) and hands the edited values back to the calling screen. initUI fills the form
 * from intent extras, using the receiver summary read from ReceiptDatabase wherever an extra is
 * empty. onClick cycles the colour or opens the image-source dialog. Camera and gallery results go
 * through the permission callbacks into onActivityResult, which stores the picked picture in
 * bitmap. Closing or going back runs onBack, which validates the form and calls updateProfile.
 * updateProfile saves the avatar files, writes to the database when the receiver already exists
 * and checking is on, then finishes with a RESULT_OK intent.
 */
package jp.co.obvotra.money.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.receipts.ReceiptDatabase;

import app.dialog.ImageSourceDialog;
import app.dialog.TransferDialog;

import java.io.IOException;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.customview.CircleImageView;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.model.SBReceipt;
import jp.co.obvotra.money.model.SBReceiver;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AppPreferences2;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

public class ProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The two ACTION_ codes tag picker launches and are matched in onActivityResult. The two
     * PERMISSIONS_ codes tag runtime permission requests and are matched in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_CAMERA = 102;
    private static final int ACTION_REQUEST_GALLERY = 101;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 105;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    private CommonApplication application;
    private SBReceiver sbReceiver;
    private EditText edtLastName, edtFirstName, edtMemo, edtNickname;
    private CircleImageView imgAvatar;
    private TextView tvFirstName, tvLastName, tvNickName, tvMemo, tvColor, tvTitle;
    private ImageView imgClose;
    private LinearLayout lnColorPicker, lnBackground;
    private View vBackgroundBottom,vBackgroundTop;
    private ParserJson parserJson;
    private ReceiptDatabase db;
    /**
     * colorIndex is an index into listColor. id is the receiver row id from the "ID" extra and may
     * be replaced during a merge in updateProfile. year is passed with id to the summary lookup.
     */
    private int colorIndex = 0, id, year;
    /**
     * isExist marks a receiver that is already stored, whose avatar and user id are loaded.
     * isCheckData turns on the stored-colour default, the required-field and length checks, and
     * the database write.
     */
    private boolean isExist, isCheckData;

    private String[] listColor;
    /**
     * userId and fileNameOld hold the stored receiver's user id and avatar file name from before
     * any edit, so updateProfile can find the old records. newUserId is only built at save time.
     */
    private String userId, newUserId, avatar = "", firstName = "", lastName = "", nickName = "", memo = "", fileNameOld = "";
    /**
     * At first this holds the "AVATAR" extra, which may be null. updateProfile overwrites it with
     * a temp file name built from the edited names.
     */
    private String avatarTemp = "";
    private String mShoot = "", mAlbum = "", mCancel = "";

    private AppPreferences2 sharePreferenceUtils;
    /**
     * Picture taken or picked in this session. It stays null until a camera or gallery result
     * decodes, and when saving it is preferred over avatarIntent.
     */
    private Bitmap bitmap = null;
    /**
     * Bitmap loaded from the file named by the "AVATAR" extra. It is used for display and as a
     * fallback when saving if no new picture was picked.
     */
    private Bitmap avatarIntent = null;

    /**
     * Set on any RESULT_OK picker return, even if decoding then fails. validateDataChange counts
     * it as a change.
     */
    private boolean isAvatarChange = false;
    /**
     * A value of 1 locks the name fields. It comes from the "BdoFlag" extra and defaults to 0.
     */
    private int bdoFlag = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);	
        application = (CommonApplication) getApplication();
        // parserJson supplies localized strings in the application's language. It must exist
        // before initUI, because setText and the validation messages read from it.
        parserJson = new ParserJson(this, application.getOptLanguage());
        initUI();
    }
    private void initUI() {
        db = new ReceiptDatabase(this);
        sharePreferenceUtils = new AppPreferences2(this);
        String color = sharePreferenceUtils.getListColor();
        // The preference value is a comma-separated list of colour strings, each later parsed by
        // Color.parseColor. For example "#FF0000,#00FF00" gives two entries, at indexes 0 and 1.
        listColor = color.split(",");

        Bundle extras = getIntent().getExtras();
        imgClose =  findViewById(R.id.imgClose);

        imgAvatar =  findViewById(R.id.imgAvatar);
        lnBackground =  findViewById(R.id.lnBackground);
        lnColorPicker =  findViewById(R.id.lnColorPicker);
        vBackgroundBottom =  findViewById(R.id.vBackgroundBottom);
        vBackgroundTop= findViewById(R.id.vBackgroundTop);
        edtMemo =  findViewById(R.id.edtMemo);
        edtNickname =  findViewById(R.id.edtNickname);
        edtFirstName =  findViewById(R.id.edtFirstName);
        edtLastName =  findViewById(R.id.edtLastName);

        tvTitle =  findViewById(R.id.tvTitle);
        tvFirstName =  findViewById(R.id.tvFirstName);
        tvLastName =  findViewById(R.id.tvLastName);
        tvNickName = findViewById(R.id.tvNickName);
        tvMemo =  findViewById(R.id.tvMemo);
        tvColor =  findViewById(R.id.tvColor);
        if (extras != null) {
            isExist = extras.getBoolean("EXIST", false);
            isCheckData = extras.getBoolean("CHECK_DATA", false);
            avatarTemp = extras.getString("AVATAR");
            year = extras.getInt("YEAR");
            id = extras.getInt("ID");
            bdoFlag = extras.getInt("BdoFlag",0);
            // The stored summary is loaded whenever extras are present. It is the fallback for
            // every empty field below and the baseline for validateDataChange.
            sbReceiver = db.getReceiverSummary(id, "", year);

            String firstName = extras.getString("FIRST_NAME", "");
            String lastName = extras.getString("LAST_NAME", "");
            String nickName = extras.getString("NICKNAME", "");
            String memo = extras.getString("MEMO", "");
            int colorI = extras.getInt("COLOR", 0);

            // Only an existing receiver has a stored user id, old avatar file name and saved
            // avatar. They are captured here, before any edits.
            if (isExist) {
                userId = sbReceiver.getUserId();
                fileNameOld = ObvoTraUtils.buildAvatarFileName(sbReceiver.getFirstName(), sbReceiver.getLastName());

                avatar = sbReceiver.getAvatar();

                // An empty stored avatar name shows the default drawable. Otherwise the saved file
                // is decoded and shown.
                if (avatar.equals("")) {
                    imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avarta));
                } else {
                    imgAvatar.setImageBitmap(ObvoTraUtils.loadAvatarBitmap(this, avatar));
                }
            }
            // With checking on, the colour comes from the stored record. Otherwise it comes from
            // the "COLOR" extra, which defaults to 0.
            if (isCheckData) {
                colorIndex = sbReceiver.getColorStatus();
            } else {
                colorIndex = colorI;
            }

            // For each of the four text fields, a non-empty extra wins over the stored value. An
            // extra of "" with a stored name shows the stored name.
            if (firstName.equals("")) {
                edtFirstName.setText(sbReceiver.getFirstName());
            } else {
                edtFirstName.setText(firstName);
            }

            if (lastName.equals("")) {
                edtLastName.setText(sbReceiver.getLastName());
            } else {
                edtLastName.setText(lastName);
            }

            if (nickName.equals("")) {
                edtNickname.setText(sbReceiver.getNickname());
            } else {
                edtNickname.setText(nickName);
            }

            if (memo.equals("")) {
                edtMemo.setText(sbReceiver.getMemo());
            } else {
                edtMemo.setText(memo);
            }

            // The "AVATAR" extra may be absent, which leaves avatarTemp null and skips the load. A
            // bitmap that loads replaces the stored avatar shown above.
            if (avatarTemp != null) avatarIntent = ObvoTraUtils.loadAvatarBitmap(this, avatarTemp);


            if (avatarIntent != null) {
                imgAvatar.setImageBitmap(avatarIntent);
            }

        }
        // When bdoFlag is 1 the name fields are made non-focusable, so they cannot be typed into.
        // Any other value keeps them editable.
        if(bdoFlag==1){
            edtFirstName.setFocusable(false);
            edtLastName.setFocusable(false);
        }else{
            edtFirstName.setFocusable(true);
            edtLastName.setFocusable(true);
        }
        // colorIndex must be a valid index into listColor here. The background and bottom views
        // get alpha 128 of 255, about half transparent, while the top view stays opaque. onClick
        // repeats the same steps.
        lnBackground.setBackgroundColor(Color.parseColor(listColor[colorIndex]));
        lnBackground.getBackground().setAlpha(128);
        vBackgroundBottom.setBackgroundColor(Color.parseColor(listColor[colorIndex]));
        vBackgroundBottom.getBackground().setAlpha(128);
        vBackgroundTop.setBackgroundColor(Color.parseColor(listColor[colorIndex]));

        // setText also fills mShoot, mAlbum and mCancel, which selectImage passes to the dialog,
        // so it runs before the click listeners are attached.
        setText();

        imgClose.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        lnColorPicker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                onBack();
                break;

            case R.id.lnColorPicker:
                // The index wraps after 11, so it runs 0 to 11: from 11 it goes to 12 and is reset
                // to 0. Each tap recolours all three views and sends analytics event 2007.
                colorIndex++;
                if (colorIndex == 12) {
                    colorIndex = 0;
                }
                lnBackground.setBackgroundColor(Color.parseColor(listColor[colorIndex]));
                lnBackground.getBackground().setAlpha(128);
                vBackgroundBottom.setBackgroundColor(Color.parseColor(listColor[colorIndex]));
                vBackgroundBottom.getBackground().setAlpha(128);
                vBackgroundTop.setBackgroundColor(Color.parseColor(listColor[colorIndex]));
                AnalyticsHelper.sendButtonEvent(2007, 0L);
                break;
            case R.id.imgAvatar:
                selectImage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page view on every resume, including the return from the camera or gallery.
        AnalyticsHelper.trackPageView("Management Receiver Profile");
    }

    /**
     * Applies only when checking is on. The untrimmed first name may have at most 25 characters
     * and the last name at most 55. A 26-character first name returns false, while a 55-character
     * last name passes.
     */
    private boolean checkDigitData() {
        if (isCheckData) {
            if (edtFirstName.getText().toString().length() <= 25 && edtLastName.getText().length() <= 55)
                return true;
            else
                return false;
        } else return true;
    }

    private void selectImage() {


        // Image-source dialog with an empty title. Its three button labels come from setText.
        ImageSourceDialog dialog = new ImageSourceDialog(ProfileActivity.this, "", mShoot, mAlbum, mCancel);
        dialog.setShootListener(new ImageSourceDialog.ShootListener() {

            @Override
            public void OnClickListener() {
                // camera
                if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            ProfileActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA
                    );
                } else {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intentCamera, ACTION_REQUEST_CAMERA);
                }
            }
        });

        dialog.setAlbumListener(new ImageSourceDialog.AlbumListener() {

            @Override
            public void OnClickListener() {
                // checkPermission returns true only when the gallery can open now. A false result
                // means a request or rationale dialog is pending, and the grant callback opens the
                // gallery.
                if (checkPermission(ProfileActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // The chooser is titled with the same localized album label as the dialog
                    // button.
                    intent = Intent.createChooser(intent, mAlbum);
                    startActivityForResult(intent, ACTION_REQUEST_GALLERY);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private boolean checkPermission(final Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The runtime storage check runs only on API 23 through 32. Outside that range the method
        // returns true without checking.
        if (currentapiVersion >= Build.VERSION_CODES.M && currentapiVersion < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // If the user denied the permission before, an explanation dialog is shown first
                // and its positive button makes the request. Otherwise the request is made
                // directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // Returns false in both branches, so the caller waits for
                // onRequestPermissionsResult instead of launching now.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // On a grant the gallery opens with request code 101, the same value as
                // ACTION_REQUEST_GALLERY, so onActivityResult handles it as a gallery pick.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent = Intent.createChooser(intent, mAlbum);
                    startActivityForResult(intent, 101);
                } else {
                    // A denial for which the platform says no rationale should be shown is treated
                    // as permanent. The user is then told to enable the permission in settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        String message = "Go to setting and enable storage permission";
                        ObvoTraUtils.showPermissionDialog(this, message);
                    }
                }

                break;
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intentCamera, ACTION_REQUEST_CAMERA);
                } else {
                    // Same handling as for storage. A grant opens the camera, and a permanent
                    // denial points the user to settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        String message = "Go to setting and enable camera permission";
                        ObvoTraUtils.showPermissionDialog(this, message);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves bitmap, isAvatarChange and the shown image
        // unchanged.
        if (resultCode == RESULT_OK) {
            isAvatarChange = true;
            // Get Gallery
            if (requestCode == ACTION_REQUEST_GALLERY && data != null) {
                Uri selectedImageUri = data.getData();
                try {
                    // The gallery image is decoded from the returned URI and shrunk. If decoding
                    // throws, the error is logged and bitmap keeps its previous value.
                    bitmap = ObvoTraUtils.shrinkBitmapToLimit(
                            ObvoTraUtils.loadBitmapFromUri(this, data, selectedImageUri));

                    imgAvatar.setImageBitmap(bitmap);
                } catch (Exception e) {
                    AppLog.logError("ProfileActivity", e.getMessage());
                }
            }

            // Get camera
            if (requestCode == ACTION_REQUEST_CAMERA) {
                if (data != null) {
                    AppLog.logInfo("ACTION_REQUEST_CAMERA", "data != null");
                    // With no URI the picture is read from the "data" extra, where the capture
                    // intent puts a small thumbnail when no output location was given.
                    if (data.getData() == null) {
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "data.getData()==null");
                        try {
                            bitmap = (Bitmap) data.getExtras().get("data");

                            if (bitmap != null) {
                                bitmap = ObvoTraUtils.shrinkBitmapToLimit(bitmap);
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "bitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            }
                            imgAvatar.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            AppLog.logError("ProfileActivity", e.getMessage());

                            AppLog.logInfo("ACTION_REQUEST_CAMERA", e.toString());
                            // Fallback when reading the extra throws. It passes data.getData(),
                            // which is null on this branch.
                            bitmap = ObvoTraUtils.getCameraImageBitmap(this, data, data.getData());

                            if (bitmap != null) {
                                bitmap = ObvoTraUtils.shrinkBitmapToLimit(bitmap);
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "bitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            }
                            imgAvatar.setImageBitmap(bitmap);
                        }
                    } else {
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "data.getData()!=null");
                        try {
                            // When a URI is returned, the image is read through the content
                            // resolver. An IOException falls back to getCameraImageBitmap with the
                            // same URI.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

                            if (bitmap != null) {
                                bitmap = ObvoTraUtils.shrinkBitmapToLimit(bitmap);
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "bitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            }
                            imgAvatar.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            AppLog.logInfo("ACTION_REQUEST_CAMERA", e.toString());
                            bitmap = ObvoTraUtils.getCameraImageBitmap(this, data, data.getData());

                            if (bitmap != null) {
                                bitmap = ObvoTraUtils.shrinkBitmapToLimit(bitmap);
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "bitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());
                            }
                            imgAvatar.setImageBitmap(bitmap);
                        }
                    }

                } else {
                    AppLog.logInfo("ACTION_REQUEST_CAMERA", "data == null");
                    // A null intent means the camera returned no data. The picture is then read
                    // from the URI kept in CommonApplication.sImageUri.
                    bitmap = ObvoTraUtils.getCameraImageBitmap(this, data, CommonApplication.sImageUri);


                    if (bitmap != null) {
                        bitmap = ObvoTraUtils.shrinkBitmapToLimit(bitmap);
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "bitmap = " + bitmap.getWidth() + "x" + bitmap.getHeight());
                    }
                    // Only on API 16 does the view switch to a software layer, with the bitmap set
                    // on a later message-queue pass. On every other level it is set at once.
                    if (android.os.Build.VERSION_CODES.JELLY_BEAN != Build.VERSION.SDK_INT) {
                        imgAvatar.setImageBitmap(bitmap);
                    } else {
                        // Android 4.1: draw in software and set the bitmap on a later pass
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.setLayerType start");
                        imgAvatar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.setLayerType end");
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.post start");
                        imgAvatar.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.post thread start");
                                imgAvatar.setImageBitmap(bitmap);
                                AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.post thread end");
                            }
                        });
                        AppLog.logInfo("ACTION_REQUEST_CAMERA", "imgAvatar.post end");
                    }
                }
                // Requests a redraw after a camera result, whichever branch set the image.
                imgAvatar.invalidate();
            }
        }
    }

    private void onBack() {
        // Required names are checked first and given their own message. Only then are the
        // letters-or-spaces rule and the length limits checked, which share a second message.
        if (validatesData()) {
            if (ObvoTraUtils.isLetterOrSpace(edtFirstName.getText().toString().trim()) && ObvoTraUtils.isLetterOrSpace(edtLastName.getText().toString().trim()) && checkDigitData()) {
                updateProfile();
            } else {
                showDialog(parserJson.getData().management_detail_invalid_error_message.getText());
            }

        } else {
            showDialog(parserJson.getData().sba_error_required_input_error.getText());
        }
    }

    private void setText() {
        ObvoTraUtils.setViewText(tvTitle, parserJson.getData().management_profile_title);
        edtMemo.setHint(parserJson.getData().management_profile_memo_placeholder.getText());
        edtNickname.setHint(parserJson.getData().management_profile_nickname_placeholder.getText());
        edtFirstName.setHint(parserJson.getData().management_profile_firstname_placeholder.getText());
        edtLastName.setHint(parserJson.getData().management_profile_lastname_placeholder.getText());
        ObvoTraUtils.setViewText(tvFirstName, parserJson.getData().management_profile_firstname_label);
        ObvoTraUtils.setViewText(tvLastName, parserJson.getData().management_profile_lastname_label);
        ObvoTraUtils.setViewText(tvNickName, parserJson.getData().management_profile_nickname_label);
        ObvoTraUtils.setViewText(tvMemo, parserJson.getData().management_profile_memo_label);
        ObvoTraUtils.setViewText(tvColor, parserJson.getData().management_profile_color_button);
        mShoot = parserJson.getData().management_receipt_action_camera.getText();
        mAlbum = parserJson.getData().management_receipt_action_library.getText();
        mCancel = parserJson.getData().management_receipt_action_cancel.getText();

    }

    private boolean validatesData() {
        if (isCheckData) {
            if (edtFirstName.getText().toString().trim().isEmpty() || edtLastName.getText().toString().trim().isEmpty()) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after the activity is destroyed. This is only
        // a hint to the runtime.
        System.gc();
    }

    private void showDialog(String content) {
        new TransferDialog(this, content).show();
    }

    /**
     * Reads the trimmed fields, saves any avatar bitmap to a temp file, optionally writes the
     * database, then returns every value to the caller and closes.
     */
    private void updateProfile() {
        Intent returnIntent = new Intent();
        firstName = edtFirstName.getText().toString().trim();
        lastName = edtLastName.getText().toString().trim();
        nickName = edtNickname.getText().toString().trim();
        memo = edtMemo.getText().toString().trim();

        // Generate new userId
        newUserId = firstName + " " + lastName;

        avatarTemp = ObvoTraUtils.buildAvatarTempFileName(firstName, lastName);

        // A bitmap picked in this session wins over the one passed in. "AVATAR" is put in the
        // result only when one of them exists.
        if (bitmap != null) {
            ObvoTraUtils.saveAvatarBitmap(this, bitmap, avatarTemp);
            returnIntent.putExtra("AVATAR", avatarTemp);
        } else if(avatarIntent!=null){
            ObvoTraUtils.saveAvatarBitmap(this, avatarIntent, avatarTemp);
            returnIntent.putExtra("AVATAR", avatarTemp);
        }


        // The database is written only for an existing receiver with checking on. In every other
        // case the values are just returned.
        if (isExist && isCheckData) {
            // Validate avatar
            String fileName = newUserId + "_avatar.jpg";

            // With no new picture, an empty avatar stays empty and a present one takes the new
            // file name. When the name changed, the old file is renamed and avatar takes the name
            // the rename returns.
            if (bitmap == null) {
                if (avatar.equals("")) {
                    avatar = "";
                } else {
                    avatar = fileName;
                }

                if (!userId.equals(newUserId) && (!avatar.equals(""))) {
                    avatar = ObvoTraUtils.renameImageFile(this, fileNameOld, fileName);
                }
            } else {
                if (bitmap != null) {
                    // A new picture is saved under the new file name, and avatar takes the name
                    // the save returns.
                    avatar = ObvoTraUtils.saveAvatarBitmap(this, bitmap, fileName);
                }
            }


            SBReceipt sbReceipt = new SBReceipt();
            sbReceipt.setUserId(newUserId);
            sbReceipt.setFirstName(firstName);
            sbReceipt.setLastName(lastName);

            SBReceiver sbReceiver = new SBReceiver();
            sbReceiver.setUserId(newUserId);
            sbReceiver.setFirstName(firstName);
            sbReceiver.setLastName(lastName);
            sbReceiver.setNickname(nickName);
            sbReceiver.setMemo(memo);
            sbReceiver.setColorStatus(colorIndex);
            sbReceiver.setAvatar(avatar);

            // Check no. receipt belong to old receiver
            int numReceipt = db.countReceiptByUserId(userId);
            db.updateReceiverById(sbReceiver, id);
            // Moves every receipt stored under the old user id to the new user id and names.
            db.updateReceiptUser(sbReceipt, userId);

            int numReceiverSameName = db.getReceiverExist(newUserId);
            // Merge case: the old receiver had exactly one receipt and the new name now matches
            // several receiver rows. This row is then deleted and id switches to the remaining
            // one. For example, 1 receipt and 2 matching rows deletes row id.
            if (numReceipt == 1 && numReceiverSameName > 1) {
                db.deleteReceiverById(id);
                id = db.getReceiverId(newUserId);
            }
            // Compares with the field loaded in initUI, not with the local receiver built above.
            // Analytics event 2017 is sent only when something changed.
            if (validateDataChange()) {
                AnalyticsHelper.sendButtonEvent(2017, 0L);
            }
        }


        // These extras are set on every path, so the caller can read them whether or not the
        // database was written.
        returnIntent.putExtra("ID", id);
        returnIntent.putExtra("COLOR", colorIndex);
        returnIntent.putExtra("NICKNAME", nickName);
        returnIntent.putExtra("MEMO", memo);
        returnIntent.putExtra("FIRST_NAME", firstName);
        returnIntent.putExtra("LAST_NAME", lastName);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        // Plays the slide-down animation as the activity closes.
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);

    }

    private boolean validateDataChange() {
        // Compares the stored values with the untrimmed field text. A trailing space alone counts
        // as a change, and so does any successful picker return.
        if ((sbReceiver.getColorStatus() != colorIndex)
                ||
                (!sbReceiver.getFirstName().equals(edtFirstName.getText().toString()))
                ||
                (!sbReceiver.getLastName().equals(edtLastName.getText().toString()))
                ||
                (!sbReceiver.getNickname().equals(edtNickname.getText().toString()))
                ||
                (!sbReceiver.getMemo().equals(edtMemo.getText().toString()))
                ||
                isAvatarChange) {
            return true;
        }
            return false;

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same validation as the close button. If validation fails, a dialog
        // is shown and the activity stays open, though the transition call below still runs.
        onBack();
        overridePendingTransition(R.anim.fragment_out_down, R.anim.fragment_in_down);
    }
}
