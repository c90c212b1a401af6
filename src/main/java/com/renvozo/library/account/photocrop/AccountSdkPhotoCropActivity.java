/*
 * Lets the user crop a picture and hands the saved crop back to the caller. The caller's intent
 * supplies the source path and an optional AccountSdkCropExtra, which shapes the crop box. On
 * create, CompressOriTask decodes the source in the background, turns it upright from its EXIF
 * orientation and gives it to the crop view, or shows an error dialog if decoding fails. On
 * confirm, CropTask draws the selected region into a new bitmap at most 720 px wide, saves it as
 * JPEG at outputPath and finishes with the result. Both tasks share mSourceBitmap, outputPath and
 * the loading dialog, so onCreate must build that dialog before either task starts.
 */
package com.renvozo.library.account.photocrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.photocrop.widget.AccountSdkPhotoCropView;
import com.renvozo.library.account.util.AccountSdkLog;

import app.account.span.SimpleDialog;
import app.locale.DensityUtils;
import app.image.BitmapUtil;
import io.storage.FileUtils;
import app.photocrop.PhotoCropDismissListener;
import app.photocrop.dialog.CancelClickListener;
import app.photocrop.dialog.CropDialog;
import app.photocrop.path.CropPathHelper;
import app.tracking.TrackingApplication;
import app.util.StringHelper;

import java.io.File;

public class AccountSdkPhotoCropActivity extends BaseAccountSdkActivity implements View.OnClickListener {

    /**
     * Both tasks are kept in fields so onDestroy can cancel them.
     */
    public CompressOriTask compressTask;
    public CropTask        cropTask;
    public CropDialog errorDialog;
    public SimpleDialog loadingDialog3;

    /**
     * Written by CompressOriTask on a worker thread and later read by CropTask; it stays null if
     * decoding fails.
     */
    public Bitmap mSourceBitmap;

    /**
     * 生成的剪切图片的路径
     */
    public String outputPath = "";

    /**
     * 压缩后的图片文件路径
     */
    public String compressedPath = "";

    /**
     * 剪切图片url的key
     */
    public String resultKey;

    /**
     * Has the same value as RESULT_CANCELED, so a failed crop looks like a cancel to the caller.
     */
    public static final int RESULT_NONE = Activity.RESULT_CANCELED;

    public AccountSdkPhotoCropView cropView;
    public AccountSdkCropExtra     cropExtra;

