/*
 * When the permission library invokes it, this action ignores the permission list and starts one
 * download of url into file. It passes DownloadUtilsKt a MediaScanCallback built around the
 * caller's TransferCallback, so download results reach the caller through that wrapper.
 */
package app.download.permission;

import com.renvozo.groupdating.utils.DownloadUtilsKt;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadSingleAction implements Action<List<String>> {
    public final String url;
    public final File file;
    public final TransferCallback callback;

    public DownloadSingleAction(String url, File file, TransferCallback transferCallback) {
        this.url = url;
        this.file = file;
        this.callback = transferCallback;
    }

    @Override
    public final void onAction(List<String> value) {
        String url = this.url;
        File file = this.file;
        TransferCallback transferCallback = this.callback;

        // A null file or url fails these checks and throws before singleDownload is reached. The
        // callback is never checked and may be null.
        Intrinsics.checkNotNullParameter(file, "$file");
        MediaScanCallback mediaScanCallback = new MediaScanCallback(transferCallback);

        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(file, "file");
        // Run the download in its own coroutine scope
        DownloadUtilsKt.singleDownload(url, file, mediaScanCallback);
    }
}
