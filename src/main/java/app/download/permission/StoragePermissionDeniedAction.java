/*
 * Shows the external-storage permission explanation as a toast, whichever permissions are passed
 * in. The list is never read, and one stateless instance is shared.
 */
package app.download.permission;

import app.clipboard.ToastUtils;

import com.renvozo.manhattan.R;

import com.yanzhenjie.permission.Action;

import java.util.List;

public final class StoragePermissionDeniedAction implements Action<List<String>> {
    public static final StoragePermissionDeniedAction INSTANCE = new StoragePermissionDeniedAction();

    @Override
    public final void onAction(List<String> value) {
        ToastUtils.showRes(R.string.permission_external_storage_explain, 0);
    }
}
