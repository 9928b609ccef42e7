/*
 * Picks the directory for a disk cache, preferring external storage when it is mounted.
 */
package com.cl.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SD卡 工具
 */
public class CLSDCard {

	private CLSDCard() {
	}

	/**
	 * @return 有 SD 卡时为外部缓存目录，否则为内部缓存目录
	 */
	public static File getDiskCachePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can still give null while storage reads as mounted; that also falls
		// back to the internal cache.
		return dir != null ? dir : context.getCacheDir();
	}
}
