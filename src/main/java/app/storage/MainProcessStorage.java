/*
 * Keeps the main preferences in TeemoPrefs.mo under the app's private directory. When an SDK
 * directory exists, it mirrors them to a backup file named from the config's appKey plus .mo.
 * After the normal load, initialize merges the backup in if the backup's PREFS_VERSION is higher.
 * Every save then copies the freshly written primary file over the backup.
 */
package app.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import app.context.TeemoConstants;
import app.context.TeemoContext;
import analytics.file.watch.FileHelper;
import logging.LogUtils;
import app.util.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MainProcessStorage extends  BasePrefsStorage implements PrefsStorage {

    @Nullable
    public final FileHelper backupFile;

    public MainProcessStorage(TeemoContext ctx) {
        super(new FileHelper(ctx.appContext.getDir(TeemoConstants.dirName, Context.MODE_PRIVATE),
                "TeemoPrefs.mo"));
        final String sdkDirectory = TeemoConstants.StoragePaths.getSdkDirectory();
        FileHelper file = null;
        if (sdkDirectory != null) {
            String bkName = StringHelper.appendTwoStringsResult(new StringBuilder(), ctx.config.appKey,
                    ".mo");
            file = new FileHelper(new File(sdkDirectory), bkName);
        }
        // Null when no SDK directory is available; initialize and save then skip all backup work.
        backupFile = file;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (backupFile != null) {
            final FileHelper file = backupFile;
            final String strTag = "MainProcessStorage";
            try {
                final String json = file.readText();
                final JSONObject jsonObject = new JSONObject(json);
                // getLong throws JSONException when PREFS_VERSION is absent, so such a backup is
                // logged and otherwise ignored.
                final long version = jsonObject.getLong("PREFS_VERSION");
                // Example: a primary at version 3 and a backup at 7 overlays the backup,
                // PREFS_VERSION included, so the store reaches 7 and the next save writes 8; equal
                // versions change nothing.
                if (version > getVersion()) {
                    // GID is kept out of the merge, so the primary's value, or its absence, is
                    // preserved.
                    HashSet<String> gidSet = new HashSet<>(1);
                    gidSet.add(PrefsKey.gid.key);
                    overlayJson(jsonObject, true, false, gidSet);
                }
            } catch (JSONException e) {
                LogUtils.error(strTag, StringHelper.newBuilderFromString("Failed with backup json:").append(file.getAbsolutePath()).toString());
            } catch (IOException ex) {
                LogUtils.error(strTag, StringHelper.newBuilderFromString("Failed read backup file:").append(file.getAbsolutePath()).toString());
            }
        }
    }

    @Override
    public void save() {
        super.save();
        if (backupFile != null) {
            try {
                backupFile.copyFrom(file);
            } catch (IOException ex) {
                LogUtils.error("MainProcessStorage", StringHelper.newBuilderFromString("Failed overlay to backup file:").append(backupFile.getAbsolutePath()).toString());
            }
        }
    }
}
