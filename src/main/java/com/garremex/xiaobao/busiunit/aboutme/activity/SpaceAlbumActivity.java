/*
 * Shows the photos of one space in a four-column grid and lets the user add new ones from the
 * camera or from a multi-select album screen. Adding works in two steps: sendSpacePhoto sends the
 * file extensions, and the server answers with file names and an upload token. Each local image is
 * then re-saved as an upright JPEG copy and handed to UploadImage, whose onSuccess callback
 * reloads the grid. The imageItems list holds the current selection between those steps, and the
 * server's names are matched to it by index. The flag field records any change so the caller gets
 * RESULT_OK when the screen closes.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.PublishTeamSpaceTopicResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.other.activity.AlbumActivity;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.UploadImage;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpaceAlbumActivity extends BaseActivity implements BasePopupWindow.PopTreatClick, UploadImage.UploadListener {

	private GridView gv;
	private GridAdapter adapter;
	/**
	 * The pull-to-refresh wrapper is kept because the empty view is set on it, while gv is the
	 * inner GridView that gets the adapter and the clicks.
	 */
	private PullToRefreshGridView gv_space_album;
	private View btn_add;
	/**
	 * Set to true after an upload finishes or the preview screen returns a list; only then does
	 * closing the screen report RESULT_OK.
	 */
	private boolean flag;
	/**
	 * Read from the "status" extra; 0 hides both add buttons and opens the preview in type 3
	 * instead of 2.
	 */
	private int isBlackList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_space_album);

		gv_space_album = (PullToRefreshGridView) findViewById(R.id.gv_space_album);

		gv = gv_space_album.getRefreshableView();

		// spaceId and spaceImages are assigned before the adapter and the first request are
		// created, because both read them.
		spaceId = (Integer) getIntentData("spaceId");
		spaceImages = new ArrayList<SpaceImage>();
		adapter = new GridAdapter(this, spaceImages, R.layout.item_grid_img);
		gv.setAdapter(adapter);
		getTeamSpacePhotos();
		isBlackList = (Integer) getIntentData("status");
		gv.setOnItemClickListener(itemClickListener);

		setOnClick(R.id.btn_cancel);
		btn_add = setOnClick(R.id.btn_add);
		if (isBlackList == 0) {
			btn_add.setVisibility(View.GONE);
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(SpaceAlbumActivity.this, BigImageActivity.class);
			// The whole list and the tapped index are passed so the preview can page through every
			// photo; the result comes back to onActivityResult under TO_BIG_IMAGE_PREVIEW.
			intent.putExtra("imagelist", spaceImages);
			intent.putExtra("imageSelectPosition", position);
			if (isBlackList == 0) {
				intent.putExtra("imagePreviewType", 3);
			} else {
				intent.putExtra("imagePreviewType", 2);
			}
			intent.putExtra("maxSelect", 0);
			intent.putExtra("spaceId", spaceId);
			intent.putExtra("imageSelectCount", spaceImages.size());
			startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
		}
	};

	protected static final int TO_BIG_IMAGE_PREVIEW = 5566;
	private ArrayList<SpaceImage> spaceImages;
	private int spaceId;

	private void getTeamSpacePhotos() {
		initParams();
		params.put("v", "2.0.0");
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("spaceId", spaceId);
		sendRequest(URLUtil.ID_GET_TEAM_SPACE_PHOTO, params, false);

	}

	@Override
	public void onBackPressed() {
		treatClickEvent(R.id.btn_cancel);
	};

	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_cancel:
			if (flag) {
				setResult(RESULT_OK);
			}
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.btn_add:
			onEvent(StatisticKey.SPACE_ALBUM_NEWPIC);
			menuWindow = new BasePopupWindow(this, POP_TAKE_PICTURE, 0, 0, this, true);
			menuWindow.showAtLocation(gv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_album_add:
			onEvent(StatisticKey.SPACE_ALBUM_NEWPIC);
			menuWindow = new BasePopupWindow(this, POP_TAKE_PICTURE, 0, 0, this, true);
			menuWindow.showAtLocation(gv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	};

	PublishTeamSpaceTopicResp spaceTopicResp;

	@Override
	public void onSuccess(Object obj, int taskId) {
		super.onSuccess(obj, taskId);
		if (isFailure(obj)) {
			return;
		}
		switch (taskId) {
		case URLUtil.ID_GET_TEAM_SPACE_PHOTO:
			spaceImages = (ArrayList<SpaceImage>) obj;
			adapter.updateData(spaceImages);
			// A new empty view is inflated on every successful load; its add button opens the same
			// picture popup as btn_add.
			View view = LayoutInflater.from(this).inflate(R.layout.item_space_album_empty, null);
			View tv_album_add = setOnClick(view, R.id.tv_album_add);
			gv_space_album.setEmptyView(view);
			if (isBlackList == 0) {
				tv_album_add.setVisibility(View.GONE);
			}
			break;
		case URLUtil.ID_GET_PUBLISH_TOPIC_PIC_ONLY:
			spaceTopicResp = (PublishTeamSpaceTopicResp) obj;
			// A flag of 0 means the server accepted the request and returned comma-separated file
			// names plus an upload token; any other value shows the server message.
			if (spaceTopicResp.flag == 0) {
				ArrayList<UploadImage.Image> images = new ArrayList<UploadImage.Image>();
				if (spaceTopicResp.imageFileName != null) {
					String[] imageUrls = spaceTopicResp.imageFileName.split(",");
					for (int j = 0; j < imageUrls.length; j++) {
						// The j-th returned name is paired with the j-th selected image, so the
						// server is expected to return names in the order of getImageName.
						// substring(6) drops the first six characters of the stored path before it
						// is read as a local file.
						String imageSavePath = getImageSavePath(imageItems.get(j).imagePath.substring(6));
						// If the image could not be decoded, there is no copy and it is left out
						// of the upload instead of failing the batch.
						if (imageSavePath != null) {
							UploadImage.Image image = new UploadImage.Image(imageUrls[j], imageSavePath);
							images.add(image);
						}
					}
				}
				if (images.size() > 0) {
					UploadImage.AddUpload(SpaceAlbumActivity.this, images, spaceTopicResp.uptoken);
				} else {
					// When nothing is left to upload, the pending upload dialog is cancelled and
					// the grid is reloaded directly.
					UploadImage.cancle();
					getTeamSpacePhotos();
					showToast("保存成功");
				}
			} else {
				showToast(spaceTopicResp.msg);
			}
			break;
		default:
			break;
		}
	};

	public void doTakePhoto() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// The target file is kept in a field because the camera writes to it and the result
			// handler reads it back later.
			mCurrentPhotoFile = new File(PHOTO_DIR, RopUtils.getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = RopUtils.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, PHOTO_PICKED_WITHOUT_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			showToast("没有可用的相机..");
		}
	}

	public void doPickPhotoFromGallery() {
		Intent in = new Intent(this, AlbumActivity.class);
		// The album screen may return up to 9 images in one pick.
		in.putExtra("maxSelect", 9);
		startActivityForResult(in, PHOTO_PICKED_LOCAL);
		RopUtils.showInAnim(this);
	}

	private static final int PHOTO_PICKED_WITHOUT_DATA = 0x02;
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private static final int PHOTO_PICKED_LOCAL = 0x03;
	private File mCurrentPhotoFile;
	private final int POP_TAKE_PICTURE = 101;
	BasePopupWindow menuWindow;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

	class GridAdapter extends CLSingleAdapter<SpaceImage> {

		public GridAdapter(Context context, List<SpaceImage> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, SpaceImage data, int position) {
			SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			android.view.ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			// Five 5dp gaps are taken off the screen width and the rest is split into four square
			// cells; for example, 1080px wide at 3px per dp gives 1080 - 75 = 1005, so each cell
			// is 251px square.
			int width = CLDevice.getScreen().getScreenWidth() - CLDevice.getScreen().convertDipToPx(5) * 5;
			layoutParams.height = width / 4;
			layoutParams.width = width / 4;
			iv.setLayoutParams(layoutParams);
			CLImageLoader.loadLocalBigImage(iv, data.photoUrl, width / 4, width / 4);
		}
	}

	private String getImageSavePath(String imagePath) {
		String dir_path = null;
		// The EXIF rotation is read from the original file before decoding, so the saved copy can
		// be turned upright.
		int degree = RopUtils.readPictureDegree(imagePath);
		Bitmap imageBitmap = RopUtils.getimage(imagePath);
		if (imageBitmap != null) {
			// Each copy is named by the current time in milliseconds under the garremex folder. A
			// positive EXIF degree saves a rotated copy instead.
			dir_path = Environment.getExternalStorageDirectory() + File.separator + "garremex" + File.separator + System.currentTimeMillis() + ".jpg";
			if (degree > 0) {
				RopUtils.rotaingImageView(dir_path, imageBitmap, Bitmap.CompressFormat.JPEG, degree);
			} else {
				RopUtils.saveBitmap(dir_path, imageBitmap, Bitmap.CompressFormat.JPEG);
			}
			// The decoded bitmap is recycled once written; a null return (decode failed) tells the
			// caller to skip this image.
			imageBitmap.recycle();
		}
		return dir_path;
	}

	private String getImageName() {
		// Builds the comma-separated extensions of the selection, for example "a.jpg" and "b.png"
		// give "jpg,png,", and the trailing comma at index 7 is removed to give "jpg,png". An
		// empty selection gives "" because lastIndexOf returns -1.
		StringBuffer imageName = new StringBuffer();
		for (ImageItem image : imageItems) {
			imageName.append(image.imagePath.substring(image.imagePath.lastIndexOf(".") + 1) + ",");
		}
		int lastIndexOf = imageName.lastIndexOf(",");
		if (lastIndexOf > 0) {
			imageName.deleteCharAt(lastIndexOf);
		}
		return imageName.toString();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may be in front while this screen is recreated; its result needs the file.
		outState.putSerializable("photoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, album or preview result is ignored completely, including the super
		// call.
		if (resultCode != RESULT_CANCELED) {

			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case PHOTO_PICKED_WITHOUT_DATA: {

				String mPicPath = mCurrentPhotoFile.getAbsolutePath();

				// The media scanner is told about the new file so it appears in the device
				// gallery.
				RopUtils.sendScanBroadcast(this, mPicPath);

				// 大多数手机返回Intent为null
				if (data != null) {
					Bitmap photo = null;
					// 首先尝试从intent拿mPicPath
					if (mPicPath != null && data.getData() != null) {
						getContentResolver();
						final String[] pojo = { MediaStore.Images.Media.DATA };
						Uri uri = data.getData();
						CursorLoader cursorLoader = new CursorLoader(this, uri, pojo, null, null, null);
						// loadInBackground runs the MediaStore query synchronously on this thread
						// to turn the returned content Uri into a file path.
						Cursor cursor = cursorLoader.loadInBackground();
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								mPicPath = cursor.getString(cursor.getColumnIndex(pojo[0]));
							}
							cursor.close();
						}

					}
					Bundle extra;
					extra = data.getExtras();
					// The thumbnail stands in for the photo only when the camera wrote none to the file.
					if (extra != null && extra.get("data") != null && !mCurrentPhotoFile.exists()) {
						photo = (Bitmap) extra.get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					}
					RopUtils.saveBitmap(mCurrentPhotoFile.getAbsolutePath(), photo, Bitmap.CompressFormat.JPEG);
					// Whenever the camera returns an intent, mPicPath ends up as the photo file's
					// path, replacing any path read from the cursor.
					mPicPath = mCurrentPhotoFile.getAbsolutePath();
				}
				imageItems.clear();
				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = "file://" + mPicPath;
				imageItems.add(imageItem);
				sendSpacePhoto();
				break;
			}
			case PHOTO_PICKED_LOCAL: {
				imageItems.clear();
				// The album screen returns its picks as a serializable "imagelist" of ImageItem,
				// which replaces any earlier selection.
				imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("imagelist"));
				sendSpacePhoto();
			}
				break;
			case TO_BIG_IMAGE_PREVIEW: {
				// The preview screen returns the possibly changed list, which replaces the grid
				// data and marks the album as changed.
				spaceImages = (ArrayList<SpaceImage>) data.getSerializableExtra("imagelist");
				adapter.updateData(spaceImages);
				flag = true;
			}
				break;
			default:
				break;
			}
		}

	}

	public void sendSpacePhoto() {
		// The upload dialog is shown first, anchored to the title bar, and stays up through the
		// server request and the file upload. imageItems must already be filled, because
		// getImageName reads it now and onSuccess indexes into it later.
		UploadImage.initDialog(this, findViewById(R.id.layout_title_bar));
		initParams();
		params.put("v", "2.0.0");
		params.put("imageExtFileName", getImageName());
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("spaceId", spaceId);
		sendRequest(URLUtil.ID_GET_PUBLISH_TOPIC_PIC_ONLY, params, false);

	}

	@Override
	public void onTreatClick(int windowId, int viewId) {
		switch (windowId) {
		case POP_TAKE_PICTURE:
			switch (viewId) {
			case R.id.btn_first:
				onEvent(StatisticKey.SPACE_ALBUM_TAKEPHOTO);
				// The camera is only started when external storage is mounted, since the photo is
				// written to its DCIM/Camera folder.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					doTakePhoto();
				} else {
					showToast("sd卡不可用..");
				}
				break;
			case R.id.btn_second:
				onEvent(StatisticKey.SPACE_ALBUM_UPLOAD);
				doPickPhotoFromGallery();
				break;
			case R.id.btn_cancel:
				menuWindow.dismiss();
				break;

			default:
				break;
			}

			// Once any button of the picture popup has been handled, the popup is dismissed.
			if (menuWindow != null) {
				menuWindow.dismiss();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess() {
		flag = true;
		showToast("保存成功");
		getTeamSpacePhotos();

	}

}
