/*
 * Hosts the camera fragment for card capture and reacts to its camera callbacks. The static start
 * helper passes the card action into the intent, onCreate forwards it to the fragment as an
 * argument, and capture is started from hardware keys through takePicture. On a camera error a
 * dismiss-only dialog is shown. When a request with code 1 comes back with RESULT_OK, this
 * activity passes RESULT_OK up and closes.
 */
package com.renvozo.library.account.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.fragment.AccountSdkBaseCameraFragment;
import com.renvozo.library.account.camera.fragment.AccountSdkCameraFragment;
import com.renvozo.library.account.camera.library.MTCamera;

import app.account.span.CloseActivityClickListener;
import app.account.span.SimpleDialog;

import java.util.List;

public class AccountSdkCameraActivity extends AccountSdkBaseCameraActivity
    implements AccountSdkBaseCameraFragment.CameraStateListener {

    public AccountSdkCameraFragment cameraFragment;
    public boolean cameraStarted = false;

    /**
     * A requestCode of 0 or less starts the screen with no result callback, so the caller never
     * sees the RESULT_OK passed up on success.
     */
    public static void start(Activity activity, int cardAction, int requestCode) {
        Intent intent = new Intent(activity, AccountSdkCameraActivity.class);
        intent.putExtra("ACCOUNT_CARD_ACTION", cardAction);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_camera_activity);
        int cardAction = getIntent().getIntExtra("ACCOUNT_CARD_ACTION", 1);
        // The fragment is added only on first creation. After a recreate, FragmentManager restores
        // it, and cameraFragment is looked up again from the container.
        if (savedInstanceState == null) {
            cameraFragment = new AccountSdkCameraFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("ACCOUNT_CARD_ACTION", cardAction);
            cameraFragment.setArguments(arguments);
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_camera_demo_common, cameraFragment)
                .commitAllowingStateLoss();
            // Runs the transaction now, so the fragment is attached before the camera callbacks
            // below can reach it.
            getSupportFragmentManager().executePendingTransactions();
        } else {
            cameraFragment = (AccountSdkCameraFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fl_camera_demo_common);
        }
    }

    @Override
    public void onCameraReady(@NonNull MTCamera.CameraDevice cameraDevice) {
        cameraStarted = true;
        if (cameraFragment != null) {
            if (cameraFragment.cardView != null) {
                cameraFragment.cardView.setVisibility(View.VISIBLE);
            } else {
                // When the fragment's views do not exist yet, cardShown is cleared instead of
                // changing visibility.
                cameraFragment.cardShown = false;
            }
        }
    }

    @Override
    public void onCameraClosed() {
        if (cameraFragment != null) {
            if (cameraFragment.coverView != null) {
                cameraFragment.coverView.setVisibility(View.GONE);
            } else {
                cameraFragment.cardShown = false;
            }
        }
    }

    @Override
    public void onCameraError(List<MTCamera.SecurityProgram> securityList) {
        // The error dialog is built only once and kept in progressDialog, so a later error shows
        // it again, and the base class dismisses it on destroy.
        if (progressDialog == null) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater)AccountSdkCameraActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SimpleDialog dialog =
                new SimpleDialog(builder.context, R.style.AccountMDDialog_Compat_Alert);
            View layout =
                inflater.inflate(R.layout.accountsdk_dialog_common_layout, null);
            layout.findViewById(R.id.account_dialog_confirm_btn).setOnClickListener(
                new CloseActivityClickListener(builder, dialog));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            progressDialog = dialog;
        }
        progressDialog.show();
    }

    @Override
    public void onPictureStart() {

    }

    @Override
    public void onPictureFailed() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The volume, headset, enter, camera and D-pad center keys all act as a shutter button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // A picture is taken only on key up, and the method returns true for both down and
                // up, so the volume keys do not change the volume here.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Two key presses within 500 ms trigger one capture.
                    if (checkFastClick(500)) {
                        return true;
                    }
                    if (cameraFragment != null) {
                        cameraFragment.takePicture();
                    }
                }
                return true;
            }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is passed up; other results leave this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
