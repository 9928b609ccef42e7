/*
 * Tests the picture-picking screens that fill a post. A content provider registered under the
 * media authority supplies three images in two buckets. The tests walk from SendDynamicActivity
 * through AlbumActivity to ImageGridActivity and BigImageActivity, building each screen from the
 * intent the previous one started and returning results by hand. Intents and result intents go
 * through a Parcel first, so each screen gets its own copies of the ImageItem lists, as on a
 * device. Previews from the grid must use preview type 0, and previews from the post type 1. Some
 * tests start ImageGridActivity directly with the extras that AlbumActivity would pass.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.circle.activity.SendDynamicActivity;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;

/** AlbumActivity, ImageGridActivity and BigImageActivity (types 0 and 1) choosing the pictures of a post. */
public class PickPicturesTest extends ScreenTestBase {

	/** The device's image table: two photos in Camera, one in Download. */
	public static class Images extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores the uri, projection and selection and always answers the same three rows:
			// bucket 11 with two pictures and bucket 22 with one.
			MatrixCursor c = new MatrixCursor(new String[] { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA });
			c.addRow(new Object[] { 1, "11", "Camera", "/sdcard/DCIM/Camera/a.jpg" });
			c.addRow(new Object[] { 2, "11", "Camera", "/sdcard/DCIM/Camera/b.jpg" });
			c.addRow(new Object[] { 3, "22", "Download", "/sdcard/Download/c.png" });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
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

