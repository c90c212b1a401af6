/*
 * Shows an image chosen on an earlier screen in a crop view, then saves and uploads the cropped
 * result when the header's right button is tapped. The image arrives as a URI string extra set by
 * start. On each save, the cropped bitmap is written to a file under the app data path and
 * uploaded. The upload client is built on the first save and reused after that. A progress dialog
 * is shown and handed to AvatarUploadCallback together with this activity, and the upload runs
 * through enqueue.
 */
package com.renvozo.manhattan.ui.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityProfileEditAvatarBinding;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.meitu.MPuffBean;

import lib.core.account.sdk.session.RuntimeHelper;
import lib.core.app.ui.profile.AvatarUploadCallback;
import lib.core.app.util.ImageFileUtil;
import lib.core.upload.UploadCall;
import lib.core.upload.UploadContext;
import lib.core.upload.client.LettuceRedirectVerificationInterceptor;
import lib.core.upload.client.UploadClient;
import lib.core.upload.config.UploadSettings;
import lib.utils.common.helper.PathUtil;
import lib.utils.common.helper.ScreenUtil;
import lib.utils.common.helper.SizeUtil;

import java.io.File;

public class ProfileEditAvatarActivityJava extends BaseActivityJava {
    public static final String TAG = ProfileEditAvatarActivityJava.class.getSimpleName();

    public ActivityProfileEditAvatarBinding binding;
    /**
     * Stays null until the first save and is then reused, so the global upload settings and
     * prepare run once per activity instance.
     */
    public UploadClient uploader;

    /**
     * The string passed here is later parsed with Uri.parse in onCreate, so it must be a URI
     * string the crop view can load.
     */
    public static void start(Context context, String avatarSelected) {
        Intent starter = new Intent(context, ProfileEditAvatarActivityJava.class);
        starter.putExtra("intent_extra_avatar_selected", avatarSelected);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(ProfileEditAvatarActivityJava.this, R.layout.activity_profile_edit_avatar);

        binding.titleHeader.setTitleText("头像");
        binding.titleHeader.setTvRight("保存");
        // back
        binding.titleHeader.setOnClickListenerBack(v -> finish());
        binding.titleHeader.setOnClickListenerRight(v -> {
            // The bitmap is saved into an avatar folder under the data path. When saving returns
            // null, the upload is skipped and only a debug log records it.
            File fileProvider = new File(PathUtil.getDataPath() + "/avatar");
            File file = ImageFileUtil.saveBitmap(binding.cropView.getCroppedBitmap(), fileProvider, "avatar");
            if (file == null) {
                Log.d(TAG, "startUpload but File is Null.");
                return;
            }

            if (uploader == null) {
                Context appContext = getApplicationContext();
                PuffConfig puffConfig = new PuffConfig();
                // The static UploadContext and UploadSettings values are assigned before the
                // UploadClient is constructed. prepare receives the token read at this moment,
                // while each bean below reads the uid and token again.
                UploadContext.appContext = appContext.getApplicationContext();
                puffConfig.e = true;
                UploadSettings.logLevel = 2;
                UploadSettings.interceptor = new LettuceRedirectVerificationInterceptor();
                uploader = new UploadClient(puffConfig);
                uploader.prepare("manhattan", PuffFileType.e, RuntimeHelper.getToken(), "");
            }

            ProgressDialog progressDialog = new ProgressDialog(ProfileEditAvatarActivityJava.this);
            progressDialog.setMessage("正在保存...");
            progressDialog.show();

            MPuffBean mPuffBean = uploader.createBean("manhattan", file.getAbsolutePath(), PuffFileType.e, RuntimeHelper.getUid(), RuntimeHelper.getToken());
            // newCall is typed as Puff.a, and the result is cast to UploadCall so it can be
            // enqueued. An implementation of another type would throw ClassCastException here.
            Puff.a call = uploader.newCall(mPuffBean);
            ((UploadCall) call).enqueue(new AvatarUploadCallback(this, progressDialog));
        });

        // get the image
        binding.cropView.setImageURI(Uri.parse(getIntent().getStringExtra("intent_extra_avatar_selected")));
        // set screen size/2
        binding.cropView.getParams().radius = ScreenUtil.getScreenWidth()/2 - SizeUtil.dp2px(15.0F);
    }
}
