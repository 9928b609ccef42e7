package com.garremex.xiaobao.util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.garremex.xiaobao.busiunit.other.entity.ImageBucket;

/** MediaStore image rows become one bucket per bucket id, with "file://" paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumHelperTest {

	/** The phone's image table: two photos in Camera, one in a second folder also named Camera. */
	public static class Images extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA });
			c.addRow(new Object[] { 1, "11", "Camera", "/sdcard/DCIM/Camera/a.jpg" });
			c.addRow(new Object[] { 2, "22", "Camera", "/sdcard/Other/Camera/b.png" });
			c.addRow(new Object[] { 3, "11", "Camera", "/sdcard/DCIM/Camera/c.jpg" });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void rowsAreGroupedByBucketIdWithFilePaths() {
		Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
		AlbumHelper helper = new AlbumHelper().getHelper();
		helper.init(RuntimeEnvironment.getApplication());

		List<ImageBucket> buckets = helper.getImagesBucketList(true);

		assertEquals(2, buckets.size());
		ImageBucket dcim = buckets.get(0);
		assertEquals("Camera", dcim.bucketName);
		assertEquals(2, dcim.count);
		assertEquals("file:///sdcard/DCIM/Camera/a.jpg", dcim.imageList.get(0).imagePath);
		assertEquals("3", dcim.imageList.get(1).imageId);
		assertEquals(1, buckets.get(1).count);
		assertEquals("file:///sdcard/Other/Camera/b.png", buckets.get(1).imageList.get(0).imagePath);
	}
}
