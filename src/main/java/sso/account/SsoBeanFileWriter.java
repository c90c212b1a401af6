/*
 * Background step queued by writeAccountAsync. It signs the SSO bean and serializes it with Java
 * object streams into the uuid file under the webH5 directory, then registers the same bean with
 * AccountManager. The signature is set on the shared bean before either write, so both the file
 * and the account JSON carry it. A failed file write is only printed, and the AccountManager step
 * still runs after it.
 */
package sso.account;

import app.tracking.TrackingApplication;
import com.renvozo.library.account.sso.AccountSSOBean;
import com.renvozo.library.util.Debug.Debug;
import app.util.SignUtils;
import io.storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class SsoBeanFileWriter implements Runnable {

    public final AccountSSOBean bean;

    public SsoBeanFileWriter(AccountSSOBean bean) {this.bean = bean;}

    @Override
    public final void run() {
        AccountSSOBean bean = this.bean;
        // The signature input is the access token followed directly by the client id.
        bean.setSig(SignUtils.sign(bean.getAccess_token() + bean.getClient_id()));
        String packageName = TrackingApplication.currentApplication.getPackageName();
        String webH5Dir = String.format(AccountSsoUtil.webH5DirFormat, packageName);
        // The directory is created first, so createNewFile does not fail on a missing parent.
        FileUtils.createDir(webH5Dir);
        String uuidFilePath = AccountSsoUtil.getUuidFilePath(TrackingApplication.currentApplication.getPackageName());
        ObjectOutputStream oos = null;
        try {
            File file = new File(uuidFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates any existing file, so each run replaces the earlier bean.
            FileOutputStream fileStream = new FileOutputStream(file);
            oos = new ObjectOutputStream(fileStream);
            oos.writeObject(this.bean);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the underlying file stream.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    Debug.error(e);
                }
            }

        }
        AccountSsoUtil.writeAccountToManager(bean);
    }
}
