/*
 * Opens a web feedback page in a CommonWebView. When the caller passes any user identity through
 * the intent extras, it POSTs a form body to the page. start writes the uid, avatar and nickname
 * extras, and onCreate reads them back under the same keys. If all three are empty, the page is
 * loaded with a plain GET.
 */
package com.renvozo.manhattan.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.StringUtils;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityFeedbackBinding;
import com.renvozo.manhattan.ui.BaseActivityJava;
import com.renvozo.webview.core.CommonWebView;

import internal.platform.webview.listener.CommonWebViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingFeedBackActivityJava extends BaseActivityJava {
    public String uid;
    public String avatar;
    public String nickname;
    public ActivityFeedbackBinding binding;

    /**
     * Any of the three values may be null; onCreate treats null and empty the same through
     * StringUtils.isEmpty.
     */
    public static void start(Context context, String uid, String avatar, String nickname) {
        Intent intent = new Intent(context, SettingFeedBackActivityJava.class);
        intent.putExtra("intent_extra_uid", uid);
        intent.putExtra("intent_extra_avatar", avatar);
        intent.putExtra("intent_extra_nickname", nickname);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        this.uid = this.getIntent().getStringExtra("intent_extra_uid");
        this.avatar = this.getIntent().getStringExtra("intent_extra_avatar");
        this.nickname = this.getIntent().getStringExtra("intent_extra_nickname");
        this.binding.titleBar.setTitleText("意见反馈");
        this.binding.titleBar.setOnClickListenerBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingFeedBackActivityJava.this.finish();
            }
        });
        // Every callback returns false and does nothing else.
        this.binding.webView.setCommonWebViewListener(new CommonWebViewListener() {
            @Override
            public boolean onInterceptWebViewInit(CommonWebView view) {
                return false;
            }

            @Override
            public boolean onInterceptSchemeRequest(CommonWebView view, Uri uri) {
                return false;
            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                return false;
            }

            @Override
            public boolean onInterceptProtocolRequest(CommonWebView view, Uri uri) {
                return false;
            }
        });
        // A GET is used only when all three values are empty; one non-empty value is enough to
        // switch to the POST branch.
        if (StringUtils.isEmpty(this.uid) && StringUtils.isEmpty(this.avatar) && StringUtils.isEmpty(this.nickname)) {
            this.binding.webView.loadUrl("https://support.qq.com/product/YOUR_PRODUCT_ID");
        } else {
            // Known user info is posted as a form body to the feedback page
            StringBuilder sb = new StringBuilder();
            // The uid is appended as is, while avatar and nickname are URL-encoded. For example,
            // uid "42", no avatar and nickname "Tom Lee" give "openid=42&nickname=Tom+Lee".
            if (!StringUtils.isEmpty(this.uid)) {
                sb.append("openid" + "=");
                sb.append(this.uid);
            }

            if (!StringUtils.isEmpty(this.avatar)) {
                sb.append("&");
                sb.append("avatar" + "=");
                sb.append(encode(this.avatar));
            }

            if (!StringUtils.isEmpty(this.nickname)) {
                sb.append("&");
                sb.append("nickname" + "=");
                sb.append(encode(this.nickname));
            }

            // The body is sent as the bytes of that string; the avatar and nickname are already
            // percent-encoded.
            this.binding.webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", sb.toString().getBytes());
        }

    }

    /**
     * URLEncoder turns spaces into "+" and other unsafe bytes into %XX escapes of the UTF-8
     * encoding. The catch exists only because the checked exception must be handled; every Java
     * runtime supports UTF-8.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
