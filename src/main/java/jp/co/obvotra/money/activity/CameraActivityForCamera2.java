package jp.co.obvotra.money.activity;

import android.graphics.Bitmap;

import app.config.AccessKeyService;

/**
 * The capture screen that devices with the Camera2 API open (API 21 and up, except ASUS). It
 * shows, crops and checks the captures as CameraActivity does. Its upload is answered through
 * Camera2UploadCallback, which also sends the front of a My Number card as the identity
 * document on the account-opening menus, records the completed documents and then closes the
 * screen (navigateNext).
 */
public class CameraActivityForCamera2 extends CameraActivity {

	@Override
	void upload(Bitmap bitmap, AccessKeyService.IdentityType identityType, boolean complete, int numberLeft) {
		AccessKeyService.uploadDocument(bitmap, identityType, new Camera2UploadCallback(this, bitmap, complete, numberLeft));
	}
}
