/*
 * Keeps offline H5 web modules unpacked on app-specific external storage, and decides whether a
 * web URL may be trusted. uncompressModularIfNeed starts a background thread that takes the class
 * lock and first brings the shared "common" module up to date from its bundled asset zip through
 * uncompressCommonIfNeed. It then picks a source for the named module, either a downloaded package
 * recorded in preferences or a bundled asset zip, and extracts it with unzipFile. Whether to
 * unpack is judged from the folder's last-modified time and total size, the app version code and
 * the asset zip size, all kept in the "WEB_H5" preferences under a key prefix plus the upper-cased
 * module or zip name. These records are written only after a successful unpack, and progress
 * reaches the callback through CommonWebView.onModularUncompressResult while the shared unzipState
 * field marks the busy phase.
 */
package app.webh5.modular;

import static app.webh5.modular.WebUtils.logVerbose;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.tracking.TrackingApplication;
import app.pkg.PackageUtil;
import app.pkg.ResourceUtil;
import io.storage.FileUtils;
import io.storage.PreferencesUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * H5模块
 */
public class WebH5Utils {
    /**
     * Preference key prefix for the file name of a downloaded module package; getSavedZipFileName
     * and setSavedZipFileName append the upper-cased module name, so module "topic" uses the key
     * "KEY_TOPIC_NEW_ZIP_FILE_NAMETOPIC".
     */
    private static final String KEY_TOPIC_NEW_ZIP_FILE_NAME_KEY = "KEY_TOPIC_NEW_ZIP_FILE_NAME";

    /**
     * 模块最后修改时间
     * */
    private static final String KEY_MODULAR_MODIFY_TIME = "KEY_MODULAR_MODIFY_TIME";

    /**
     * 模块内文件大小
     * */
    private static final String KEY_MODULAR_MODIFY_SIZE = "KEY_MODULAR_MODIFY_SIZE";

    /**
     * zip包大小
     * */
    private static final String KEY_MODULAR_ZIP_SIZE = "KEY_MODULAR_ZIP_SIZE";

    /**
     * zip包版本号
     * */
    private static final String KEY_MODULAR_ZIP_VERSION = "KEY_MODULAR_ZIP_VERSION";

    /**
     * 通用模板路径
     * */
    public static final String COMMON_ZIP_PATH = new StringBuilder("webH5").append(File.separator).append("common.zip").toString();

    /**
     * 解压模块成功
     * */
    private static final int ON_COMMON_MODULAR_UNZIP_SUCCESS = 1004;

    /**
     * 解压模块失败
     * */
    private static final int ON_COMMON_MODULAR_UNZIP_FAIL = 1005;

    private static final String TAG = "MTCommandWebH5Utils";

    /**
     * Idle state; uncompressModularIfNeed starts work only when unzipState holds this value, and
     * its finally block sets it back.
     */
    private static final int UNZIP_STATE_COMMON = 1001;

    /**
     * Set while the common module is checked and unpacked, before any module-specific work begins.
     */
    private static final int UNZIP_STATE_COMMON_UNZIPPING = 1002;

    /**
     * Set just before a named module is extracted; it is also sent to the callback as the
     * "unpacking" result code, and a request that finds this state reports it and returns.
     */
    private static final int UNZIP_STATE_MODULE_UNZIPPING = 1003;

    public static boolean isUnzipping = false;

    /**
     * Shared across threads; the unpack thread reads and writes it inside the class lock and
     * resets it to idle after each request.
     */
    public static int unzipState = UNZIP_STATE_COMMON;

    public static int counter = 0;


