/*
 * Shows account web pages in a WebView and links them to native screens and login callbacks.
 * onCreateView builds the web view, picks one of two top bars, prefixes the user agent and starts
 * InitJsDataTask, which gathers client and device data into a string map on a worker thread. Page
 * URLs with the "mtcommand" scheme reach handleProtocolUrl, which finds a UriAction by the URL
 * host and runs it with a weak reference back to this fragment, so the action reports through the
 * UriAction.Callback2 methods below. Results from native screens (country code, region, photo pick
 * and crop) go back into the page as javascript: URLs built by buildJsCall. Static flags on
 * AccountConfigReader, AccountSdkTopBar and AccountSdkMDTopBarView carry state between these
 * callbacks; onDestroy resets AccountConfigReader.enabled.
 */
package com.renvozo.library.account.fragment;

import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.bean.AccountSdkCityBean;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkContryBean;
import com.renvozo.library.account.bean.AccountSdkMTAppClientInfo;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.photocrop.AccountSdkCropExtra;
import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;
import com.renvozo.library.account.protocol.AccountSdkCommandProtocol;
import com.renvozo.library.account.protocol.AccountSdkJsFunAccountSwitch;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectCountryCodes;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectRegion;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.widget.AccountSdkLoadingView;
import com.renvozo.library.account.widget.AccountSdkMDTopBarView;
import com.renvozo.library.account.widget.AccountSdkTopBar;
import com.renvozo.library.account.widget.AccountSdkWebView;
import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;
import com.renvozo.library.account.yy.MTYYSDK;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;

import account.params.ActivityTitle;
import app.account.event.AccountConfig;
import app.account.event.AccountSdkFacade;
import app.account.event.AccountSdkFlags;
import app.account.event.PlatformLoginListener;
import app.account.event.TopBarDesignListener;
import app.account.flow.AccountConfigReader;
import app.account.flow.AccountLoginHelper;
import app.account.flow.AppUtils;
import app.account.flow.FragmentWeakTask;
import app.account.flow.JsonUtils;
import app.account.flow.LoginHistoryStore;
import app.account.flow.UriPathResolver;
import app.account.flow.UserHistory;
import app.account.huawei.HuaweiLoginHelper;
import app.account.huawei.HuaweiSupport;
import app.account.yy.LoginOption;
import app.photocrop.path.CropPathHelper;
import app.account.webview.UriAction;
import app.account.span.TopBarTextUpdater;
import com.renvozo.library.account.widget.date.ConfirmDateClickListener;
import com.renvozo.library.account.widget.date.DatePickerUtils;
import com.renvozo.library.account.widget.date.DateWheelScrollListener;
import com.renvozo.library.account.widget.date.DismissDialogClickListener;
import com.renvozo.library.account.widget.date.WheelDecrementClickListener;
import com.renvozo.library.account.widget.date.WheelIncrementClickListener;
import com.renvozo.library.account.widget.date.wheel.WheelNumericAdapter;
import account.webview.handler.NoOpBackHandler;
import account.webview.handler.SilentWebChromeClient;
import account.webview.handler.WebBackHandler;
import app.tracking.TrackingApplication;
import app.locale.DensityUtils;
import io.storage.FileUtils;
import app.pkg.ResourceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

