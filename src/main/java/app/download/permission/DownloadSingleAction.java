package app.download.permission;

import com.renvozo.groupdating.utils.DownloadUtilsKt$singleDownload$1;

import java.io.File;
import java.util.List;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import n.t.b.Intrinsics;

import o.a.Dispatchers;

/**
 * Starts one download of url into file once the action fires; the three fields are captured at
 * construction and never change.
 */
public final class DownloadSingleAction implements i.y.a.a {
    public final String url;
    public final File file;
    public final TransferCallback callback;

    public DownloadSingleAction(String url, File file, TransferCallback transferCallback) {
        this.url = url;
        this.file = file;
        this.callback = transferCallback;
    }

    @Override
    public final void onAction(Object value) {
        String url = this.url;
        File file = this.file;
        TransferCallback transferCallback = this.callback;

        // The cast throws ClassCastException if the action is fired with anything other than a
        // List.
        List list = (List) value;
        ImageLoader instance = ImageLoader.instance;
        Intrinsics.e(file, "$file");
        // The transfer callback is wrapped so that the download coroutine reports through
        // MediaScanCallback rather than directly.
        MediaScanCallback mediaScanCallback = new MediaScanCallback(transferCallback);

        ExecutorCoroutineDispatcher ioDispatcher = IoDispatchers.ioDispatcher;

        Intrinsics.e(url, "url");
        Intrinsics.e(file, "file");
        // Run the download in its own coroutine scope
        n.x.t.a.n.m.c1.a.q0(n.x.t.a.n.m.c1.a.c(Dispatchers.a_4), null, null, new DownloadUtilsKt$singleDownload$1(url, file, mediaScanCallback, null), 3, null);
    }
}
