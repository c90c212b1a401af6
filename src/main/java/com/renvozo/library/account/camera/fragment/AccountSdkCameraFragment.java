/*
 * Specializes the base camera fragment for photographing cards. onCreate reads a card action from
 * the arguments and picks camera mode 0 for action 5, and onViewCreated wires the shutter, back
 * and torch controls and adapts the title, card frame and torch row to that action. A captured
 * picture goes to PhotoCropTask on the thread-pool executor. The task records the card frame's
 * on-screen bounds, then rotates, mirrors and crops the picture and stores the result in
 * BitmapHolder. It then either opens AccountCameraConfirmActivity with the frame metrics or
 * finishes the activity, and onDestroy cancels a pending task.
 */
package com.renvozo.library.account.camera.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.camera.activity.AccountCameraConfirmActivity;
import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.camera.widget.AccountSdkCardView;

import app.camera.config.BitmapHolder;
import lib.base.common.account.camera.core.LightPushHandler;
import app.image.BitmapUtil;

public class AccountSdkCameraFragment extends AccountSdkBaseCameraFragment implements
                                                                           View.OnClickListener {
    /**
     * Sent as the ACCOUNT_CARD_HEIGHT extra to the confirm screen.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * Most recent crop task, kept so onDestroy can cancel it.
     */
    public PhotoCropTask cropTask;
    public View torchButton;
    public AccountSdkCardView cardView;
    /**
     * Card type from the arguments: 3 sets the passport title, 4 hides the torch row, and 5 hides
     * it, sets the face title and selects camera mode 0. Stays 0 when the fragment has no
     * arguments.
     */
    public int cardAction;
    public View coverView;

    public boolean cardShown = true;

    /**
     * Switches only when device info exists, the flash is supported and the camera is ready,
     * moving between TORCH and OFF based on the device's current flash mode. cameraInfo is cast to
     * CameraInfoImpl, so the device object must be of that type. The button's selected state
     * follows the outcome and is cleared whenever a check fails.
     */
    public static void toggleTorch(AccountSdkCameraFragment fragment) {
        boolean turningOn = false;
        if (fragment.cameraInfo != null
                && ((CameraInfoImpl) fragment.cameraInfo).flashSupported
                && fragment.cameraReady) {
            if (!MTCamera.FlashMode.TORCH.equals(((CameraInfoImpl) fragment.cameraInfo)
                    .flashMode)) {
                fragment.camera.setFlashMode(MTCamera.FlashMode.TORCH);
                turningOn = true;
            } else {
                fragment.camera.setFlashMode(MTCamera.FlashMode.OFF);
                turningOn = false;
            }
        }
        if (turningOn) {
            fragment.torchButton.setSelected(true);
        } else {
            fragment.torchButton.setSelected(false);
        }
    }

    @Override
    public void onPictureTaken(@NonNull MTCamera.CameraDevice cameraInfo,
            @NonNull MTCamera.PictureInfo data) {
        // Crop work runs off the main thread on the shared AsyncTask thread pool.
        cropTask = new PhotoCropTask(data, cameraInfo);
        cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void takePicture() {
        if (camera.isPreviewing()) {
            return;
        }
        // Before the camera has reported its parameters the host receives onCameraError(null)
        // instead of a capture; otherwise a JPEG capture starts.
        if (!cameraReady) {
            if (listener != null) {
                listener.onCameraError(null);
            }
        } else {
            camera.takeJpegPicture(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The shutter and back buttons share this handler; back finishes the host activity only
        // while the fragment is still attached.
        if (v.getId() == R.id.account_camera_take_iv) {
            takePicture();
        } else if (v.getId() == R.id.account_camera_back_iv) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The action is read before super.onCreate because the base class builds its camera config
        // from cameraMode there; a missing key gives 1, while missing arguments leave cardAction
        // at 0.
        if (getArguments() != null) {
            cardAction = getArguments().getInt("ACCOUNT_CARD_ACTION", 1);
        }
        if (cardAction == 5) {
            cameraMode = 0;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cropTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so no confirm screen is launched for a
            // destroyed fragment.
            cropTask.cancel(true);
            cropTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView takeButton = view.findViewById(R.id.account_camera_take_iv);
        takeButton.setOnClickListener(this);

        torchButton = view.findViewById(R.id.account_camera_torch_btn);
        torchButton.setSelected(false);
        // The torch icon and its text label both call the same toggle.
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTorch(AccountSdkCameraFragment.this);
            }
        });
        final View torchTextView = view.findViewById(R.id.account_camera_torch_tv);
        torchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTorch(AccountSdkCameraFragment.this);
            }
        });
        ImageView closeButton = view.findViewById(R.id.account_camera_back_iv);
        closeButton.setOnClickListener(this);

        TextView titleView = view.findViewById(R.id.account_camera_title);
        if (cardAction == 3) {
            titleView.setText(R.string.accountsdk_camera_passport);
        }

        // This view's bounds and crop metrics feed both the crop task and the extras sent to the
        // confirm screen.
        cardView = view.findViewById(R.id.account_camera_card_v);
        cardView.setAction(cardAction);
        if (!cardShown) {
            cardView.setVisibility(View.VISIBLE);
        }

        coverView = view.findViewById(R.id.account_camera_cover_v);
        RelativeLayout rlTorch = view.findViewById(R.id.account_camera_torch_rl);

        if (cardAction == 5) {
            rlTorch.setVisibility(View.GONE);
            titleView.setText(R.string.accountsdk_camera_face);
        }
        if (cardAction == 4) {
            rlTorch.setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute records the card frame on the UI thread, doInBackground builds the cropped
     * bitmap, and onPostExecute navigates. The task reads the fragment's cameraInfo, cardAction
     * and cardView instead of its constructor's device argument.
     */
    public class PhotoCropTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the card bounds in view pixels after onPreExecute; doInBackground overwrites it
         * with the fractional crop region.
         */
        public RectF cropRect;
        public MTCamera.PictureInfo pictureData;

        public PhotoCropTask(MTCamera.PictureInfo data, MTCamera.CameraDevice cameraInfo) {
            pictureData = data;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Bitmap bitmap = null;
            try {
                Bitmap decoded = BitmapUtil.decodeByteArray(pictureData.data, 720, 1280);

                // Extra rotation derived from the sensor orientation: 270 minus it for action 5,
                // otherwise 90 minus it. For example, orientation 90 gives 180 for action 5 and 0
                // for the other actions.
                float rotate = cardAction == 5
                        ? 270 - ((CameraInfoImpl) cameraInfo).cameraOrientation
                        : 90 - ((CameraInfoImpl) cameraInfo).cameraOrientation;
                int exifRotation = pictureData.exifRotation;
                boolean needMirror = pictureData.needMirror;
                RectF pictureCrop = pictureData.cropRect;

                Bitmap result = null;
                if (decoded != null && !decoded.isRecycled()) {
                    try {
                        // java镜像旋转后，crop的位置与预览时的观察一致
                        Bitmap rotated = LightPushHandler.rotate(decoded, exifRotation,
                                true);
                        if (needMirror) {
                            rotated = LightPushHandler.mirror(rotated, true);
                        }
                        result = LightPushHandler.crop(rotated, pictureCrop, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                }

                Bitmap rotatedResult = LightPushHandler.rotate(result, rotate, true);

                int lWidth = rotatedResult.getWidth();
                int lHeight = rotatedResult.getHeight();

                // Turn the card frame into a crop region relative to the rotated picture
                if (cropRect.width() != 0 && cropRect.height() != 0) {
                    // Example: a 720x1280 picture and a 360x200 frame with a 100 px bottom margin
                    // give widthScale 2, ratioY 100/1280/2 ≈ 0.039 and ratioH 200*2/1280 = 0.3125,
                    // so the rect becomes (0, 0.039, 1, 0.3125).
                    float widthScale = lWidth * 1.f / cropRect.width();
                    float heightOffset = cardView.getCropMarginBottom();
                    float ratioX = 0;
                    float ratioY = heightOffset / lHeight / 2;
                    float ratioW = 1.0f;
                    float ratioH = cropRect.height() * widthScale / lHeight;

                    cropRect.set(ratioX, ratioY, ratioW, ratioH);
                } else {
                    // A frame with zero width or height, such as one not yet laid out, falls back
                    // to the unit rect (0,0,1,1).
                    cropRect.set(0, 0, 1, 1);
                }

                bitmap = LightPushHandler.crop(rotatedResult, cropRect, true);

                // The cropped bitmap is placed in the shared BitmapHolder.instance rather than in
                // the Intent.
                BitmapHolder.instance.bitmap = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return BitmapUtil.isBitmapValid(bitmap);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // On success the confirm activity receives the frame's scaled size, padding and bottom
            // margin, which are zeros when cardView is null. The host activity starts it with
            // request code 1, so the result returns to the activity rather than to this fragment.
            if (result) {
                if (getActivity() != null) {
                    float frameWidth = 0;
                    float frameHeight = 0;
                    float framePadding = 0;
                    float frameMarginBottom = 0;

                    if (cardView != null) {
                        frameWidth = cardView.getScaledBmpWidth();
                        frameHeight = cardView.getScaleBmpHeight();
                        framePadding = cardView.getCropPadding();
                        frameMarginBottom = cardView.getCropMarginBottom();
                    }

                    Intent intent = new Intent(getActivity(), AccountCameraConfirmActivity.class);
                    intent.putExtra("ACCOUNT_CARD_HEIGHT", DEFAULT_CODE);
                    intent.putExtra("ACCOUNT_CROP_WIDTH", frameWidth);
                    intent.putExtra("ACCOUNT_CROP_HEIGHT", frameHeight);
                    intent.putExtra("ACCOUNT_CROP_PADDING", framePadding);
                    intent.putExtra("ACCOUNT_CROP_MARGIN_BOTTOM", frameMarginBottom);
                    intent.putExtra("ACCOUNT_CARD_ACTION", cardAction);
                    getActivity().startActivityForResult(intent, 1);
                }
            } else {
                // When no valid bitmap was produced, the host activity is closed.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onPreExecute() {
            // The frame bounds are recorded on the UI thread before background work starts, in the
            // card view's parent coordinates.
            cropRect = new RectF();
            cropRect.set(cardView.getLeft(), cardView.getTop(), cardView.getRight(),
                    cardView.getBottom());
        }
    }

}
