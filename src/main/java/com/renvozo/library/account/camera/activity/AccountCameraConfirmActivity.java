/*
 * Shows a captured card photo in a crop view and, when the user confirms, crops it off the UI
 * thread, saves it as a JPEG and reports RESULT_OK. The source bitmap comes from the shared
 * BitmapHolder.instance, which onCreate reads, CropSaveTask draws from, and both onDestroy and
 * onCancelled recycle and clear. Intent extras pick the crop box shape and the view height, and
 * one loading dialog built in onCreate is shown and dismissed by the task. A crop must start from
 * onClick, after onCreate has set up cropView and the dialog.
 */
package com.renvozo.library.account.camera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvozo.library.account.R;
import com.renvozo.library.account.photocrop.widget.AccountSdkPhotoCropView;

import app.account.span.SimpleDialog;
import app.camera.config.BitmapHolder;
import app.image.BitmapUtil;
import app.locale.DensityUtils;
import app.photocrop.path.CropPathHelper;
import app.util.StringHelper;
import io.storage.FileUtils;

public class AccountCameraConfirmActivity extends AccountSdkBaseCameraActivity implements View.OnClickListener {

    /**
     * Holds the latest crop run so onDestroy can cancel it; it stays null until the user confirms.
     */
    public CropSaveTask cropTask;
    public static final int NO_ACTION = 0;
    public AccountSdkPhotoCropView cropView;
    /**
     * Read from the intent with a default of 1; only 3, 4 and 5 change the crop box.
     */
    public int cardAction;
    public BitmapHolder cardImage;
    public SimpleDialog loadingDialog2;