public class AccountSdkWebViewFragment extends AbstractAccountSdkWebViewFragment
        implements View.OnClickListener, UriAction.Callback2 {

    /**
     * Holds the fully qualified class name, for use wherever this fragment must be identified by a
     * string.
     */
    public static final String TAG = AccountSdkWebViewFragment.class.getName();

    /**
     * At most one of topBar and mdTopBar is inflated in onCreateView, chosen by
     * AccountConfigReader.isCollectAllowed(). Every use of either one checks for null first, so
     * code that handles both bars must keep that check.
     */
    public AccountSdkTopBar topBar;
    public AccountSdkMDTopBarView mdTopBar;
    /**
     * Set in onCreateView and cancelled and cleared in onDestroy, so the background build of page
     * data stops when the fragment goes away.
     */
    public InitJsDataTask jsDataTask;
    public AccountSdkLoadingView loadingView;
    /**
     * Stores the last result code from each platform login callback, keyed 0, 1, 2, 3, 4 and 10 by
     * the callback that received it.
     */
    public SparseIntArray platformRequestCodes = new SparseIntArray();
    /**
     * Captured in onFinish from the current page URL. dispatchBackEvent compares against it: while
     * the web view still shows this URL, back is not sent into the page and the caller closes the
     * screen instead.
     */
    public String lastUrl = null;
    /**
     * Stays false until onHideProgress or onPageLoaded runs. Until then dispatchBackEvent returns
     * false, so a back tap closes the screen rather than waiting on a page that has not loaded.
     */
    public boolean pageLoaded = false;

    /**
     * 隐藏加载框
     */
    @Override
    public void onLoadError() {
        // Only stops and hides the loading view. The web view keeps its current visibility, so in
        // share mode, where onCreateView made it INVISIBLE, it stays hidden after an error.
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示WebView并隐藏加载框
     */
    @Override
    public void onHideProgress() {
        // Marks the page ready for back dispatch. Share mode depends on this call to reveal the
        // web view that onCreateView hid.
        pageLoaded = true;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each page load to sync the top bar with the web history. When the user config is
     * missing or allows the top bar, the secondary close control shows only while the web view can
     * go back. In share mode the title stays as set, rather than taking the page title.
     */
    @Override
    public void onPageLoaded(WebView webView, String url) {

        // Set here as well as in onHideProgress, so back dispatch works whichever callback arrives
        // first.
        pageLoaded = true;

        // 控制topBar按钮的显示与消失
        if (AccountSdkFacade.getUser() == null ? true : AccountSdkFacade.getUser().showTopBar) {
            if (webView.canGoBack()) {
                if (topBar != null) {
                    // Visibility is changed only when it differs, so repeated page loads do not
                    // reset a view that is already in the right state.
                    if (topBar.leftMenuSubView.getVisibility() != View.VISIBLE) {
                        topBar.leftMenuSubView.setVisibility(View.VISIBLE);
                    }
                }
                if (mdTopBar != null) {
                    if (mdTopBar.rightButton.getVisibility() != View.VISIBLE) {
                        mdTopBar.rightButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mdTopBar != null) {
                    if (mdTopBar.rightButton.getVisibility() != View.GONE) {
                        mdTopBar.rightButton.setVisibility(View.GONE);
                    }
                }
                if (topBar != null) {
                    if (topBar.leftMenuSubView.getVisibility() != View.GONE) {
                        topBar.leftMenuSubView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 页面加载后，更新标题栏标题
        if (webView != null && !accountExtra.shareMode) {
            if (topBar != null) {
                topBar.setTitle(webView.getTitle());
            }
            if (mdTopBar != null) {
                mdTopBar.setTitle(webView.getTitle());
            }
        }
    }

    /**
     * 返回true，webview 不会加载该链接
     */
    @Override
    public boolean handleProtocolUrl(String urlContent) {
        // Returning true stops the web view from loading the URL, so true is returned only after a
        // UriAction has actually run. Empty input, an unknown host, or a host with no processor
        // all return false and leave the URL to the web view.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("---- progressJS " + urlContent);
        }
        if (TextUtils.isEmpty(urlContent)) {
            return false;
        }

        // The URL is trimmed before parsing, so stray spaces around the URL do not change the host
        // that is looked up.
        Uri parsedUri = Uri.parse(urlContent.trim());
        AccountSdkCommandProtocol commandProtocol = AccountSdkCommandProtocol.setHost(parsedUri
                .getHost());

        // A "link" host turns on AccountConfigReader.enabled even when no command matches it. That
        // flag decides top bar visibility for the next onCreateView and is reset in onDestroy.
        if (!TextUtils.isEmpty(parsedUri.getHost())
                && "link".equalsIgnoreCase(parsedUri.getHost())) {
            AccountConfigReader.enabled = true;
        }

        if (commandProtocol == null) {
            return false;
        }

        UriAction uriAction = commandProtocol.getSchemeProcessor();

        if (uriAction == null) {
            return false;
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("---- progressJS processor=" + uriAction + " activity="
                    + getActivity());
        }

        // The action keeps only a weak reference, so a pending action does not keep a destroyed
        // fragment alive. Its reports come back through the Callback2 methods of this class.
        uriAction.listener = new WeakReference<>(this);

        // The three calls run in this order: onCleanup, then execute with the activity and web
        // view, then onPrepare, all with the same parsed URI.
        uriAction.onCleanup(parsedUri);
        uriAction.execute(parsedUri, getActivity(), webView);
        uriAction.onPrepare(parsedUri);

        return true;
    }

    /**
     * Runs a javascript: URL in the page. It is skipped when the web view is not yet created or
     * the script is empty, so results that arrive before onCreateView are dropped.
     */
    public void loadJs(String str) {
        if (webView != null && !TextUtils.isEmpty(str)) {
            AccountSdkLog.debug(str);
            webView.loadUrl(str);
        }
    }

    @Override
    public String getUrlScheme() {
        // The URL scheme whose links are sent to handleProtocolUrl instead of being loaded as
        // pages.
        return "mtcommand";
    }

    /**
     * Closes the host screen unless a reload is pending. onDismiss sets pendingReload; in that
     * case the flag is cleared and an ActivityTitle event with code "5002" is posted instead, so
     * the next call finishes normally.
     */
    public void finishActivity() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("----- finishActivity");
        }
        if (pendingReload) {
            pendingReload = false;
            EventBus.getDefault()
                    .post(new ActivityTitle(
                            getActivity(), "5002", ""));
            return;
        }
        // After finish(), the photo crop files are removed: the compressed image under the app's
        // external files dir and the two paths from CropPathHelper. Each is deleted only if it
        // exists, and any exception is ignored so cleanup never blocks closing.
        getActivity().finish();
        // 关闭时，清除裁剪产生的图片文件
        try {
            File extCacheDir = TrackingApplication.currentApplication.getExternalFilesDir(null);
            File compressedFile = new File(extCacheDir, "photoCrop/compressed.jpg");
            String compressedFilePath = compressedFile.getAbsolutePath();
            if (new File(compressedFilePath).exists()) {
                FileUtils.deleteFileByPath(compressedFilePath);
            }

            String cropImgPath = CropPathHelper.getCropPath();
            if (new File(cropImgPath).exists()) {
                FileUtils.deleteFileByPath(cropImgPath);
            }

            String cameraCropImgPath = CropPathHelper.getCameraCropPath();
            if (new File(cameraCropImgPath).exists()) {
                FileUtils.deleteFileByPath(cameraCropImgPath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a call to the page bridge. For example, method "h" and param "{}" give
     * "javascript:WebviewJsBridge.postMessage({handler: h,data: {}});". Both values are inserted
     * without quotes, so each must already be valid script text.
     */
    public final String buildJsCall(String method, String param) {
        return "javascript:WebviewJsBridge.postMessage({handler: " + method + ",data: " + param + "});";
    }

    /**
     * Returns true when the back tap is consumed here and false when the caller should close the
     * screen. Taps within 300 ms of the last one count as consumed. A page that has not loaded, a
     * missing web view, or a web view still on lastUrl all return false.
     */
    public boolean dispatchBackEvent() {
        boolean handled = false;

        // prevent dispatch multiple event by fast click
        if (isFastClick(300L)) {
            return true;
        }

        if (!pageLoaded) {
            return handled;
        }

        // check whether the last url is still loaded in webView.
        boolean isSameUrl = lastUrl != null && webView != null && lastUrl.equals(webView.getUrl());

        if (!isSameUrl) {
            if (webView != null) {
                boolean dispatched = false;
                // Outside share mode, the page is asked whether window.APP is defined and
                // WebBackHandler acts on the answer. In share mode, or when accountExtra is null
                // with no dispatch made, the backing event is sent straight into the page.
                if (accountExtra == null || !accountExtra.shareMode) {
                    int requestCode = AccountSdkWebViewActivity.DEFAULT_REQUEST_CODE;
                    if (TextUtils.isEmpty(null)) {
                        webView.executeJavascript("(typeof window.APP != \"undefined\")", new WebBackHandler(this));
                        dispatched = true;
                    }
                }

                if (!dispatched) {
                    String js = "javascript:WebviewJsBridge.dispatchEvent('_account_backing_dispatch_');";
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("back " + js);
                    }
                    webView.loadUrl(js);
                }

                // Set whenever a web view exists, whichever path sent the back action, so the
                // caller does not also close the screen.
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Native back handling: history in the web view is walked back first, and the screen closes
     * only when there is nowhere to go back to. Nothing happens once the fragment has no activity.
     */
    @Override
    public void onBack() {
        if (getActivity() == null) {
            return;
        }

        if (webView != null && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info(new StringBuilder("----- onBack canGoBack?")
                    .append(webView.canGoBack()).toString());
        }

        boolean isHandled = false;

        if (webView != null && webView.canGoBack()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("---- WebView.goBack()");
            }
            isHandled = true;
            webView.goBack();
        }

        if (!isHandled) {
            finishActivity();
        }
    }

    /**
     * Closes the host activity unless it is already finishing, which avoids a second finish() call
     * on the same activity.
     */
    @Override
    public void onRefresh() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Opens a centred date dialog with year, month and day wheels. initDate is read as a
     * four-digit year at 0-3, a two-digit month at 5-6 and the day from index 8 on. The month has
     * 1 subtracted because Calendar months start at zero. If any part fails to parse, all three
     * fall back to today, because the day is assigned only after the year and month succeed.
     */
    @Override
    public void onToast(String initDate) {
        final Calendar nowTime = Calendar.getInstance();
        int openYear = nowTime.get(Calendar.YEAR);
        int openMonth = nowTime.get(Calendar.MONTH); // Note: zero based!
        int openDayOfMonth = nowTime.get(Calendar.DAY_OF_MONTH);
        if (initDate != null) {
            try {
                if (!initDate.equalsIgnoreCase("")) {
                    openYear = Integer.parseInt(initDate.substring(0, 4));
                    openMonth = Integer.parseInt(initDate.substring(5, 7)) - 1;
                    openDayOfMonth = Integer.parseInt(initDate.substring(8));
                }
            } catch (Exception ex) {
                openYear = nowTime.get(Calendar.YEAR);
                openMonth = nowTime.get(Calendar.MONTH); // Note: zero based!
            }
        }

        FragmentActivity activity = getActivity();
        // The callback carries today as latestDate. ConfirmDateClickListener gets it together with
        // the three wheels and the dialog.
        final DatePickerUtils.DatePickerCallback callback = new SelectDateCallback(this, nowTime) {
            @Override
            public void submit(Calendar date) {
            }
        };

        LayoutInflater myinflater = LayoutInflater.from(activity);
        final Dialog dialog = new Dialog(activity, R.style.accountsdk_dialog);
        View view = myinflater.inflate(R.layout.accountsdk_dialog_select_date, null);
        final TextView titleView = (TextView) view
                .findViewById(R.id.tV_Select_Date_Title);

        // Both statics are set on each opening: baseYear is the current year and YEAR_OFFSET is
        // that year minus 1900. This gives a year wheel from 1900 to the current year, with index
        // 0 for 1900.
        DatePickerUtils.YEAR_OFFSET = (DatePickerUtils.baseYear = Calendar.getInstance().get(
                Calendar.YEAR))
                - 1900;

        // 年
        AccountSdkWheelView year = (AccountSdkWheelView) view
                .findViewById(R.id.year);
        WheelNumericAdapter numericAdapter = new WheelNumericAdapter(
                DatePickerUtils.baseYear - DatePickerUtils.YEAR_OFFSET,
                DatePickerUtils.baseYear);
        year.setAdapter(numericAdapter);

        // 月
        AccountSdkWheelView month = (AccountSdkWheelView) view
                .findViewById(R.id.month);
        WheelNumericAdapter monthAdapter = new WheelNumericAdapter(1, 12,
                "%02d");
        month.setAdapter(monthAdapter);
        month.setCyclic(true);

        // 日
        AccountSdkWheelView day = (AccountSdkWheelView) view.findViewById(R.id.day);
        WheelNumericAdapter dayAdapter = new WheelNumericAdapter(1, 31, "%02d");
        day.setAdapter(dayAdapter);
        day.setCyclic(true);

        DateWheelScrollListener listener = new DateWheelScrollListener(year, month, day, titleView);
        // Turns the open year into a wheel index: YEAR_OFFSET - (baseYear - openYear) reduces to
        // openYear - 1900. An open year of 1900 gives index 0, and the current year gives the last
        // item.
        int headerYear = DatePickerUtils.YEAR_OFFSET - (DatePickerUtils.baseYear - openYear);
        year.setCurrentItem(headerYear);
        year.addScrollingListener(listener);

        // The month wheel lists 1 to 12, so the zero-based Calendar month matches its index
        // directly. The day wheel lists 1 to 31, hence day minus one.
        month.setCurrentItem(openMonth);
        month.addScrollingListener(listener);

        day.setCurrentItem(openDayOfMonth - 1);
        day.addScrollingListener(listener);

        // Brings the title and wheels into line with the starting selection before any scroll
        // event has fired.
        DatePickerUtils.updateDateViews(year, month, day, titleView);

        final ImageButton yearTopBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_year_top);
        // Each wheel has a button above that steps it down and a button below that steps it up, so
        // dates can be picked without scrolling.
        WheelDecrementClickListener yearTopListener = new WheelDecrementClickListener(
                year);
        yearTopBtn.setOnClickListener(yearTopListener);

        final ImageButton yearBottomBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_year_bottom);
        WheelIncrementClickListener yearBottomListener = new WheelIncrementClickListener(
                year);
        yearBottomBtn.setOnClickListener(yearBottomListener);

        final ImageButton monthTopBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_month_top);
        WheelDecrementClickListener monthTopListener = new WheelDecrementClickListener(
                month);
        monthTopBtn.setOnClickListener(monthTopListener);

        final ImageButton monthBottomBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_month_bottom);
        WheelIncrementClickListener monthBottomgListener = new WheelIncrementClickListener(
                month);
        monthBottomBtn.setOnClickListener(monthBottomgListener);

        final ImageButton dayTopBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_day_top);
        WheelDecrementClickListener dayTopListener = new WheelDecrementClickListener(
                day);
        dayTopBtn.setOnClickListener(dayTopListener);

        final ImageButton dayBottomBtn = (ImageButton) view
                .findViewById(R.id.imgBtn_day_bottom);
        WheelIncrementClickListener dayBottomListener = new WheelIncrementClickListener(
                day);
        dayBottomBtn.setOnClickListener(dayBottomListener);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // Button
        Button submitBtn = (Button) view
                .findViewById(R.id.btn_Select_Date_Submit);
        submitBtn.setOnClickListener(new ConfirmDateClickListener(callback,
                year, month, day, dialog));

        Button cancleBtn = (Button) view.findViewById(R.id.btn_Select_Date_Cancel);
        cancleBtn.setOnClickListener(new DismissDialogClickListener(dialog));

        // The dialog is 82.9% of the screen width, with height fitted to its content.
        float width = 0.829F;
        float screenWidth = DensityUtils.getScreenWidth(activity);
        int w = (int) (screenWidth * width);

        dialog.setContentView(view, new ViewGroup.LayoutParams(w,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * Sets a flag so the next finishActivity posts the reload event instead of closing the screen.
     */
    @Override
    public void onDismiss() {
        pendingReload = true;
    }

    /**
     * Opens the country code picker with request code 17. The picked code returns to the page from
     * onActivityResult. The URL argument is not used.
     */
    @Override
    public void onOpenUrl(String urlContent) {
        Activity context = getActivity();
        Intent intent = new Intent(context, AccountSdkMobilePhoneCodeActivity.class);
        this.startActivityForResult(intent, 17);
    }

    /**
     * Request code 18 sends the result back, in onActivityResult, to the UriAction that matches
     * the host of the returned data URI.
     */
    @Override
    public void onStartActivity(Intent i) {
        startActivityForResult(i, 18);
    }

    /**
     * The five platform callbacks below share one pattern: store the result code under the
     * callback's own key, then pass it to the app's PlatformLoginListener together with a platform
     * constant. Nothing else happens when no listener is configured.
     */
    @Override
    public void onSetResult(int resultCode) {
        platformRequestCodes.put(1, resultCode);
        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView,
                    AccountSdkPlatform.FACEBOOK, resultCode);
        }
    }

    @Override
    public void onShowProgress(int resultCode) {
        platformRequestCodes.put(0, resultCode);

        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView,
                    AccountSdkPlatform.SINA, resultCode);
        }
    }

    @Override
    public void onShowError(int resultCode) {
        platformRequestCodes.put(2, resultCode);

        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView,
                    AccountSdkPlatform.WECHAT, resultCode);
        }
    }

    @Override
    public void onSetVisibility(int resultCode) {
        platformRequestCodes.put(3, resultCode);

        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView, AccountSdkPlatform.QQ,
                    resultCode);
        }
    }

    @Override
    public void onSetStatus(int resultCode) {
        platformRequestCodes.put(4, resultCode);

        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView,
                    AccountSdkPlatform.GOOGLE, resultCode);
        }
    }

    /**
     * Unlike the other login callbacks, the result code is stored under key 10 only when the
     * support check passes, and the listener is not called once the fragment has no activity.
     */
    @Override
    public void onSetResultCode(int resultCode) {
        if (HuaweiSupport.isHuaweiSupported()) {
            platformRequestCodes.put(10, resultCode);
        }
        if (getActivity() == null) {
            return;
        }

        int huaweiRequestCode = HuaweiLoginHelper.requestCode;
        HuaweiSupport.isHuaweiSupported();
        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;

        if (onLoginListener != null) {
            onLoginListener.onPlatformLogin(getActivity(), webView,
                    AccountSdkPlatform.HUAWEI, resultCode);
        }
    }

    /**
     * Passes all three strings unchanged to LoginHistoryStore, which updates the account list read
     * later by InitJsDataTask.
     */
    @Override
    public void onShare(String platform, String content, String type) {
        LoginHistoryStore.updateAccountListFromJson(platform, content, type);
    }

    /**
     * Closes the host activity unless it is already finishing, the same as onRefresh.
     */
    @Override
    public void onReload() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Sets the right title on whichever top bar exists. An enable value of "1" hides it. Both bar
     * click flags are cleared first, so the right title click in onClick stays inactive until a
     * branch turns a flag back on. enable and showFlag must be numeric text when not empty, since
     * they go through Integer.parseInt.
     */
    @Override
    public void onNotify(String enable, String title, String showFlag) {
        if (topBar != null) {
            AccountSdkTopBar.enabled = false;
            if (!TextUtils.isEmpty(enable) && Integer.parseInt(enable) == 1) {
                topBar.rightTitleView.setVisibility(View.GONE);
                topBar.rightTitle = "";
            } else {
                topBar.rightTitle = title;
                if (topBar.rightTitleView != null) {
                    // The title text is refreshed right away and also posted to the bar's handler.
                    // onDestroy removes that pending post.
                    topBar.sendTitleUpdate(topBar.titleView.getText(), title, false);
                    topBar.getHandler().post(new TopBarTextUpdater(topBar, title, showFlag));
                }
            }
        }

        if (mdTopBar != null) {
            AccountSdkLog.debug("WebViewRightTitle\uff1asetRightTitle" + enable + title + showFlag);
            AccountSdkMDTopBarView.topBarFlag = false;
            if (!TextUtils.isEmpty(enable) && Integer.parseInt(enable) == 1) {
                mdTopBar.rightTitleView.setVisibility(View.GONE);
            } else if (title != null) {
                mdTopBar.rightTitleView.setVisibility(View.VISIBLE);
                mdTopBar.rightTitleView.setText(title);
                // A showFlag of "1" shows the title in the light grey colour and leaves the click
                // disabled. Any other value uses the dark colour and sets topBarFlag, which
                // onClick checks before sending the account switch call.
                if (!TextUtils.isEmpty(showFlag) && Integer.parseInt(showFlag) == 1) {
                    mdTopBar.rightTitleView.setTextColor(mdTopBar.getResources().getColor(R.color.account_color_dddddd));
                } else {
                    AccountSdkMDTopBarView.topBarFlag = true;
                    mdTopBar.rightTitleView.setTextColor(mdTopBar.getResources().getColor(R.color.color333333));
                }
            }
        }
    }

    /**
     * Overrides the page title on both bars; the next onPageLoaded can replace it outside share
     * mode.
     */
    @Override
    public void onSetTitle(String title) {
        // 更新标题栏标题
        if (topBar != null) {
            topBar.setTitle(title);
        }
        if (mdTopBar != null) {
            mdTopBar.setTitle(title);
        }
    }

    @Override
    public void onFinish() {
        // Records the current URL as lastUrl and clears the web history. needClearHistory ends up
        // false only when that URL contains "refer". After this, back taps while the page still
        // shows lastUrl close the screen instead of reaching the page.
        needClearHistory = true;
        if (null != webView) {
            lastUrl = webView.getUrl();
            if (null != lastUrl && lastUrl.contains("refer")) {
                needClearHistory = false;
            }
            webView.clearHistory();
        }
        AccountSdkLog.debug("mIsReLogin true");
    }

    /**
     * Logs out of the MTYYSDK session and then starts authorization with a default LoginOption.
     * The result code is not used.
     */
    @Override
    public void onTitleChanged(int resultCode) {
        final MTYYSDK.Companion yySdk = MTYYSDK.Companion;
        yySdk.logout();
        LoginOption yyLoginOption = new LoginOption() {};
        yySdk.authorize(yyLoginOption);
    }

    /**
     * Routes each request code. 680 (camera) and 681 (gallery) start cropping with code 352. 352
     * and 368 load the cropped image from CropPathHelper into the page. 369 and 370 open the crop
     * screen with different box settings. 16 and 17 send a region or country code to the page.
     * 9001 calls the listener's onCancel. Code 18 is handled after this chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 680) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes to cameraImagePath, kept by the parent class, so the result
                // intent is not read here.
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    startPhotoCrop(cameraImagePath, 352);
                }
            }
        } else {
            FragmentActivity activity = getActivity();
            if (requestCode == 681) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String pathStr = UriPathResolver.getPathFromUri(activity, data.getData());
                        startPhotoCrop(pathStr, 352);
                    }
                }
            } else if (requestCode == 352) {
                if (resultCode == Activity.RESULT_OK) {
                    MTCommandOpenAlbumScript.loadUrlsInBackground(webView, CropPathHelper.getCropPath());
                }
            } else if (requestCode == 16) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccountSdkPlace place = (AccountSdkPlace) data
                            .getParcelableExtra("place");
                    if (place != null) {
                        // Only the parts present in the place are filled in. Each id becomes text
                        // with "" + id, so an id of 5 becomes "5". The JSON goes to the page under
                        // the region handler.
                        AccountSdkCityBean jsonData = new AccountSdkCityBean();
                        if (place.country != null) {
                            jsonData.setCountry("" + place.country.id);
                            jsonData.setCountryStr(place.country.name);
                        }
                        if (place.province != null) {
                            jsonData.setProvince("" + place.province.id);
                            jsonData.setProvinceStr(place.province.name);
                        }
                        if (place.city != null) {
                            jsonData.setCity("" + place.city.id);
                            jsonData.setCityStr(place.city.name);
                        }
                        if (place.county != null) {
                            jsonData.setCounty("" + place.county.id);
                            jsonData.setCountyStr(place.county.name);
                        }
                        String jsMethod = JsonUtils.toJson(jsonData);

                        String javaScript = buildJsCall((AccountSdkJsFunSelectRegion.handler), (jsMethod));
                        loadJs(javaScript);
                    }
                }
            } else if (requestCode == 17) {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    AccountSdkMobileCodeBean bean = (AccountSdkMobileCodeBean) data
                            .getSerializableExtra("MOBILE_CODE_BEAN");
                    if (bean != null) {
                        AccountSdkContryBean contry = new AccountSdkContryBean();
                        try {
                            // The picked code is parsed as an int before it is sent. A code that
                            // is not numeric is logged, and no call reaches the page.
                            int countryCode = Integer.parseInt(bean.getCode());
                            contry.setCountry(countryCode);
                            String jsMethod = JsonUtils.toJson(contry);

                            String javaScript = buildJsCall((AccountSdkJsFunSelectCountryCodes.handler), (jsMethod));
                            AccountSdkLog.debug(javaScript);
                            loadJs(javaScript);
                        } catch (Exception e) {
                            AccountSdkLog.debug(e.toString());
                        }
                    }
                }
            } else if (requestCode == 368) {
                if (resultCode == Activity.RESULT_OK) {
                    MTCommandOpenAlbumScript.loadUrlsInBackground(webView, CropPathHelper.getCameraCropPath());
                }
            } else if (requestCode == 369) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = UriPathResolver.getPathFromUri(activity,
                            data.getData());
                    AccountSdkCropExtra extra = new AccountSdkCropExtra();
                    // Settings for the crop box: corner radius, padding, width-to-height ratio and
                    // border width. The 370 branch below uses a zero radius, larger padding and a
                    // different ratio.
                    extra.clipBoxRadius = DensityUtils.dp2px(18f);
                    extra.clipBoxPadding = DensityUtils.dp2px(15f);
                    extra.clipBoxRatio = 1.5858823f;
                    extra.clipBoxWidth = DensityUtils.dpToPxInt(1.5f);

                    AccountSdkPhotoCropActivity.start(activity, path, extra,
                            352);
                }
            } else if (requestCode == 370) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = UriPathResolver.getPathFromUri(activity,
                            data.getData());

                    // 设置裁剪界面的参数
                    AccountSdkCropExtra extra = new AccountSdkCropExtra();
                    extra.clipBoxRadius = DensityUtils.dp2px(0f);
                    extra.clipBoxPadding = DensityUtils.dp2px(48f);
                    extra.clipBoxRatio = 0.8368263f;
                    extra.clipBoxWidth = DensityUtils.dpToPxInt(1.5f);
                    AccountSdkPhotoCropActivity.start(activity, path, extra,
                            352);
                }
            } else if (requestCode == 9001) {
                PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
                if (onLoginListener != null) {
                    // Reads the stored result under key 4 before telling the listener the login
                    // was cancelled.
                    platformRequestCodes.get(4, 0);
                    onLoginListener.onCancel();
                }
            } else if (requestCode == 10021) {
                int huaweiRequestCode = HuaweiLoginHelper.requestCode;
                HuaweiSupport.isHuaweiSupported();
            }
        }

        // Handled apart from the chain above because request code 18 belongs to none of its
        // branches. The UriAction is found again from the returned URI's host and gets a fresh
        // weak reference to this fragment before it receives the result.
        if (requestCode == 18 && data != null) {
            Uri intentData = data.getData();
            if (intentData == null) {
                return;
            }
            AccountSdkCommandProtocol commandProtocol = AccountSdkCommandProtocol.setHost(intentData
                    .getHost());
            if (commandProtocol == null) {
                return;
            }
            UriAction uriAction = commandProtocol.getSchemeProcessor();
            if (uriAction == null) {
                return;
            }
            uriAction.listener = new WeakReference<>(this);
            uriAction.onActivityResult(intentData, getActivity(), webView,
                    resultCode, data);
        }
    }

    /**
     * Starts the crop screen for a local file. It does nothing without an activity or when
     * FileUtils rejects the path as not a usable external file. The intent is started from the
     * host activity, not the fragment, with the caller's request code.
     */
    public final void startPhotoCrop(String pathStr, int requestCode) {
        if (getActivity() == null) {
            return;
        }

        // 保证文件可以读写提供剪切编辑功能
        if (!FileUtils.isExternalPathValid(pathStr)) {
            return;
        }

        ComponentActivity activity = getActivity();
        int resultNone = AccountSdkPhotoCropActivity.RESULT_NONE;
        Intent intent = new Intent(activity, AccountSdkPhotoCropActivity.class);
        intent.putExtra("ACCOUNT_PATH_ORI", pathStr);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the view in order: loading view, web view layer and share-mode visibility, client id
     * sync, dark mode, one-time web view setup, top bar, user agent, and finally the background
     * data task. The two time readings only feed the debug log at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        View rootView = inflater.inflate(R.layout.accountsdk_webview_fragment, container, false);
        long time2 = System.currentTimeMillis() - time;
        loadingView = (AccountSdkLoadingView) rootView.findViewById(R.id.accountsdk_loading);
        AccountSdkWebView newWebView = (AccountSdkWebView) rootView.findViewById(R.id
                .accountsdk_scroll_webview);

        // Software rendering is used unless the user config asks for hardware layers. A missing
        // config also means software.
        boolean user = AccountSdkFacade.getUser() == null ? false : AccountSdkFacade.getUser().hardwareLayer;
        if (!user) {
            try {
                newWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 分享模式，先隐藏WebView，等加载完成后再显示并隐藏进度框
        if (accountExtra.shareMode) {
            newWebView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);

            // 更改背景色
            int user2 = AccountSdkFacade.getUser() == null ? 0 : AccountSdkFacade.getUser().backgroundColor;
            if (user2 > 0) {
                rootView.findViewById(R.id.accountsdk_web_root_rl).setBackgroundColor(ResourceUtil
                        .getColor2(AccountSdkFacade.getUser() == null
                                ? 0 : AccountSdkFacade.getUser().backgroundColor));
            }
        }

        // clientId 变更，刷新请求的clientId
        if (TextUtils.isEmpty(accountExtra.accessToken)) {
            accountExtra.accessToken = AccountSdkFacade.getClientId();
        }

        if (!accountExtra.accessToken.equals(AccountSdkFacade.getClientId())) {
            String clientId = AccountSdkFacade.getClientId();
            String clientSecret = AccountSdkFacade.getClientSecret();
            AccountConfig config = AccountSdkFacade.config.customConfig;
            if (config != null) {
                config.accessToken = clientId;
                config.webToken = clientSecret;
            }
        }

        // 设置WebView默认属性
        newWebView.setUseCompatibleMode(true);

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 设置深色模式支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int id = AccountSdkClientConfigs.getInstance().getForceDark();
            int currentNightMode = newWebView.getResources().getConfiguration()
                    .uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (id) {
                case 1:
                    // 跟随系统
                    if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                        newWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                    } else if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                        newWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                    }
                    break;
                case 2:
                    // 深色模式
                    newWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                    break;
                case 0:
                    // 亮色模式
                    newWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                    break;
            }
        }
        // The clients and listeners are attached only when a new web view instance arrives, so a
        // view that is created again on the same instance does not register them twice. Universal
        // access from file URLs is turned off for the new view.
        if (newWebView != webView) {
            webView = newWebView;

            newWebView.setWebViewClient(new NoOpBackHandler(this));
            webView.setWebChromeClient(new SilentWebChromeClient(this));
            webView.setCommonWebViewListener(webViewCallback);
            webView.setMTCommandScriptListener(fileDownloader);

            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            AccountConfig config = AccountSdkFacade.config.customConfig;
            if (config != null && config.debugMode) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // 设置TopBar
        if (AccountConfigReader.isCollectAllowed()) {
            mdTopBar = (AccountSdkMDTopBarView) ((ViewStub) rootView.findViewById(R.id.view_stub_accountsdk_md_topbar)).inflate();
            mdTopBar.setOnLeftClickListener(this);
            mdTopBar.setOnRightClickListener(this);
            mdTopBar.setOnRightTitleClickListener(this);
            mdTopBar.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newWebView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, mdTopBar.getId());
            newWebView.setLayoutParams(layoutParams);

            TopBarDesignListener topBarListener = AccountSdkFacade.config.topBarDesignListener;
            if (topBarListener != null) {
                getActivity();
                topBarListener.onRefresh();
            }
            mdTopBar.setVisibility(AccountConfigReader.enabled ? View.VISIBLE : View.GONE);
        } else {
            topBar = (AccountSdkTopBar) ((ViewStub) rootView.findViewById(R.id.view_stub_accountsdk_topbar))
                    .inflate();
            topBar.setVisibility(View.VISIBLE);
            // The second call overrides the first, so the bar is shown only when
            // AccountConfigReader.enabled is true.
            topBar.setVisibility(AccountConfigReader.enabled ? View.VISIBLE : View.GONE);
            topBar.setOnClickListener(this);
            topBar.setOnClickLeftSubListener(this);
            topBar.setOnClickRighTitleListener(this);
        }

        // 控制topBar按钮的显示与消失
        if (AccountSdkFacade.getUser() == null ? true : AccountSdkFacade.getUser().showTopBar) {
            // do nothing
        } else {
            if (mdTopBar != null) {
                if (mdTopBar.rightButton.getVisibility() != View.GONE) {
                    mdTopBar.rightButton.setVisibility(View.GONE);
                }
            }
            if (topBar != null) {
                if (topBar.leftMenuSubView.getVisibility() != View.GONE) {
                    topBar.leftMenuSubView.setVisibility(View.GONE);
                }
            }
        }

        if (accountExtra.hideNavigation) {
            rootView.setVisibility(View.INVISIBLE);
        }

        // 需要附加UA的处理
        if (!TextUtils.isEmpty(accountExtra.extraParams)) {
            String origAgent = newWebView.getSettings().getUserAgentString();
            if (origAgent == null) {
                origAgent = "";
            }

            String finalAgent = accountExtra.extraParams + " " + origAgent;
            newWebView.getSettings().setUserAgentString(finalAgent);

            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.info("origAgent => " + origAgent);
                AccountSdkLog.info("final agent => " + newWebView.getSettings().getUserAgentString());
            }
        }

        // The task runs on the shared thread pool and holds this fragment through
        // FragmentWeakTask.
        jsDataTask = new InitJsDataTask(this, accountExtra);
        jsDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        Log.d("aaaa", "aaaaaa oncreate view " + time2 + " " + (System.currentTimeMillis() - time));
        return rootView;
    }

    /**
     * Tears down in order: cancel the data task, stop the loader, drop pending top bar posts and
     * its layout listener, clear command callbacks, notify the login listener, reset the top bar
     * flag, and blank the temporary access token in the ACCOUNT_TABLE preferences.
     * super.onDestroy() runs last.
     */
    @Override
    public void onDestroy() {
        if (jsDataTask != null) {
            jsDataTask.cancel(true);
            jsDataTask = null;
        }

        if (loadingView != null) {
            loadingView.stop();
        }

        if (topBar != null) {
            Handler handler = topBar.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            ViewGroup rootLayout = topBar.topBarLayout;
            if (rootLayout != null) {
                rootLayout.removeOnLayoutChangeListener(topBar.layoutChangeListener);
            }
        }
        AccountSdkCommandProtocol.clearCallBack();

        PlatformLoginListener onLoginListener = AccountSdkFacade.config.platformLoginListener;
        if (onLoginListener != null) {
            onLoginListener.onCreate(getActivity());
        }

        // Reset here so the next instance starts with the top bar hidden until a "link" URL turns
        // it on again.
        AccountConfigReader.enabled = false;

        // 移除缓存中的临时数据
        {
            Context context = getActivity();
            String key = AccountLoginHelper.key;
            SharedPreferences mPreferences = context.getSharedPreferences("ACCOUNT_TABLE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("PREFERENCES_KEY_TEMP_ACCESSTOKEN", "");
            editor.apply();
        }

        super.onDestroy();
    }

    /**
     * Restarts the loading animation when the loader is still visible but marked as not running,
     * for example after returning to a screen whose page has not finished loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            if (!loadingView.running) {
                loadingView.running = true;
                loadingView.invalidate();
                AnimatorSet animatorSet = loadingView.animatorSet;
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        }
    }

    /**
     * Handles taps for both bar types by comparing view ids. The back control first tries
     * dispatchBackEvent and closes the screen only if that returns false. The close control always
     * closes. The right title sends an account switch call only when onNotify left a click flag
     * on.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }

        int vId = v.getId();

        if (vId == AccountSdkMDTopBarView.leftIconId || vId == AccountSdkTopBar.leftMenuRlId) {
            if (!dispatchBackEvent()) {
                finishActivity();
            }
        } else if (vId == AccountSdkMDTopBarView.rightIconId || vId == AccountSdkTopBar.leftMenuSubId) {
            finishActivity();
        } else if (vId == AccountSdkMDTopBarView.rightTitleId
                || vId == AccountSdkTopBar.rightTitleId) {
            if (AccountSdkMDTopBarView.topBarFlag||AccountSdkTopBar.enabled) {
                String javaScript = buildJsCall((AccountSdkJsFunAccountSwitch.handlerName), ("{}"));
                loadJs(javaScript);
            }
        }
    }

    /**
     * The date dialog's callback: the fragment that shows it and the latest date that may be picked.
     */
    public abstract static class SelectDateCallback implements DatePickerUtils.DatePickerCallback {
        public final AccountSdkWebViewFragment fragment;
        public final Calendar latestDate;

        public SelectDateCallback(AccountSdkWebViewFragment fragment, Calendar latestDate) {
            this.fragment = fragment;
            this.latestDate = latestDate;
        }
    }

    /**
     * Builds the data map for the page off the main thread: language, environment, platform "2",
     * client info JSON and client config JSON. jsData stays null when no extras were passed.
     * doInBackground returns TRUE in every case.
     */
    public static class InitJsDataTask extends FragmentWeakTask {

        public AccountSdkExtra extra;
        public HashMap<String, String> jsData;

        public InitJsDataTask(Fragment fragment, AccountSdkExtra extra) {
            super(fragment);
            this.extra = extra;
        }

        @Override
        public Object doInBackground(Object[] params) {
            if (extra != null) {
                long beginTime = System.currentTimeMillis();

                // Holds the client id that onCreateView placed in the extras. When it differs from
                // the facade's client id, the host and module client fields below are filled in.
                String aAT = extra.accessToken;

                HashMap<String, String> jsData = new HashMap<>();
                jsData.put("language", AccountLanauageUtil.getCurrentLanguageTag());
                jsData.put("env", "" + AccountSdkFacade.config.environment);
                jsData.put("platform", "2");

                AccountSdkMTAppClientInfo clientInfo = new AccountSdkMTAppClientInfo();
                clientInfo.setClient_id(AccountSdkFacade.getClientId());
                clientInfo.setClient_secret(AccountSdkFacade.getClientSecret());
                clientInfo.setAccess_token(AccountSdkFacade.getAccessToken());
                clientInfo.setVersion(AppUtils.getAppVersion());
                AccountSdkFacade.getVersion();
                clientInfo.setSdk_version("3.3.2");
                clientInfo.setOs_type("android");
                clientInfo.setExpires_at(AccountSdkFacade.getExpiresAt());
                clientInfo.setRefresh_token(AccountSdkFacade.getRefreshToken());
                clientInfo.setRefresh_expires_at(AccountSdkFacade.getRefreshExpiresAt());
                clientInfo.setGid(AppUtils.getMetaChannel());

                // Every identity method is sent as false. If building the object throws,
                // client_supports is set to null instead.
                JsonObject clientSupports = null;
                try {
                    clientSupports = new JsonObject();
                    JsonObject identityAuthMethods = new JsonObject();
                    identityAuthMethods.addProperty("zhima", Boolean.FALSE);
                    identityAuthMethods.addProperty("webank", Boolean.FALSE);
                    identityAuthMethods.addProperty("alibabaCloud", Boolean.FALSE);
                    clientSupports.add("identityAuthMethods", identityAuthMethods);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    clientSupports = null;
                }
                clientInfo.setClient_supports(clientSupports);

                AccountConfig clientConfigs = AccountSdkFacade.config.customConfig;
                clientInfo.setClient_channel_id(clientConfigs != null ? clientConfigs.clientId : null);
                clientInfo.setClient_language(AccountLanauageUtil.getCurrentLanguageTag());

                clientInfo.setDevice_id(AppUtils.getImei(TrackingApplication.currentApplication, ""));

                clientInfo.setUid(AccountSdkFacade.getIdEx());

                if (!AccountSdkFacade.getClientId().equals(aAT)) {
                    clientInfo.setHost_client_id(AccountSdkFacade.getClientId());
                    clientInfo.setModule_client_id(AccountSdkFacade.getClientId());
                    clientInfo.setModule_client_secret(AccountSdkFacade.getClientSecret());
                }

                // The flag that can override the region check depends on login state:
                // verboseEnabled when logged in, debugEnabled otherwise.
                boolean verboseEnabled = AccountSdkFacade.isLoggedIn()
                        ? AccountSdkFlags.verboseEnabled
                        : AccountSdkFlags.debugEnabled;

                // Network, operator, device ids, model, brand, OS version and SIM serial are added
                // when the device is outside EU countries or the chosen flag is set. Otherwise
                // these fields stay unset. device_id is set above in either case.
                if (!AppUtils.isEuCountry() || verboseEnabled) {
                    // 1.网络状态 2.运营商 3.imei 4.androidId 5.手机型号 6.手机品牌 7.系统版本号
                    clientInfo.setClient_network(AppUtils.getNetworkType(TrackingApplication.currentApplication));
                    clientInfo.setClient_operator(AppUtils.getOperatorName(TrackingApplication.currentApplication));
                    clientInfo.setImei(AppUtils.getImei(TrackingApplication.currentApplication, ""));
                    clientInfo.setAndroid_id(AppUtils.getAndroidId(TrackingApplication.currentApplication));
                    clientInfo.setClient_model(AppUtils.getDeviceModel());
                    clientInfo.setDevice_name(AppUtils.getDeviceBrand());
                    clientInfo.setClient_os(AppUtils.getOsVersion());
                    clientInfo.setSerialNumber(AppUtils.getSimSerial(TrackingApplication.currentApplication, ""));
                }

                // 客户端历史登录记录
                final String userHistory = UserHistory.getHistoryJson();
                // Each history must parse to a JSON array. Invalid text or a value that is not an
                // array leaves the field unset instead of failing the task.
                if (!TextUtils.isEmpty(userHistory)) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement ux_user_data = parser.parse(userHistory);
                        JsonArray jsonArray = ux_user_data.getAsJsonArray();
                        clientInfo.setClient_login_history(jsonArray);
                    } catch (Exception ignored) {
                    }
                }

                // 客户端切换的账号列表
                final String switchUserHistory = LoginHistoryStore.getUserInfoJson();
                if (!TextUtils.isEmpty(switchUserHistory)) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement ux_user_data = parser.parse(switchUserHistory);
                        JsonArray jsonArray = ux_user_data.getAsJsonArray();
                        clientInfo.setClient_switch_account_list(jsonArray);
                    } catch (Exception ignored) {
                    }

                }

                // Reads the status bar height through a reflective resource id lookup. Any failure
                // leaves the height at 0, and only a verbose log records it.
                int statusHeight = 0;
                try {
                    Context context = TrackingApplication.currentApplication;
                    Class<?> c;
                    Object obj;
                    Field field;
                    int x;

                    c = Class.forName("com.android.internal.R$dimen");
                    obj = c.newInstance();
                    field = c.getField("status_bar_height");
                    x = Integer.parseInt(field.get(obj).toString());
                    statusHeight = context.getResources().getDimensionPixelSize(x); //获取statusHeight
                } catch (Exception e1) {
                    StringBuilder buffer = new StringBuilder("getStatusHeight errors.")
                            .append(e1.getClass().getSimpleName()).append(" ").append(e1.getMessage());
                    Debug.verbose(buffer.toString());
                }

                int barHeight = TrackingApplication.currentApplication.getResources()
                        .getDimensionPixelOffset(R.dimen.accountsdk_top_bar_height);

                // Heights are sent in dp through DensityUtils.px2dp. A status height of 0 sends 20
                // instead, so the page always gets a non-zero value.
                clientInfo.setStatus_bar_height(statusHeight == 0 ? 20
                        : DensityUtils.px2dp(TrackingApplication.currentApplication, statusHeight));
                clientInfo.setTitle_bar_height(DensityUtils.px2dp(TrackingApplication
                        .currentApplication, barHeight));

                jsData.put("clientInfo", JsonUtils.toJson(clientInfo));
                jsData.put("clientConfigs", JsonUtils.toJson(AccountSdkClientConfigs.getInstance()));
                // The map is assigned only once it is complete, so a reader never sees a map that
                // is partly filled.
                this.jsData = jsData;

                AccountSdkLog.debug(new StringBuilder("init js data time ").append(
                        System.currentTimeMillis() - beginTime).toString());
            }
            return Boolean.TRUE;
        }
    }
}