    /**
     * 解压离线模板资源，文件发生变化时解压
     *
     * @param moduleName 离线模块名 空代表通用模块资源文件
     * @param zipName 离线模块包文件名 空不更新zip信息
     */
    public static void uncompressModularIfNeed(final String moduleName, final String zipName, final WebH5Callback callback) {
        //SD卡目录是否处于已连接状态  
        boolean sdCardExist = Environment.getExternalStorageState().equals(//获取扩展存储设备的挂载状态
                Environment.MEDIA_MOUNTED);  //扩展存储设备已挂载且可读写
        // With no mounted external storage the method returns without starting a thread and
        // without calling the callback.
        if (!sdCardExist) {
            return;
        }
        // The work runs on a new named thread, so this method returns at once and results arrive
        // on that thread; the callback must be a CommonWebView, because each report casts it.
        final Thread uncompressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Holding the class lock makes concurrent requests run one after another; a
                // request that finds the state not idle returns at once, and tells the callback
                // only when a module is mid-unpack.
                synchronized (WebH5Utils.class) {
                    if (unzipState != UNZIP_STATE_COMMON) {//正在解压
                        if (unzipState == UNZIP_STATE_MODULE_UNZIPPING){
                            if (null != callback) {
                                ((CommonWebView) callback).onModularUncompressResult(WebH5Utils.UNZIP_STATE_MODULE_UNZIPPING, false);
                            }
                        }
                        return;
                    }
                    // Marks the common phase; the finally block below restores idle whether the
                    // work finishes, returns early or throws.
                    unzipState = UNZIP_STATE_COMMON_UNZIPPING;
                    try {
                    // The common module is handled first on every request; if it fails, the named
                    // module is never examined and the callback receives code 1005 with false.
                    boolean uncompressCommonResult = uncompressCommonIfNeed();
                    if(!uncompressCommonResult){//通用模板解压失败
                        if (null != callback) {
                            ((CommonWebView) callback).onModularUncompressResult(WebH5Utils.ON_COMMON_MODULAR_UNZIP_FAIL, false);
                        }
                    } else if (!TextUtils.isEmpty(moduleName)) {
                        // An empty moduleName ends the request after the common module with no
                        // callback, and so does a null folder, which means the root folder could
                        // not be made.
                        File modularDir = getModularDir(moduleName);

                        if (modularDir != null) {
                            boolean needsUnzip = false;
                            File onlinePackage = null;//外部存储在线资源包
                            // A downloaded package is looked for in webH5/Download/<moduleName>
                            // under the file name saved in preferences; when that record names a
                            // file that no longer exists, the record is cleared so later runs skip
                            // it.
                            File download = getDownloadFile(moduleName);//下载文件夹
                            if (null != download) {// 判断是否需要解压
                                String savedZipFileName = getSavedZipFileName(
                                        moduleName);// 是否存在新的压缩文件

                                // 当压缩包存在时
                                if (!TextUtils.isEmpty(savedZipFileName)) {
                                    onlinePackage = new File(download, savedZipFileName);
                                    if (onlinePackage.exists()) {
                                        logVerbose(TAG, moduleName + "模块存在在线新版本");
                                        needsUnzip = true;
                                    } else {
                                        logVerbose(TAG, moduleName + "模块新版本下载文件已丢失");
                                        setSavedZipFileName(moduleName,//清空该模块的zip包最后名称
                                                null);
                                        onlinePackage = null;
                                        needsUnzip = false;
                                    }
                                }
                            }

                            // 当不存在新版本文件或者下载包丢失时，进行以下判断
                            if (!needsUnzip && !TextUtils.isEmpty(zipName)) {//不需要解析,判断更新时间是否一致
                                // Without a downloaded package, the bundled asset zip is compared
                                // only when zipName is given; an empty zipName leaves needsUnzip
                                // false, so the module is reported as up to date.
                                if (modularDir.exists()) {
                                    long savedModifyTime = getSavedModifyTime(moduleName);
                                    long savedModifySize = getSavedModifySize(moduleName);

                                    // Checks run in order: saved time and size against the folder,
                                    // then the saved app version code for this zip, then the saved
                                    // asset zip size against the current asset, and the first
                                    // mismatch triggers an unpack. For example, after an app
                                    // update from version 120 to 121 with an untouched folder, the
                                    // saved 120 differs from 121 and the module is extracted
                                    // again.
                                    if (!needsUnzip(modularDir, savedModifyTime, savedModifySize)) {
                                        // 最后的zip版本号与本地版本号是否一致
                                        int appZipVersion = getSavedZipVersion(zipName);
                                        int appCurVersion = PackageUtil.getVersionCode();
                                        if (appCurVersion == appZipVersion) {
                                            long zipSize = getSavedZipSize(zipName);// zip的大小
                                            long curZipSize = getAssetSize(zipName);
                                            if (zipSize == curZipSize) {
                                                // 按zip大小来判断版本
                                                needsUnzip = false;
                                            } else {
                                                logVerbose(TAG,
                                                        zipName + "模块最后zip大小不一致，重新解压");
                                                needsUnzip = true;
                                            }
                                        } else {
                                            logVerbose(TAG,
                                                    zipName + "模块最后版本号不一致，重新解压");
                                            needsUnzip = true;
                                        }

                                    } else {
                                        logVerbose(TAG,
                                                moduleName + "模块最后修改时间不一致，重新解压");
                                        // On a time or size mismatch the old folder is removed
                                        // first so stale files do not mix with new contents; on a
                                        // version or zip-size mismatch, files are extracted over
                                        // the existing folder.
                                        FileUtils.deleteFile(modularDir, true);// 删除模块文件夹
                                        needsUnzip = true;
                                    }
                                } else {
                                    logVerbose(TAG, moduleName + "模块不存在");
                                    // A missing module folder always needs an unpack.
                                    needsUnzip = true;
                                }
                            }

                            if (needsUnzip) {
                                // The state changes to module-unpacking, and the callback gets
                                // code 1003 with false before extraction starts.
                                unzipState = UNZIP_STATE_MODULE_UNZIPPING;
                                if(callback != null){
                                    ((CommonWebView) callback).onModularUncompressResult(WebH5Utils.UNZIP_STATE_MODULE_UNZIPPING, false);
                                }
                                // 只有 IOException 记为解压失败，其他异常照常执行成功逻辑后抛出
                                boolean isSuccess = true;
                                InputStream inputStream = null;
                                int zipFileLength = 0;
                                try {
                                    // The downloaded package takes priority over the bundled
                                    // asset; zipFileLength is measured only for the asset, from
                                    // available() on the freshly opened stream, the same measure
                                    // getAssetSize uses.
                                    if (onlinePackage != null) {
                                        inputStream = new FileInputStream(onlinePackage);
                                    } else {
                                        inputStream = TrackingApplication.currentApplication
                                                .getAssets().open(zipName);
                                        zipFileLength = inputStream.available();
                                    }
                                    // The result of unzipFile decides both which records are
                                    // written below and which code the callback receives.
                                    isSuccess = WebH5Utils.unzipFile(
                                            inputStream, modularDir);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    isSuccess = false;
                                } finally {
                                    if (null != inputStream) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The downloaded package is deleted and its record cleared
                                    // whether the unpack succeeded or not, so a failed package is
                                    // not tried again.
                                    if (onlinePackage != null) {// 删除在线包
                                        FileUtils.deleteByRename(onlinePackage);
                                        setSavedZipFileName(moduleName,
                                                null);
                                        logVerbose(TAG,
                                                moduleName + "模块删除在线压缩包文件");
                                    }
                                    logVerbose(TAG, moduleName + "模块解压"
                                            + (isSuccess ? "成功" : "失败"));
                                    // Records are written only after success, so the next request
                                    // compares against the state that was actually unpacked; a
                                    // non-positive lastModified is not saved and the old time
                                    // stays.
                                    if (isSuccess) {
                                        long modifyTime = modularDir.lastModified();
                                        if (modifyTime > 0) {
                                            logVerbose(TAG, moduleName + "模块设置最后修改时时间");
                                            setSavedModifyTime(moduleName, modifyTime);
                                        }

                                        // 保存模块文件大小
                                        long modularModifySize = WebUtils.getFileSize(modularDir);
                                        setSavedModifySize(moduleName,
                                                modularModifySize);

                                        // 保存zip的大小和版本号
                                        if (onlinePackage == null) {
                                            // Zip size and version are stored under the zip name
                                            // only for asset unpacks; a downloaded package leaves
                                            // them unchanged.
                                            if (!TextUtils.isEmpty(zipName)) {
                                                setSavedZipSize(zipName, zipFileLength);
                                                setSavedZipVersion(zipName,
                                                        PackageUtil.getVersionCode());
                                            }
                                        }
                                    }
                                }
                                // The second argument true marks that an extraction actually ran,
                                // with code 1004 on success and 1005 on failure.
                                if(null != callback){
                                    ((CommonWebView) callback).onModularUncompressResult(isSuccess ? WebH5Utils.ON_COMMON_MODULAR_UNZIP_SUCCESS : WebH5Utils.ON_COMMON_MODULAR_UNZIP_FAIL, true);
                                }
                            } else {
                                // Nothing needed unpacking, which is reported as success with
                                // false.
                                if(null != callback){
                                    ((CommonWebView) callback).onModularUncompressResult(WebH5Utils.ON_COMMON_MODULAR_UNZIP_SUCCESS, false);

                                }
                            }
                        }
                    }
                    } finally {
                        // The state is reset to idle on every path once this request is handled.
                        unzipState = UNZIP_STATE_COMMON;//模板解压完成
                    }

                }
            }
        }, "CommonWebView-uncompressModularIfNeed");
        uncompressThread.start();
    }


    /**
     * 获取离线模块文件的绝对路径
     */
    public static String getModularFilePath(String moduleName, String fileName) {

        // Builds <webH5 root>/<moduleName>/<fileName> without checking that the file exists;
        // returns null for empty arguments or when the root folder cannot be made.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(fileName)) {
            File modularDir = getModularDir(moduleName);
            if (modularDir != null) {
                File file = new File(modularDir, fileName);
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获取asset包的大小
     */
    public static long getAssetSize(String zipName) {
        // Uses available() on a freshly opened asset stream as the zip size; an asset that cannot
        // be opened yields 0.
        long ret = 0;
        InputStream is = null;
        try {
            is = ResourceUtil.getResources().getAssets().open(zipName);
            ret = is.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 获取已保存的zip包大小
     */
    public static long getSavedZipSize(String moduleName) {

        // Keys are KEY_MODULAR_ZIP_SIZE plus the upper-cased name, so COMMON_ZIP_PATH is stored
        // under "KEY_MODULAR_ZIP_SIZEWEBH5/COMMON.ZIP"; an empty name reads as 0 without touching
        // preferences.
        if (TextUtils.isEmpty(moduleName)) {
            return 0;
        } else {
            return PreferencesUtils.getLong2("WEB_H5", new StringBuilder(KEY_MODULAR_ZIP_SIZE).append(moduleName.toUpperCase()).toString(), 0);
        }
    }

    /**
     * 保存zip包的大小
     */
    public static void setSavedZipSize(String moduleName, long value) {
        // An empty name is ignored, so nothing is written.
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        PreferencesUtils.putLong2("WEB_H5", new StringBuilder(KEY_MODULAR_ZIP_SIZE).append(moduleName.toUpperCase()).toString(), value);
    }

    /**
     * 获取已保存的zip包版本
     */
    public static int getSavedZipVersion(String moduleName) {
        // Same key scheme with the KEY_MODULAR_ZIP_VERSION prefix; returns 0 for an empty name or
        // when nothing is stored.
        if (TextUtils.isEmpty(moduleName)) {
            return 0;
        } else {
            return PreferencesUtils.getInt2("WEB_H5",
                    new StringBuilder(KEY_MODULAR_ZIP_VERSION).append(moduleName.toUpperCase()).toString(), 0);
        }
    }

    /**
     * 保存zip包的版本
     */
    public static void setSavedZipVersion(String moduleName, int value) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // Written with apply(), so reads in this process see the value at once while the disk
        // write happens in the background.
        PreferencesUtils.getPreferences("WEB_H5").edit().putInt(new StringBuilder(KEY_MODULAR_ZIP_VERSION)
                .append(moduleName.toUpperCase()).toString(), value).apply();
    }

    /**
     * 从保存的下载包记录中读取上一次包名称
     *
     * @return 返回null代表没有下载包
     */
    public static String getSavedZipFileName(String moduleName) {
        // Returns null for an empty name or when no download record exists; the unpack thread
        // treats null as "no downloaded package".
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        } else {
            String topicIdKey = new StringBuilder(KEY_TOPIC_NEW_ZIP_FILE_NAME_KEY).append(moduleName.toUpperCase()).toString();
            return PreferencesUtils.getPreferences("WEB_H5").getString(topicIdKey,
                    null);
        }
    }

    /**
     * 设置下载包参考
     *
     * @param fileName   下载包名称
     */
    public static void setSavedZipFileName(String moduleName, String fileName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // Storing null through putString removes the entry, so the getter then returns null.
        String modularTempName = new StringBuilder(KEY_TOPIC_NEW_ZIP_FILE_NAME_KEY).append(moduleName.toUpperCase()).toString();
        PreferencesUtils.getPreferences("WEB_H5").edit().putString(
                modularTempName, fileName).apply();
    }

    /**
     * 获取已保存的模块文件大小
     */
    public static long getSavedModifySize(String moduleName) {
        // Total folder size recorded after the last successful unpack; the 0 returned when nothing
        // is stored makes needsUnzip ask for an unpack outside developer mode.
        if (TextUtils.isEmpty(moduleName)) {
            return 0;
        } else {
            return PreferencesUtils.getLong2("WEB_H5", new StringBuilder(KEY_MODULAR_MODIFY_SIZE).append(moduleName.toUpperCase()).toString(), 0);
        }
    }

    /**
     * 设置已保存的模块文件大小
     */
    public static void setSavedModifySize(String moduleName, long value) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        PreferencesUtils.putLong2("WEB_H5", new StringBuilder(KEY_MODULAR_MODIFY_SIZE).append(moduleName.toUpperCase()).toString(), value);
    }

    /**
     * 获取已保存的模块文件最后修改时间
     */
    public static long getSavedModifyTime(String moduleName) {
        // Folder last-modified time recorded after the last successful unpack; 0 for an empty name
        // or when nothing is stored.
        if (TextUtils.isEmpty(moduleName)) {
            return 0;
        } else {
            return PreferencesUtils.getLong2("WEB_H5", new StringBuilder(KEY_MODULAR_MODIFY_TIME).append(moduleName.toUpperCase()).toString(), 0);
        }
    }

    /**
     * 设置已保存的模块文件最后修改时间
     */
    public static void setSavedModifyTime(String moduleName, long value) {
        // Non-positive times are ignored, so an invalid lastModified never overwrites a stored
        // time.
        if (TextUtils.isEmpty(moduleName) || value <= 0) {
            return;
        }
        PreferencesUtils.putLong2("WEB_H5", new StringBuilder(KEY_MODULAR_MODIFY_TIME).append(moduleName.toUpperCase()).toString(), value);
    }

    /**
     * 获取模块下载根目录
     *
     * @return 返回null为文件没有创建成功
     */
    public static File getWebH5Dir() {
        // Resolves the root folder shared by modules, downloads and the cache, creating it when
        // needed.
        File fileDir = null;
        String downloadRootPath = null;
        if (CommonWebView.getWebH5Config() != null && !TextUtils.isEmpty(downloadRootPath)) {
            fileDir = new File(downloadRootPath);
        } else {
            // 创建父路径
            File downloadPath = TrackingApplication.currentApplication
                    .getExternalFilesDir(null);
            // The root is the "webH5" folder under the app's external files directory.
            fileDir = new File(downloadPath, "webH5");
        }

        // A plain file sitting on the root path is deleted so the folder can be made; if deletion
        // or mkdirs fails, null is returned and callers treat the root as unavailable.
        if (fileDir.exists() && fileDir.isFile()) {
            if (!fileDir.delete()) {// 删除失败时，不需要继续创建文件夹，直接返回
                return null;
            }
        }

        if (!fileDir.exists()) {// 当文件夹不存在时，创建文件夹
            if (!fileDir.mkdirs()) {// 创建文件夹失败时，则返回空
                return null;
            }
        }
        return fileDir;
    }

    /**
     * Download folder for one module, <root>/Download/<moduleName>; it is not created here, and
     * null means the root is unavailable.
     */
    public static File getDownloadFile(String moduleName) {
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return null;
        } else {
            return new File(webH5Dir, new StringBuilder("Download").append(File.separator).append(moduleName).toString());
        }
    }

    /**
     * Unpack folder for one module, <root>/<moduleName>, with "common" holding the shared module;
     * it is not created here, because unzipFile creates it on extraction.
     */
    public static File getModularDir(String moduleName) {
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return null;
        } else {
            return new File(webH5Dir, moduleName);
        }
    }


    /**
     * 判断URL是否可信赖
     *
     * @return true可信赖
     */
    public static boolean isUrlTrusted(String url) {
        boolean isTrusted = false;
        if (CommonWebView.getIsForTest()) { // 测试模式下没有白名单
            isTrusted = true;
        } else if (CommonWebView.getIsForDeveloper()) {
            isTrusted = true;
        } else {
            if (TextUtils.isEmpty(url)) {
                isTrusted = false;
            } else {
                if (!URLUtil.isNetworkUrl(url)) {
                    isTrusted = true;
                } else {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        isTrusted = false;
                    } else {
                        if (!isTrusted) {
                            // 应用host扩展白名单
                            ArrayList<String> hostWhiteList = CommonWebView.getExtraHostWhiteList();
                            if (hostWhiteList != null) {
                                for (String whiteHost : hostWhiteList) { // 判断扩展的host白名单
                                    // Null entries in the extra host list are skipped.
                                    if (whiteHost == null) {
                                        continue;
                                    }
                                    if (isHostInDomain(host, whiteHost)) {
                                        isTrusted = true;
                                        break;
                                    }
                                    continue;
                                }
                            }
                            if (!isTrusted) { // 内置域名的H5
                                if (isHostInDomain(host, "brand.example")
                                        || isHostInDomain(host, "video-brand.example")
                                        || isHostInDomain(host, "branddata.example")
                                        || isHostInDomain(host, "brandcloud.example")
                                        || isHostInDomain(host, "camera-brand.example")) {
                                    isTrusted = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isTrusted;
    }

    /**
     * 判断host是否为指定域名或其子域名
     */
    private static boolean isHostInDomain(String host, String domain) {
        // An empty domain matches nothing. With a leading dot, ".brand.example" matches
        // "brand.example" and "a.brand.example" by suffix; without one, the host must equal the
        // domain or end with "." plus it, so "brand.example" matches "a.brand.example" but not
        // "xbrand.example". The host must be non-null, which the caller ensures by checking it
        // first.
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 判断是否需要解压
     */
    public static boolean needsUnzip(File moduleFile, long savedModifyTime,
                                      long savedModifySize) {

        // Developer mode compares only the folder's last-modified time. Otherwise the folder
        // counts as current only when the time matches, a size greater than 0 was stored and the
        // folder's present total size equals it, so a stored size of 0 returns true.
        if (CommonWebView.getIsForDeveloper()) {//开发者模式
            return !(moduleFile.lastModified() == savedModifyTime);
        } else {
            if (moduleFile.lastModified() == savedModifyTime
                    && savedModifySize > 0
                    && WebUtils.getFileSize(moduleFile) == savedModifySize) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 将键值写入缓存文件
     *
     * @param keyword 缓存键
     * @param content 缓存内容
     */
    public static void saveCacheFile(String keyword, String content) {
        // Writes content to <root>/Cache/<md5Base36(keyword)>, replacing any earlier file for that
        // key; an empty keyword or an unavailable root does nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return;
        }
        File cacheDir = new File(webH5Dir, "Cache");
        if (cacheDir != null) {
            String fileName = WebFileUtils.md5Base36(keyword);
            File cacheFile = new File(cacheDir, fileName);
            // The old entry is removed before the empty-content check, so saving empty content
            // acts as deleting the cached value.
            FileUtils.deleteByRename(cacheFile);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String path = cacheFile.getAbsolutePath();
            FileWriter out = null;
            try {
                // 文件不存在时创建文件
                File file = new File(path);
                if (!file.exists()) {
                    // Creates the Cache folder on first write; FileWriter then creates the file
                    // itself.
                    file.getParentFile().mkdirs();
                }
                out = new FileWriter(file);
                out.write(content);
            } catch (Exception e) {
                Debug.warn(e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    Debug.warn(e);
                }
            }
            // Logs the key and content even when the write failed.
            logVerbose(TAG, "saveKeyValue2File key:" + keyword + " value:"
                    + content);
        }
    }

    /**
     * 解压通用模块
     */
    public static boolean uncompressCommonIfNeed() {
        // Handles the shared "common" module from the asset COMMON_ZIP_PATH. Returns false when
        // the root folder is unavailable or extraction fails, and true when the module is already
        // current or was unpacked successfully.
        File modularDir = WebH5Utils.getModularDir("common");
        if (modularDir != null) {
            boolean needUncompress = false;
            int appCurVersion = PackageUtil.getVersionCode();
            // Same order of checks as for named modules: missing folder, then saved time and size,
            // then saved app version code, then the asset size stored under COMMON_ZIP_PATH.
            if (!modularDir.exists()) {// 文件夹不存在
                needUncompress = true;
                logVerbose(TAG,"通用模块不存在");
            } else {// 文件夹存在
                long savedModifyTime = WebH5Utils
                        .getSavedModifyTime("common");
                long savedModifySize = WebH5Utils
                        .getSavedModifySize("common");
                needUncompress = needsUnzip(modularDir, savedModifyTime,
                        savedModifySize);
                if (needUncompress) {
                    logVerbose(TAG,"通用模块最后修改时间不一致，重新解压");
                    // The folder is cleared before re-extraction only on a time or size mismatch.
                    FileUtils.deleteFile(modularDir, true);// 删除模块文件夹
                } else {
                    // 最后的zip版本号与本地版本号是否一致
                    int appZipVersion = WebH5Utils.getSavedZipVersion(COMMON_ZIP_PATH);
                    if (appCurVersion == appZipVersion) {
                        long zipSize = WebH5Utils.getSavedZipSize(COMMON_ZIP_PATH);// zip的大小
                        long curZipSize = WebH5Utils.getAssetSize(COMMON_ZIP_PATH);
                        needUncompress = zipSize != curZipSize;
                        if(needUncompress){
                            logVerbose(TAG,COMMON_ZIP_PATH+"模块最后zip大小不一致，重新解压");
                        }
                    } else {
                        needUncompress = true;
                        logVerbose(TAG,COMMON_ZIP_PATH+"模块最后版本号不一致，重新解压");
                    }
                }
            }
            if (needUncompress) {
                // 只有 IOException 记为解压失败，其他异常照常执行成功逻辑后抛出
                boolean success = true;
                InputStream inputStream = null;
                int zipFileLength = 0;
                try {
                    inputStream = TrackingApplication.currentApplication.getAssets()
                            .open(COMMON_ZIP_PATH);
                    // Measured before any byte is read, the same way getAssetSize does, so the
                    // next comparison lines up.
                    zipFileLength = inputStream.available();
                    success = WebH5Utils.unzipFile(inputStream, modularDir);
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    logVerbose(TAG, "通用模块解压" + (success ? "成功" : "失败"));
                    // Saves folder time, folder size, current version code and zip size only after
                    // success, so a failed extraction is tried again on the next request.
                    if (success) {
                        long modifyTime = modularDir.lastModified();
                        if (modifyTime > 0) {// 设置最后修改时间
                            logVerbose(TAG,"通用模块设置最后修改时时间:"+modifyTime);
                            WebH5Utils.setSavedModifyTime("common", modifyTime);
                        }

                        // 保存模块文件大小
                        long modularModifySize = WebUtils.getFileSize(modularDir);
                        WebH5Utils.setSavedModifySize("common", modularModifySize);
                        WebH5Utils.setSavedZipVersion(COMMON_ZIP_PATH, appCurVersion);// 保存压缩文件的版本号

                        WebH5Utils.setSavedZipSize(COMMON_ZIP_PATH, zipFileLength);// 保存zip包大小
                        logVerbose(TAG, "通用模块设置最后zip信息 size:" + zipFileLength + " version:" + appCurVersion);
                    }
                }
                return success;
            }
            return true;
        }
        return false;
    }

    /**
     * 解压文件
     */
    public static boolean unzipFile(InputStream zipInputStream,
                                     File unzipDirectory) {
        // Extracts every entry of the zip stream into unzipDirectory, creating it when missing.
        // Returns true only when all entries were written; any exception, a folder that cannot be
        // made, or an entry resolving outside the target returns false and leaves files already
        // extracted in place. Closing zis at the end also closes the stream that was passed in.
        boolean isSuccess = false;
        ZipInputStream zis = null;
        OutputStream fos = null;
        try {
            logVerbose(TAG, "unzipFile unzipDirectory = " + unzipDirectory.getAbsolutePath());
            zis = new ZipInputStream(zipInputStream);

            // 创建关联的解压文件夹
            if (!unzipDirectory.exists()) {
                if (!unzipDirectory.mkdirs()) {// 文件夹创建失败
                    logVerbose(TAG,"unzipFile.mkdirs() fail");
                    return false;
                }
            }
            // 将压缩文件解压至指定目录
            ZipEntry zentry = null;
            while ((zentry = zis.getNextEntry()) != null) {
                String entryName = new String(zentry.getName().getBytes());
                // 拒绝解压到目标目录之外的条目
                String unzipPath = unzipDirectory.getCanonicalPath();
                String entryPath = new File(unzipDirectory, entryName).getCanonicalPath();
                // Appending the separator stops a sibling folder sharing the prefix, such as
                // "common2" beside "common", from passing the check.
                if (!entryPath.equals(unzipPath) && !entryPath.startsWith(unzipPath + File.separator)) {
                    return false;
                }
                // 如果是目录，则创建
                if (zentry.isDirectory()) {
                    // Directory entries only make sure the folder exists and write no data.
                    File destFileDir = new File(unzipDirectory, entryName);
                    if (destFileDir.exists()
                            || destFileDir.mkdirs()) {
                        continue;
                    } else {
                        return false;
                    }
                }
                // 如果为文件，且目录不存在，则创建
                File destFile = new File(unzipDirectory, entryName);
                // Parent folders are created for file entries whose directory entry came later or
                // is absent from the archive.
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }

                fos = new FileOutputStream(destFile);
                // Copies the current entry in 4 KB chunks; read returns -1 at the end of this
                // entry, not of the whole archive.
                int cacheSize = 1024 * 4;
                byte[] bufferZip = new byte[cacheSize]; // 缓存连续读取文件
                int readLen = 0; // 读取的字节数
                while ((readLen = zis.read(bufferZip, 0, cacheSize)) != -1) {
                    fos.write(bufferZip, 0, readLen);
                }
                // Each output file is closed before the next entry is opened.
                fos.close();
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 解压结果回调
     * */
    public interface WebH5Callback {
    }
}
