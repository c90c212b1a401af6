/*
 * Static helpers for files and folders, mostly on external storage. createDir and createFile first
 * check, through StorageUtils.hasEnoughFreeSpace(0), that external storage is mounted read/write,
 * and createFile uses isExternalPathValid and createDir to prepare the parent folder before
 * creating the file. The delete helpers can first rename a target to its path plus the current
 * millisecond count and then delete the renamed entry. readSerializable turns any failure into
 * null instead of throwing.
 */
package io.storage;

import android.os.Environment;
import android.text.TextUtils;

import app.contextcheck.IoUtils;
import app.util.StringHelper;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {

    /**
     * Both paths must be non-empty or an IOException is thrown. The source is opened first, so a
     * failure to open the destination closes the source before rethrowing. Opening the destination
     * truncates an existing file. Bytes move in 8 KB chunks until read returns -1, and read or
     * write errors still propagate after both streams are closed.
     */
    public static void copyFile(String srcFilePath,String destFilePath) throws IOException
    {
        if (TextUtils.isEmpty(srcFilePath))
        {
            throw new IOException("param srcFilePath is empty");
        }
        if (TextUtils.isEmpty(destFilePath))
        {
            throw new IOException("param destFilePath is empty");
        }
        File srcFile = new File(srcFilePath);
        File destFile = new File(destFilePath);
        InputStream is = new FileInputStream(srcFile);
        OutputStream os;
        try {
            os = new FileOutputStream(destFile);
        } catch (IOException e) {
            IoUtils.closeQuietly(is);
            throw e;
        }

        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Returns null when storage is not mounted read/write or the path is empty. The result of
     * mkdirs is ignored, so the returned File may still not exist.
     */
    public static File createDir(String path) {
        if (!StorageUtils.hasEnoughFreeSpace(0)) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns an existing file at once. Otherwise it prepares the parent and calls createNewFile.
     * It returns null when storage is not mounted, the path is empty, the parent cannot be made or
     * the creation throws.
     */
    public static File createFile(String path) {
        if (!StorageUtils.hasEnoughFreeSpace(0)) {
            return null;
        }
        Debug.info("createNewFile path = "+path);
        if(!TextUtils.isEmpty(path)){
            File mFile = new File(path);
            if(mFile.exists()){//文件存在直接返回
                return mFile;
            } else if (mFile.isDirectory()) {
                mFile.mkdirs();
                return mFile;
            } else {
                // The external storage root is the fallback parent. It is replaced by the path's
                // own parent once that folder exists, e.g. "/sdcard/a/b.txt" gives "/sdcard/a/".
                String getParentPath = Environment.getExternalStorageDirectory().getPath() + "/";
                if (!TextUtils.isEmpty(path)) {
                    File cf = new File(path);
                    String cfPath = cf.getParent();
                    if (!TextUtils.isEmpty(cfPath)) {
                        cfPath = StringHelper.concatTwo(cfPath, "/");
                        // A parent that is missing, or any parent while storage is unmounted, is
                        // passed to createDir, which itself does nothing unless storage is
                        // mounted.
                        if (!FileUtils.isExternalPathValid(cfPath)) {
                            FileUtils.createDir(cfPath);
                        }

                        try {
                            File pf = new File(cfPath);
                            if (pf.exists() && !pf.getPath().equals("") && !pf.getPath().equals("/")) {
                                getParentPath = cfPath;
                            }
                        } catch (Exception ignored) {
                            ;
                        }
                    }
                }
                Debug.info("createNewFile getParentPath = "+getParentPath);
                File parentFile = new File(getParentPath);
                // mFile always keeps the original path, so whichever parent was chosen, the file
                // is created where the caller asked.
                if(!parentFile.exists()){
                    //父目录不存在，创建父目录
                    if (!parentFile.mkdirs()){
                        //若创建失败则返回null
                        return null;
                    } else {
                        try {
                            mFile.createNewFile();
                            return mFile;
                        } catch (IOException e) {
                            Debug.error(e);
                            return null;
                        }
                    }
                } else {
                    try {
                        mFile.createNewFile();
                        return mFile;
                    } catch (IOException e) {
                        Debug.error(e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 递归删除目录及目录下面的文件
     * @param fileOrDir
     */
    public static boolean deleteFile(File fileOrDir,boolean renameFolderBeforeDelete) {
        // Starts the recursion with isFirstLevel true.
        return deleteFileOrDir(fileOrDir,true,renameFolderBeforeDelete);
    }


    /**
     * Returns false for null or missing input. For a file, a direct delete returns its own result,
     * while the rename route ignores deleteByRename's result and ends with true. For a folder, the
     * first-level branch optionally renames it, deletes each child with isFirstLevel true and no
     * renaming, and then deletes the folder itself. Because every recursive call passes true, the
     * other branch runs only when a caller passes false; it rename-deletes the children but keeps
     * the folder. Folders always yield true, whatever the delete results were.
     */
    public static boolean deleteFileOrDir(File fileOrDir, boolean isFirstLevel, boolean renameFolderBeforeDelete) {
        if(fileOrDir == null || !fileOrDir.exists()){
            return false;
        }

        if (fileOrDir.isFile()) {
            if(!renameFolderBeforeDelete){
                return fileOrDir.delete();
            }else{
                deleteByRename(fileOrDir);
            }
        }

        if(fileOrDir.isDirectory()){
            if(isFirstLevel){
                if(renameFolderBeforeDelete){
                    File renameFile = new File(fileOrDir.getAbsolutePath() + System.currentTimeMillis());
                    fileOrDir.renameTo(renameFile);
                    fileOrDir = renameFile;
                }
                File[] childFiles = fileOrDir.listFiles();
                if(childFiles != null && childFiles.length >0 ){
                    for (File f : childFiles) {
                        deleteFileOrDir(f,true,false);
                    }
                }
                fileOrDir.delete();
            }else{
                File[] childFiles = fileOrDir.listFiles();
                if(childFiles != null && childFiles.length >0 ){
                    for (File f : childFiles) {
                        deleteFileOrDir(f,true,true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * The result of renameTo is ignored. If the rename fails, renameFile does not exist, so delete
     * returns false and the original stays in place.
     */
    public static boolean deleteByRename(File file){
        if(file!=null && file.exists()) {
            File renameFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(renameFile);
            return renameFile.delete();
        }else{
            return false;
        }
    }

    /**
     * 根据路径删除文件
     * @param filePath
     */
    public static boolean deleteFileByPath(String filePath) {
        // Empty paths give false. Since File.delete cannot remove a non-empty folder, this
        // succeeds only for files and empty folders.
        boolean rs = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            rs = deleteByRename(file);
        }
        return rs;
    }

    /**
     * Returns null for a missing file and for any exception, including a null path, a class that
     * cannot be resolved or an object that is not Serializable. Closing objStream also closes the
     * file stream beneath it. The file stream is closed on its own only when the ObjectInputStream
     * constructor failed.
     */
    public static Serializable readSerializable(String fileUrl) {
        FileInputStream fileStream = null;
        ObjectInputStream objStream = null;
        try {
            File file = new File(fileUrl);
            if (!file.exists()) {
                return null;
            }
            fileStream = new FileInputStream(file);
            objStream = new ObjectInputStream(fileStream);
            Serializable r = (Serializable) objStream.readObject();
            return r;
        } catch (Exception w) {
            w.printStackTrace();
            return null;
        } finally {
            try {
                if (objStream != null) {
                    objStream.close();
                } else if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 是否当前外部目录是否存在
     * @param path
     * @return
     */
    public static boolean isExternalPathValid(String path) {
    	// Read-only media counts as mounted here, unlike in createDir and createFile. The
    	// existence check itself is left to StringHelper.fileExists.
    	if (TextUtils.isEmpty(path)) {
    		return false;
    	}
    	
    	if (StorageUtils.isExternalStorageMounted()) {             
        	return StringHelper.fileExists(path);
        }
    	return false;
    }
}
