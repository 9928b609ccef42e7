/*
 * Robolectric tests for the space album screen: reaching it from a space home, adding photos from
 * the camera or the gallery, deleting one's own photo in the preview, and the empty album. Each
 * test builds the album, then waits through grid until the adapter holds the expected number of
 * rows from the store's "photos" table. Camera flows mark external storage as mounted before
 * tapping add, and write a JPEG to the intent's EXTRA_OUTPUT path before handing back the result,
 * as a real camera would. Results travel back with receiveResult, from the camera to the album and
 * from the album to the home.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.other.activity.AlbumActivity;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class SpaceAlbumActivityTest extends SpaceTestBase {

	@Test
	public void theAlbumFromTheHomeTakesAPhotoFromTheCamera() throws Exception {
		final SpaceDetailActivity a = openSpace(1, 1);
		// Lays out the home's list so that its header rows, which hold photo_layout, are attached
		// and findViewById can reach them.
		layOut(a.findViewById(R.id.pullrecycle_vertical));
		a.findViewById(R.id.photo_layout).performClick();
		// The home starts the album for a result; this intent is kept so the same request can be
		// answered at the end of the test.
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		SpaceAlbumActivity album = (SpaceAlbumActivity) build(open);
		final GridView grid = grid(album, 8);

		// The camera option is exercised with storage mounted, so the capture intent carries an
		// output file under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		album.findViewById(R.id.btn_add).performClick();
		choose(R.id.btn_first);
		Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the shot where the capture intent asked for it, before the camera "returns".
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// A null data intent means the album can rely only on the output file it chose itself.
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
		// The upload and the reload are asynchronous, so the count is polled from 8 until it
		// reaches 9.
		waitFor("the album with the new photo", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 9;
			}
		});
		// The new photo comes first, and servedType gives image/jpeg only after a JPEG was
		// uploaded under that URL.
		assertEquals("image/jpeg", servedType(((SpaceImage) grid.getAdapter().getItem(0)).photoUrl));

		// Closing the album yields RESULT_OK; feeding that to the home makes it reload, and its
		// picture count goes from 8 to 9.
		album.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
		waitFor("the home's photo count", new Callable<Boolean>() {
			public Boolean call() {
				return "9".equals(a.pictureNum.getText().toString());
			}
		});
	}

	@Test
	public void aCameraThatAlsoAnswersWithAnIntentKeepsItsPhoto() throws Exception {
		// Each round answers the camera with a non-null intent and no content URI: first one
		// carrying a 4x3 "data" bitmap, then one carrying only "orientation".
		SpaceAlbumActivity album = open(1, 1);
		final GridView grid = grid(album, 8);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// neither answer has a content URI; one brings the thumbnail, the other only another extra
		Intent[] answers = { new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)),
				new Intent().putExtra("orientation", 0) };
		for (int i = 0; i < answers.length; i++) {
			album.findViewById(R.id.btn_add).performClick();
			choose(R.id.btn_first);
			Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
			File shot = new File(photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())));
			// The file's bytes are read before the answer so that the check below proves the
			// answer did not overwrite the shot, for example with the small thumbnail.
			byte[] taken = Files.readAllBytes(shot.toPath());
			shadowOf(album).receiveResult(camera, Activity.RESULT_OK, answers[i]);
			assertArrayEquals(taken, Files.readAllBytes(shot.toPath()));
			// Each round adds one photo: i = 0 expects 9 and i = 1 expects 10.
			grid(album, 9 + i);
		}
	}

	@Test
	public void aPhotoTakenWhileTheAlbumWasRecreatedIsUploaded() throws Exception {
		// A controller is used instead of build so that the same activity can be recreated later;
		// creation and recreation both happen while holding the store's monitor.
		ActivityController<SpaceAlbumActivity> controller;
		synchronized (server.data()) {
			controller = Robolectric.buildActivity(SpaceAlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					SpaceAlbumActivity.class).putExtra("spaceId", 1).putExtra("status", 1)).setup();
		}
		grid(controller.get(), 8);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller.get().findViewById(R.id.btn_add).performClick();
		choose(R.id.btn_first);
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// the system drops the album while the camera is in front, and builds it again for the answer
		synchronized (server.data()) {
			// Recreation replaces the activity instance, and the result below goes to the new one,
			// which must still upload the shot and reach 9 photos.
			controller.recreate();
		}
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		grid(controller.get(), 9);
	}

	@Test
	public void photosFromTheGalleryAreUploaded() throws Exception {
		SpaceAlbumActivity album = open(1, 1);
		final GridView grid = grid(album, 8);
		album.findViewById(R.id.btn_add).performClick();
		// btn_second is the gallery option, confirmed by the AlbumActivity component checked
		// below.
		choose(R.id.btn_second);
		Intent gallery = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		for (String name : new String[] { "c.jpg", "d.jpg" }) {
			ImageItem item = new ImageItem();
			item.imagePath = "file://" + photo(name);
			picked.add(item);
		}
		shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagelist", picked));
		waitFor("the album with both photos", new Callable<Boolean>() {
			public Boolean call() {
				// Two picked photos raise the count from 8 to 10.
				return grid.getAdapter().getCount() == 10;
			}
		});
		// Position 1 is checked as well, so that the second picture is also confirmed as uploaded
		// as a JPEG.
		assertEquals("image/jpeg", servedType(((SpaceImage) grid.getAdapter().getItem(1)).photoUrl));
	}

	@Test
	public void oneDeletesOwnPhotoInThePreview() {
		// An extra photo owned by ME is put into the store, so the album opens with 9 photos and
		// this one at position 0.
		JSONObject mine = new JSONObject();
		mine.put("photoId", 9001);
		mine.put("spaceId", 1);
		mine.put("topicId", 503);
		mine.put("customerId", ME);
		synchronized (server.data()) {
			server.data().getJSONArray("photos").add(mine);
		}
		SpaceAlbumActivity album = open(1, 1);
		GridView grid = grid(album, 9);
		grid.performItemClick(null, 0, 0);
		Intent preview = shadowOf(album).getNextStartedActivityForResult().intent;
		// Preview type 2 is the one an open space uses; the closed-space test sees 3.
		assertEquals(2, preview.getIntExtra("imagePreviewType", 0));
		final BigImageActivity big = (BigImageActivity) build(preview);
		// The right button, used to delete, is shown here for the viewer's own photo.
		assertEquals(View.VISIBLE, big.findViewById(R.id.btn_right).getVisibility());
		big.findViewById(R.id.btn_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
		waitFor("the photo deleted", new Callable<Boolean>() {
			public Boolean call() {
				// The preview's counter drops from 9 to 8 once the delete has gone through.
				return "8".equals(((android.widget.TextView) big.findViewById(R.id.count)).getText().toString());
			}
		});
		synchronized (server.data()) {
			assertTrue(!server.data().getJSONArray("photos").contains(mine));
		}
		big.findViewById(R.id.btn_back).performClick();
		// The preview's result is handed back unchanged, and the album's grid already shows 8 with
		// no wait, so the album updates from that result.
		shadowOf(album).receiveResult(preview, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
		assertEquals(8, grid.getAdapter().getCount());
		album.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
	}

	@Test
	public void anEmptyAlbumOffersToAddPhotos() {
		synchronized (server.data()) {
			// An empty "photos" table yields the empty state with tv_album_add.
			server.data().getJSONArray("photos").clear();
		}
		final SpaceAlbumActivity album = open(1, 1);
		waitFor("the empty album", new Callable<Boolean>() {
			public Boolean call() {
				View add = album.findViewById(R.id.tv_album_add);
				return add != null && add.getVisibility() == View.VISIBLE;
			}
		});
		album.findViewById(R.id.tv_album_add).performClick();
		// The add link opens the same take-picture popup as btn_add.
		assertTrue(latestPopup().isShowing());
	}

	/**
	 * Builds without waiting; callers wait through grid.
	 */
	private SpaceAlbumActivity open(int spaceId, int status) {
		return (SpaceAlbumActivity) build(new Intent(RuntimeEnvironment.getApplication(), SpaceAlbumActivity.class)
				.putExtra("spaceId", spaceId).putExtra("status", status));
	}

	/**
	 * Unwraps the pull-to-refresh wrapper to its inner GridView and waits for an exact count, so
	 * that extra or missing uploads make the wait fail.
	 */
	private GridView grid(SpaceAlbumActivity album, final int photos) {
		final GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.gv_space_album)).getRefreshableView();
		waitFor(photos + " photos", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == photos;
			}
		});
		return grid;
	}

	/** Taps a button of the take-picture popup. */
	private static void choose(int button) {
		// The popup is the application's most recent one; it must be showing before the click and
		// dismissed after it.
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertTrue(!popup.isShowing());
	}
}