	private SendDynamicActivity post() {
		final SendDynamicActivity send = (SendDynamicActivity) build(new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class)
				.putExtra("sendType", 0).putExtra("editionId", 2));
		// The grid must exist before any test taps the photo button or reads pictures(send).
		waitFor("the picture grid", () -> send.findViewById(R.id.gv_img) != null);
		return send;
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	/** A cell as the grid shows it (the adapter binds its check mark to the item). */
	private static View cell(GridView grid, int position) {
		// Builds a new view with no recycled one each time, so the cell reflects the item's state
		// at that moment and clicks on it act on that item.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<ImageItem> pictures(SendDynamicActivity send) {
		List<ImageItem> items = new ArrayList<ImageItem>();
		GridView grid = grid(send, R.id.gv_img);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads the items back from the adapter in the order the grid shows them.
			items.add((ImageItem) grid.getAdapter().getItem(i));
		}
		return items;
	}

	/** The intent as the other screen gets it on a device: its extras copied, not shared. */
	private static Intent copied(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start so that createFromParcel reads what writeToParcel just wrote.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// Returns the parcel to its pool; the copy no longer depends on it.
		parcel.recycle();
		return copy;
	}

	/** Hands the result that {@code from} finished with to the screen that started it. */
	private static void answer(Activity to, IntentForResult request, Activity from) {
		// A result is only final once the screen is finishing, so handing it over earlier would
		// test an incomplete state.
		assertTrue(from.isFinishing());
		// Passes the finished screen's result code and a parcelled copy of its result intent back
		// under the original request.
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), copied(shadowOf(from).getResultIntent()));
	}

	@Test
	public void picksPicturesFromABucketIntoThePost() {
		// Registers Images under MediaStore.AUTHORITY before any screen queries the media table.
		Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
		SendDynamicActivity send = post();
		send.findViewById(R.id.iv_photo).performClick();
		IntentForResult toAlbum = shadowOf(send).getNextStartedActivityForResult();
		Activity album = build(copied(toAlbum.intent));
		GridView buckets = grid(album, R.id.gridview);
		// The three provider rows group into two buckets: Camera with two pictures and Download
		// with one.
		assertEquals(2, buckets.getAdapter().getCount());
		assertEquals("Camera(2)", ((TextView) cell(buckets, 0).findViewById(R.id.name)).getText().toString());

		// Clicks the first bucket by position with no view; the started grid must then show only
		// Camera's two pictures.
		buckets.performItemClick(null, 0, 0);
		IntentForResult toGrid = shadowOf(album).getNextStartedActivityForResult();
		Activity photos = build(copied(toGrid.intent));
		GridView cells = grid(photos, R.id.gridview);
		assertEquals(2, cells.getAdapter().getCount());
		cell(cells, 0).findViewById(R.id.isselected).performClick();
		cell(cells, 1).findViewById(R.id.isselected).performClick();
		// With nothing yet in the post, selecting both cells brings the count to 2.
		assertEquals("2", text(photos, R.id.count));
		photos.findViewById(R.id.bt).performClick();
		// Results are returned innermost first: the grid hands its result to the album, then the
		// album hands its result to the post.
		answer(album, toGrid, photos);
		answer(send, toAlbum, album);

		List<ImageItem> chosen = pictures(send);
		assertEquals(2, chosen.size());
		assertEquals("file:///sdcard/DCIM/Camera/a.jpg", chosen.get(0).imagePath);
		assertEquals("file:///sdcard/DCIM/Camera/b.jpg", chosen.get(1).imagePath);
	}

	@Test
	public void theGridStopsAtTheLimit() {
		// Builds the grid directly with a two-picture bucket, skipping the album.
		ArrayList<ImageItem> bucket = cameraBucket();
		// eight pictures are in the post already; AlbumActivity passes that on with the limit
		Activity photos = build(new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
				.putExtra("imagelist", bucket).putExtra("picked_size", 8).putExtra("maxSelect", 9));
		GridView cells = grid(photos, R.id.gridview);
		cell(cells, 0).findViewById(R.id.isselected).performClick();
		// Eight already picked plus this one makes 9, exactly the limit.
		assertEquals("9", text(photos, R.id.count));
		cell(cells, 1).findViewById(R.id.isselected).performClick();
		// A second pick would make 10, so it is refused with this toast and the count stays at 9.
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("9", text(photos, R.id.count));
		// The refused picture must stay unselected in the list the grid was given.
		assertFalse(bucket.get(1).isSelected);
	}

	@Test
	public void previewSelectsAPictureAndConfirms() {
		ArrayList<ImageItem> bucket = cameraBucket();
		Activity photos = build(new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class)
				.putExtra("imagelist", bucket).putExtra("picked_size", 0).putExtra("maxSelect", 9));
		// The item click opens the preview rather than toggling a selection, and the preview must
		// be of type 0.
		grid(photos, R.id.gridview).performItemClick(null, 1, 0);
		IntentForResult toBig = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(0, toBig.intent.getIntExtra("imagePreviewType", -1));
		Activity big = build(copied(toBig.intent));

		// btn_right selects the shown picture, so the count reads 1; bottom_layout then confirms.
		big.findViewById(R.id.btn_right).performClick();
		assertEquals("1", text(big, R.id.count));
		big.findViewById(R.id.bottom_layout).performClick();
		answer(photos, toBig, big);

		// Confirming in the preview also finishes the grid, with the chosen list under "imagelist"
		// in its result intent.
		assertTrue(photos.isFinishing());
		@SuppressWarnings("unchecked")
		List<ImageItem> chosen = (List<ImageItem>) shadowOf(photos).getResultIntent().getSerializableExtra("imagelist");
		assertEquals(1, chosen.size());
		assertEquals("file:///sdcard/DCIM/Camera/b.jpg", chosen.get(0).imagePath);
	}

	@Test
	public void previewRemovesAPictureFromThePost() {
		SendDynamicActivity send = post();
		send.findViewById(R.id.iv_photo).performClick();
		IntentForResult toAlbum = shadowOf(send).getNextStartedActivityForResult();
		// Feeds two pictures to the post as if the album had returned them, without opening the
		// album screens.
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		for (String name : new String[] { "a", "b" }) {
			ImageItem item = new ImageItem();
			item.imagePath = "file:///sdcard/DCIM/Camera/" + name + ".jpg";
			items.add(item);
		}
		// The extra is not parcelled here, since SendDynamicActivity only reads the list from the
		// result.
		shadowOf(send).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().putExtra("imagelist", items));

		grid(send, R.id.gv_img).performItemClick(null, 0, 0);
		IntentForResult toBig = shadowOf(send).getNextStartedActivityForResult();
		// A preview opened from the post's own grid must use type 1.
		assertEquals(1, toBig.intent.getIntExtra("imagePreviewType", -1));
		Activity big = build(copied(toBig.intent));
		// The title shows position over total: the first of two, then, after btn_right removes
		// that picture, the first of one.
		assertEquals("1/2", text(big, R.id.tv_title));
		big.findViewById(R.id.btn_right).performClick();
		assertEquals("1/1", text(big, R.id.tv_title));
		big.findViewById(R.id.btn_back).performClick();
		// Back returns the shortened list to the post, which must now hold only b.jpg.
		answer(send, toBig, big);

		List<ImageItem> left = pictures(send);
		assertEquals(1, left.size());
		assertEquals("file:///sdcard/DCIM/Camera/b.jpg", left.get(0).imagePath);
	}

	/** Two pictures of the camera folder, as AlbumActivity hands a bucket to the grid. */
	private static ArrayList<ImageItem> cameraBucket() {
		ArrayList<ImageItem> bucket = new ArrayList<ImageItem>();
		for (String name : new String[] { "a", "b" }) {
			ImageItem item = new ImageItem();
			item.imagePath = "file:///sdcard/DCIM/Camera/" + name + ".jpg";
			bucket.add(item);
		}
		return bucket;
	}
}
