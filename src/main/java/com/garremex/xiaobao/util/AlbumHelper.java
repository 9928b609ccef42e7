/*
 * Scans the images MediaStore knows on external storage and groups them by album, caching the
 * result. Callers take the shared instance from getHelper, give it a context through init, then
 * call getImagesBucketList, which rebuilds the cache on first use or when refresh is true and
 * otherwise returns the cached albums.
 */
package com.garremex.xiaobao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.garremex.xiaobao.busiunit.other.entity.ImageBucket;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从 MediaStore 读取手机里的图片，按相册（bucket）分组。图片路径为 "file://" + 文件路径。
 */
public class AlbumHelper {

	/**
	 * Created lazily by getHelper; the public constructor still allows other instances.
	 */
	private static AlbumHelper instance;
	/**
	 * Null until init runs; buildImagesBucketList queries through it, so init must come before the
	 * first getImagesBucketList.
	 */
	private ContentResolver cr;
	/**
	 * Keyed by BUCKET_ID; insertion order keeps albums in the order the cursor first meets them.
	 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	public AlbumHelper() {

	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * refresh 为 true 时重新扫描
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A fresh list on each call, but the ImageBucket objects in it are the cached ones, shared
		// between callers.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA };
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		// A null cursor leaves the map cleared and the flag unset, so the caller gets an empty
		// list and the next call queries again.
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			String bucketId = cur.getString(cur.getColumnIndex(Media.BUCKET_ID));
			ImageBucket bucket = bucketList.get(bucketId);
			// Rows from albums A, B, A give two buckets, A holding two items and B one.
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cur.getString(cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
				bucket.imageList = new ArrayList<ImageItem>();
				bucketList.put(bucketId, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(cur.getColumnIndex(Media._ID));
			item.imagePath = "file://" + cur.getString(cur.getColumnIndex(Media.DATA));
			bucket.imageList.add(item);
			// count stays equal to imageList's size.
			bucket.count++;
		}
		cur.close();
		// Set only after a full pass, so later calls without refresh reuse this result.
		hasBuildImagesBucketList = true;
	}
}