    /**
     * A value of 0 or less leaves the layout height of the crop view unchanged.
     */
    public int cardHeight = 0;
    public float cropWidth;
    public float cropHeight;
    public float cropPadding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_camera_confirm_activity);
        cardHeight = getIntent().getIntExtra("ACCOUNT_CARD_HEIGHT", 0);
        cropWidth = getIntent().getFloatExtra("ACCOUNT_CROP_WIDTH", 0);
        cropHeight = getIntent().getFloatExtra("ACCOUNT_CROP_HEIGHT", 0);
        cropPadding = getIntent().getFloatExtra("ACCOUNT_CROP_PADDING", 0);
        getIntent().getFloatExtra("ACCOUNT_CROP_MARGIN_BOTTOM", 0);
        cardAction = getIntent().getIntExtra("ACCOUNT_CARD_ACTION", 1);

        final ImageView cancelBtn = (ImageView) findViewById(R.id.account_camera_back_iv);
        cancelBtn.setOnClickListener(this);

        final TextView backBtn = (TextView) findViewById(R.id.accountsdk_camera_confirm_back);
        backBtn.setOnClickListener(this);

        final TextView completeBtn = (TextView) findViewById(R.id.accountsdk_camera_confirm_complete);
        completeBtn.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.account_camera_title);

        cropView = (AccountSdkPhotoCropView) findViewById(R.id.account_camera_confirm_card_v);
        cardImage = BitmapHolder.instance;

        // 3: passport, 4 and 5: free crop box
        if (3 == cardAction) {
            title.setText(R.string.accountsdk_camera_passport);
            // A passport box is 1.4219409 times as wide as it is tall.
            cropView.setClipBoxRatio(1.4219409F);
        } else if (4 == cardAction) {
            cropView.setClipBoxRadius(0);
            if (0 != cropWidth && 0 != cropHeight) {
                // For example, a width of 300 and a height of 400 give a box ratio of 0.75; if
                // either is 0, the fixed ratio below is used.
                cropView.setClipBoxRatio(cropWidth / cropHeight);
            } else {
                cropView.setClipBoxRatio(0.8368263F);
            }
            if (0 != cropPadding) {
                cropView.setClipBoxPadding((int) cropPadding);
            }
        } else if (5 == cardAction) {
            cropView.setClipBoxRadius(0);
            if (0 != cropWidth && 0 != cropHeight) {
                cropView.setClipBoxRatio(cropWidth / cropHeight);
            } else {
                cropView.setClipBoxRatio(0.8368263F);
            }
            if (0 != cropPadding) {
                cropView.setClipBoxPadding((int) cropPadding);
            }
        }

        // If the holder has no valid bitmap, the crop view is left empty, and a later crop returns
        // false.
        if (BitmapUtil.isBitmapValid(cardImage.bitmap)) {
            cropView.setBitmap(cardImage.bitmap);
        }

        if (cardHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
            params.height = cardHeight;
            cropView.setLayoutParams(params);
        }

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SimpleDialog loadingDialog = new SimpleDialog(this, R.style.accountsdk_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(inflater.inflate(R.layout.accountsdk_loading_layout, null));
        WindowManager.LayoutParams dialogLp = loadingDialog.getWindow().getAttributes();
        dialogLp.dimAmount = 0F;
        dialogLp.width = DensityUtils.dpToPx(153);
        dialogLp.height = DensityUtils.dpToPx(101);
        loadingDialog.getWindow().setAttributes(dialogLp);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog2 = loadingDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean taskRunning = false;
        if (null != cropTask) {
            // A task that has not finished still holds the bitmap, so recycling is left to its
            // onCancelled callback.
            taskRunning = cropTask.getStatus() != AsyncTask.Status.FINISHED;
            cropTask.cancel(true);
            cropTask = null;
        }
        // cardImage is the shared BitmapHolder.instance. Recycling and clearing it, here or once a
        // running crop task ends, also empties it for any other reader.
        if (cardImage != null && !taskRunning) {
            BitmapUtil.recycleBitmap(cardImage.bitmap);
            cardImage.bitmap = null;
        }

        if (null != loadingDialog2) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a second click within 500 ms, so one tap cannot start two crop tasks.
        if (checkFastClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.account_camera_back_iv) {
            finish();
        } else if (id == R.id.accountsdk_camera_confirm_back) {
            finish();
        } else if (id == R.id.accountsdk_camera_confirm_complete && null != cropView) {
            // Crop rect, scale and matrix are taken from the view now, on the UI thread, so the
            // background work uses a fixed snapshot.
            cropTask = new CropSaveTask(cropView.getCropRect(), cropView.getBitmapScale(),
                    cropView.getBitmapMatrix());
            cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public class CropSaveTask extends AsyncTask<String, Integer, Boolean> {

        public RectF cropRect;
        public Matrix bitmapMatrix;
        /**
         * This is the scale of the bitmap inside the crop view, which is applied first when the
         * crop is drawn.
         */
        public float scale = 1;

        public CropSaveTask(RectF cropRect, float scale, Matrix bitmapMatrix) {
            this.cropRect = cropRect;
            this.bitmapMatrix = bitmapMatrix;
            this.scale = scale;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog2.show();
        }

        @Override
        public Boolean doInBackground(String... params) {


            Boolean bRet = false;
            if (null != cropRect && null != bitmapMatrix && BitmapUtil
                    .isBitmapValid(cardImage.bitmap)) {
                // The output size is the crop rectangle's size in view pixels, cut down to whole
                // pixels.
                int dstWidth = (int) cropRect.width();
                int dstHight = (int) cropRect.height();
                // Limit the output width to 720 px, keeping the aspect ratio.
                if (dstWidth > 720) {
                    // For example, a crop of 1000 by 600 gives 720 / 1000 = 0.72, a height of 600
                    // × 0.72 + 0.5 = 432.5, which becomes 432, and a width of 720.
                    float scale = 720.0F / cropRect.width();
                    dstHight = (int) (cropRect.height() * scale + 0.5f);
                    dstWidth = 720;
                }

                Bitmap tmpBitmap = Bitmap.createBitmap(dstWidth, dstHight, Bitmap.Config.ARGB_8888);

                Canvas cropCanvas = new Canvas(tmpBitmap);
                Matrix cropMatrix = new Matrix();
                cropMatrix.reset();
                // The matrix is built in order: bitmap scale, then shift to the crop origin, then
                // shrink to the output width. Changing the order moves or resizes the drawn image.
                cropMatrix.postScale(scale, scale);
                RectF bitmapRect = new RectF();
                //Transfer bitmapMatrix to bitmapRect status.
                bitmapMatrix.mapRect(bitmapRect);
                // Transfer crop rect status to original point.
                cropMatrix.postTranslate(bitmapRect.left - cropRect.left,
                        bitmapRect.top - cropRect.top);
                // The same 720 / width factor shrinks the drawn content to match the smaller
                // output bitmap from above.
                if (cropRect.width() > 720.0F) {
                    float scale =
                            720.0F / cropRect.width();
                    cropMatrix.postScale(scale, scale);
                }
                //Draw the bitmap to crop bitmap.
                cropCanvas.drawBitmap(cardImage.bitmap, cropMatrix, null);

                if (BitmapUtil.isBitmapValid(tmpBitmap)) {
                    // Any old file at the crop path is deleted and created again, so the saved
                    // JPEG replaces it.
                    String path = CropPathHelper.getCameraCropPath();
                    if (StringHelper.fileExists(path)) {
                        FileUtils.deleteFileByPath(path);
                    }
                    FileUtils.createFile(path);
                    bRet = BitmapUtil
                            .saveBitmap(tmpBitmap, path, Bitmap.CompressFormat.JPEG);
                }
            }
            // Stays false when an input is missing, the source bitmap is invalid, or saving fails.
            return bRet;
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            if (cardImage != null) {
                BitmapUtil.recycleBitmap(cardImage.bitmap);
                cardImage.bitmap = null;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadingDialog2.dismiss();
            // The activity closes either way; only a successful save sets RESULT_OK for the
            // caller.
            if (result) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }
}
