package io.storage;

import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;

public class StorageUtils {

	/**
	 * Checks whether external storage has ready or not, return true if ready.
	 */
	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// Read-only counts as ready, unlike hasEnoughFreeSpace, which requires MEDIA_MOUNTED.
		if (status.equals(Environment.MEDIA_MOUNTED)
				|| status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if there is enough Space on SDCard
	 * 
	 * @param needKB
	 *            Size to Check
	 * @return True if the Update will fit on SDCard, false if not enough space
	 *         on SDCard Will also return false, if the SDCard is not mounted as
	 *         read/write
	 */
	public static boolean hasEnoughFreeSpace(int needKB) {
		// A need of 0 or less skips the space check and only requires a read-write mount.
		if (needKB > 0) {
			String sdCardState = Environment.getExternalStorageState();
			Debug.debug("StorageUtil", "External storage state=" + sdCardState, null);

			// Stays -1 if stat fails, so any positive need then returns false.
			long availableBlocks = -1;
			if (!"checking".equals(sdCardState) && Environment.MEDIA_MOUNTED.equals(sdCardState)) {
				try {
					File path = Environment.getExternalStorageDirectory();
					StatFs stat = new StatFs(path.getPath());
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					availableBlocks = stat.getAvailableBlocks();
					Debug.info("blocks size:" + blockSize + ",blocks count:"
									+ totalBlocks + ",total size:"
									+ (blockSize * totalBlocks) / 1024 + "KB"
					);
					Debug.info("available blocks count:" + availableBlocks
									+ ",free space:"
									+ (blockSize * availableBlocks) / 1024
									+ "KB"
					);
					// Converted to KB. For example, 4096-byte blocks × 1000 free blocks / 1024 =
					// 4000 KB.
					availableBlocks = (blockSize * availableBlocks) / 1024;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (availableBlocks < needKB) {
				return false;
			}
		}

		String sdCardState = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {
			return false;
		}
		return true;
	}

	/**
	 * @deprecated Please use hasEnoughFreeSpace() instead
	 */
	@Deprecated
	public static boolean hasMinimumFreeSpace() {
		// 10 × 1024 KB is 10 MB.
		return hasEnoughFreeSpace(10 * 1024);
	}
}
