/*
 * Shared task that undoes an SSO write: it deletes this app's uuid file, then removes this app's
 * AccountManager accounts on Android O and later.
 */
package sso.account;

import app.tracking.TrackingApplication;
import io.storage.FileUtils;

public final class RemoveAccountsTask implements Runnable {

    public final static RemoveAccountsTask INSTANCE = new RemoveAccountsTask();

    @Override
    public final void run() {
        final String uuidFilePath = AccountSsoUtil.getUuidFilePath(TrackingApplication.currentApplication.getPackageName());
        FileUtils.deleteFileByPath(uuidFilePath);
        AccountSsoUtil.removeAccountsFromManager();
    }

}
