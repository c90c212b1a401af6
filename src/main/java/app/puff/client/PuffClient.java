/*
 * Upload client whose create installs a PuffLogSink as PuffLog.logger, redirecting all PuffLog
 * output, before building the client. Its interceptors are added in the order bean check, token
 * fetch, pre-connect, upload-callback step, upload. Beans come only from createBean, which stores
 * the access token in the option extras for TokenFetcher and builds a slash-separated user agent;
 * the inherited bean and token-preload methods are disabled.
 */
package app.puff.client;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;
import com.renvozo.puff.meitu.MPuffBean;

import app.puff.impl.ContextHolder;
import app.intercept.ExecuteUploadInterceptor;
import app.intercept.UploadInterceptor;
import app.intercept.PreConnectInterceptor;
import app.intercept.BeanCheckInterceptor;
import app.log.PuffLog;
import app.puff.impl.util.DeviceInfoHelper;
import app.tools.common.text.StringUtil;
import app.util.StringHelper;

import java.util.List;

public class PuffClient extends app.puff.impl.PuffClient {
    public PuffClient(PuffConfig config) {
        super(config);
    }

    public static PuffClient create(PuffConfig config) {
        PuffLog.logger = new PuffLogSink();
        return new PuffClient(config);
    }


    @Override
    public List<UploadInterceptor> initInterceptors() {
        interceptors.add(new BeanCheckInterceptor());
        interceptors.add(new TokenFetcher());
        interceptors.add(new PreConnectInterceptor());
        interceptors.add(new TokenUploader());
        interceptors.add(new ExecuteUploadInterceptor());
        return interceptors;
    }

    @Override
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PuffBean newPuffBean(String app, String source, PuffFileType fileType) {
        // Always throws; callers must use createBean, which supplies the accessToken extra and the
        // user agent.
        throw new IllegalArgumentException();
    }

    @Override
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void preloadTokens(String app, PuffFileType fileType, String accessToken) {
        throw new IllegalArgumentException();
    }

    @Override
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PuffBean newPuffBean(String app, String source) {
        throw new IllegalArgumentException();
    }

    public MPuffBean createBean(String app, String source, PuffFileType fileType, String channel, String accessToken) {

        PuffOption puffOption = newPuffOption();
        // TokenFetcher reads this key both for the Access-Token header and for the request
        // signature; a null token is allowed.
        puffOption.extras.put("accessToken", accessToken);
        StringBuilder sb = new StringBuilder();
        // The user agent is built as APP/version/device/os/channel: app "demo", version "2.1",
        // Android "13" and channel "play" give "DEMO/2.1/<device>/13/play".
        String upperCase = app.toUpperCase();
        sb.append(upperCase);
        sb.append('/');
        Context c = ContextHolder.context;
        String versionName;
        try {
            // Any failure, including a missing package or a null ContextHolder.context, leaves the
            // version segment empty.
            versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
        }
        sb.append(versionName);
        sb.append('/');
        String model = Build.MODEL;
        String trim = model.trim();
        final String brand = Build.MANUFACTURER.trim();
        String deviceName = DeviceInfoHelper.formatDeviceName(brand, trim);
        // If the manufacturer-based name is empty, this retries with Build.BRAND; a null result
        // adds no "name-" prefix, leaving just the trimmed model.
        if (TextUtils.isEmpty(deviceName)) {
            String brandTem = Build.BRAND.trim();
            deviceName = DeviceInfoHelper.formatDeviceName(brandTem, trim);
        }
        String deviceNameStr = deviceName != null ? StringHelper.concatTwo(deviceName, "-") : "";
        String deviceInfoStr = new StringBuilder()
                .append(deviceNameStr)
                .append(trim)
                .toString();
        sb.append(StringUtil.sanitize(deviceInfoStr));
        sb.append('/');
        String osVersion = Build.VERSION.RELEASE;
        sb.append(osVersion != null ? StringUtil.sanitize(osVersion.trim()) : "");
        sb.append('/');
        // channel is appended without sanitizing, and a null channel becomes the text "null".
        sb.append(channel);
        puffOption.userAgent = sb.toString();

        return new MPuffBean(app, source, fileType, puffOption);
    }

}
