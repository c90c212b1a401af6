/*
 * Handles the system download-complete broadcast for downloads tracked in DownloadHelper's shared
 * id maps. The finished id is removed from both urlsById and pathsById, then an APK is opened and
 * any other file is added to the media store and announced with a toast that shows its path. Ids
 * that are not in urlsById are ignored.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renvozo.webview.R;

import app.toast.ToastUtil;
import app.download.DownloadHelper;
import app.webh5.modular.WebUtils;

public class DownloadCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			// -1 is the fallback when the extra is missing, and it is only acted on if urlsById
			// happens to hold that key.
			long downloadCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (DownloadHelper.urlsById != null && DownloadHelper.urlsById.containsKey(downloadCompletedId)) {
				DownloadHelper.urlsById.remove(downloadCompletedId);
				if (DownloadHelper.pathsById != null) {
					String path = DownloadHelper.pathsById.get(downloadCompletedId);
					DownloadHelper.pathsById.remove(downloadCompletedId);
					if (path != null) {
						// APK paths go to openFile; every other path is media-scanned and reported
						// with the saved-at string followed by the path.
						if(WebUtils.isApkFile(path)) {
							WebUtils.openFile(path);
						}else{
							WebUtils.scanMediaFile(path);
							String savedAt = context.getString(R.string.meitu_webview_pic_save_at);
							ToastUtil.showToastOnMainThread(false, savedAt + "" + path, Toast.LENGTH_SHORT);
						}
					}
					
				}
			}
		}
	}
}