    /**
     * 启动图片裁剪页面
     */
    public static void start(Activity activity, String filePath, AccountSdkCropExtra crop, int requestCode) {
        // The two extra keys here must match the ones onCreate reads; the crop settings use the
        // class's simple name as their key.
        Intent intent = new Intent(activity, AccountSdkPhotoCropActivity.class);
        intent.putExtra("ACCOUNT_PATH_ORI", filePath);
        intent.putExtra(AccountSdkCropExtra.class.getSimpleName(), crop);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // While checkFastClick(500) returns true the click is dropped, so a quick second tap
        // cannot start another CropTask.
        if (BaseAccountSdkActivity.checkFastClick(500)) {
            return;
        }

        if (v.getId() == R.id.account_crop_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.account_crop_sure) {
            if (cropView != null) {
                // The crop rect, scale and matrix are copied from the view at click time, so
                // CropTask works from that snapshot and not from later gestures.
                cropTask = new CropTask(cropView.getCropRect(), cropView.getBitmapScale(), cropView
                        .getBitmapMatrix());
                // Uses the thread-pool executor so the task does not queue behind other
                // AsyncTasks; it takes no arguments because its inputs come through the
                // constructor.
                cropTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_photo_crop_activity);
        // If the caller passed no extra this is null, and the crop view keeps its own defaults.
        cropExtra = getIntent().getParcelableExtra(AccountSdkCropExtra.class.getSimpleName());
        findViewById(R.id.account_crop_cancel).setOnClickListener(this);
        findViewById(R.id.account_crop_sure).setOnClickListener(this);
        cropView = (AccountSdkPhotoCropView) findViewById(R.id.pcv_crop_photo);
        if (cropExtra != null) {
            cropView.setClipBoxPadding(cropExtra.clipBoxPadding);
            cropView.setClipBoxRadius(cropExtra.clipBoxRadius);
            cropView.setClipBoxRatio(cropExtra.clipBoxRatio);
            cropView.setClipBoxWidth(cropExtra.clipBoxWidth);
        }
        //创建LoadingView
        final LayoutInflater factory = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SimpleDialog mLoadingDialog = new SimpleDialog(this, R.style
                .accountsdk_dialog);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(true);
        View v = factory.inflate(R.layout.accountsdk_loading_layout, null);
        mLoadingDialog.setContentView(v);
        // The loading window is a fixed 153 by 101 dp and centred on the screen.
        WindowManager.LayoutParams params = mLoadingDialog.getWindow().getAttributes();
        params.dimAmount = 0.0f;
        params.width = DensityUtils.dpToPx(153);
        params.height = DensityUtils.dpToPx(101);
        mLoadingDialog.getWindow().setAttributes(params);
        mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
        mLoadingDialog.getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_DIM_BEHIND);
        // Must be assigned before CompressOriTask starts, since that task's onPreExecute shows
        // this dialog.
        loadingDialog3 = mLoadingDialog;
        //初始化输出地址
        outputPath = CropPathHelper.getCropPath();
        String mOriPicPath = getIntent().getStringExtra("ACCOUNT_PATH_ORI");
        // If this extra is absent, CropTask returns RESULT_OK with no data.
        resultKey = getIntent().getStringExtra("ACCOUNT_PATH_TAG");
        File file = TrackingApplication.currentApplication.getExternalFilesDir(null);
        compressedPath = new File(file, "photoCrop" + "/" + "compressed.jpg").getAbsolutePath();
        AccountSdkLog.debug("mOriPicPath:" + mOriPicPath);
        compressTask = new CompressOriTask();
        compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mOriPicPath});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker, and a cancelled AsyncTask skips onPostExecute, so
        // no result or dialog code runs against the destroyed activity.
        if (compressTask != null) {
            compressTask.cancel(true);
            compressTask = null;
        }
        if (cropTask != null) {
            cropTask.cancel(true);
            cropTask = null;
        }
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
        // Any exception from dismissing the error dialog is printed and ignored so onDestroy can
        // finish.
        try {
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class CompressOriTask extends AsyncTask<String, Integer, Boolean> {
        public final AccountSdkPhotoCropActivity activity = AccountSdkPhotoCropActivity.this;
        public String oriPath;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog3.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            Boolean ret = false;
            if (params != null && params.length > 0) {
                // Only the first argument is used, as the path of the source image.
                oriPath = params[0];
                //已生成文件的删除
                File compress = new File(compressedPath);
                if (compress.exists()) {
                    FileUtils.deleteFileByPath(compressedPath);
                }
                //创建文件
                FileUtils.createFile(compressedPath);
                //解码原图并按方向旋转
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(oriPath, options);
                    // A sample size of 1 decodes at full resolution; the bounds-only decode above
                    // does not change it.
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    // If decodeFile throws an Exception, break leaves the block early, so rotation
                    // is skipped and bitmap stays null.
                    decode:
                    {
                        try {
                            bitmap = BitmapFactory.decodeFile(oriPath, options);
                        } catch (Exception e) {
                            break decode;
                        }
                        int orientation = BitmapUtil.getExifOrientation(oriPath);
                        // EXIF orientation 1 means the image is already upright, so only other
                        // values cause a rotate.
                        if (orientation != 1) {
                            bitmap = BitmapUtil.rotateBitmap(bitmap, orientation, true);
                        }
                    }
                    mSourceBitmap = bitmap;
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // Success depends only on whether mSourceBitmap holds a valid bitmap after the
                // decode.
                ret = BitmapUtil.isBitmapValid(mSourceBitmap);
            } else {
                StringHelper.logBuilderAccount(StringHelper.newBuilderFromString("CompressOriTask params = ")
                        , String.valueOf(params));
            }
            return ret;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // ret starts as false and is never set to null, so unboxing this value cannot throw.
            if (result) {
                //压缩成功
                cropView.setBitmap(mSourceBitmap);
                loadingDialog3.dismiss();
            } else {
                //压缩失败
                loadingDialog3.dismiss();
                CropDialog.Builder builder = new CropDialog.Builder(AccountSdkPhotoCropActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CropDialog dialog = new CropDialog(builder.context, R.style.AccountMDDialog_Compat_Alert);
                View view = inflater.inflate(R.layout.accountsdk_dialog_photo_error, null);
                view.findViewById(R.id.account_dialog_confirm_btn).setOnClickListener(new CancelClickListener(builder,
                        dialog));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(view);
                // Stored in a field so onDestroy can dismiss it if the activity closes while it is
                // showing.
                errorDialog = dialog;
                // The listener gets this task, not the activity.
                errorDialog.setOnDismissListener(new PhotoCropDismissListener(this));
                errorDialog.show();
            }
        }
    }

    public class CropTask extends AsyncTask<String, Integer, Boolean> {
        public RectF   cropRect;
        public float scale   = 1;
        public Matrix  bitmapMatrix;

        public CropTask(RectF cropRect, float scale, Matrix bitmapMatrix) {
            this.cropRect = cropRect;
            this.bitmapMatrix = bitmapMatrix;
            this.scale = scale;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog3.show();
        }

        @Override
        public Boolean doInBackground(String... params) {
            Boolean ret = false;
            // All three inputs must be present; otherwise the task returns false and the activity
            // finishes with RESULT_NONE.
            if (cropRect != null && bitmapMatrix != null && BitmapUtil.isBitmapValid(mSourceBitmap)) {
                int w = (int) cropRect.width();
                int h = (int) cropRect.height();
                int MAX_WIDTH = 720;
                // Caps the output width and keeps the aspect ratio; for a 1080 by 810 crop, scale
                // is 720/1080, so w = 720 and h = (int)(540 + 0.5) = 540.
                if (w > MAX_WIDTH) {
                    float scale = MAX_WIDTH / cropRect.width();
                    w = MAX_WIDTH;
                    h = (int) (cropRect.height() * scale + 0.5f);
                }
                // The canvas is the size of the output, so anything drawn outside it is clipped,
                // and that clipping performs the crop.
                Bitmap crop = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(crop);
                Matrix matrix = new Matrix();
                matrix.reset();
                // First scales source pixels by the view's bitmap scale given at click time.
                matrix.postScale(scale, scale);
                //如果图片frame位与截图frame不重合，则偏移
                RectF bitFrame = new RectF();
                // Mapping an empty rect maps the point (0,0), giving the image's top-left corner
                // in view space; e.g. image at (40,100) and crop at (60,200) give dx = -20 and dy
                // = -100, which moves the crop corner to the canvas origin.
                bitmapMatrix.mapRect(bitFrame);
                float dx = bitFrame.left - cropRect.left;
                float dy = bitFrame.top - cropRect.top;
                matrix.postTranslate(dx, dy);
                // This second downscale runs after the translate, so the scaled image and its
                // offset shrink by the same factor that sized the 720 px canvas.
                if (cropRect.width() > MAX_WIDTH) {
                    float scale = MAX_WIDTH / cropRect.width();
                    matrix.postScale(scale, scale);
                }
                mCanvas.drawBitmap(mSourceBitmap, matrix, null);
                // Falls back to a fresh crop path if outputPath was cleared after onCreate.
                if (TextUtils.isEmpty(outputPath)) {
                    outputPath = CropPathHelper.getCropPath();
                }
                // Any file already at outputPath is deleted before the new JPEG is written.
                FileUtils.deleteFileByPath(outputPath);
                ret = BitmapUtil.saveBitmap(crop, outputPath, Bitmap.CompressFormat.JPEG);
            }
            return ret;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            loadingDialog3.dismiss();
            if (result) {
                Intent intent = null;
                // The crop path is returned under the caller's key only when both the path and the
                // key are non-empty; otherwise the result is RESULT_OK with no data.
                if (!TextUtils.isEmpty(outputPath) && !TextUtils.isEmpty(resultKey)) {
                    intent = new Intent();
                    intent.putExtra(resultKey, outputPath);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            } else {
                setResult(RESULT_NONE);
                finish();
            }
        }
    }
}
