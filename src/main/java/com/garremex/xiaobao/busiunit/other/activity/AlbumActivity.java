/*
 * Lists the device's photo albums as square cells, each showing the album's first image and its
 * name with its image count. Tapping an album opens ImageGridActivity with that album's images and
 * the picking limits received from the caller. A confirmed pick from that screen is passed
 * straight back to this activity's caller and closes this activity.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.ImageBucket;
import com.garremex.xiaobao.util.AlbumHelper;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlbumActivity extends BaseActivity {

	/**
	 * Request code under which ImageGridActivity is started and its result is recognised in
	 * onActivityResult.
	 */
	public static final int TO_GRID = 7788;
	AlbumHelper helper;
	GridView gridView;
	ImageBucketAdapter adapter;
	int maxSelect;// 限制选择的图片数量
	int pickedSize;// 已经选过的图片数量

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the albums each time the screen comes back. The adapter and helper are set in
		// initView, which has to run first.
		adapter.updateData(helper.getImagesBucketList(true));
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_image_bucket);

		// The hide-navigation flag exists from API level 14, hence the check.
		if (Build.VERSION.SDK_INT >= 14)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// Both counts default to 0 when the caller did not supply them.
		pickedSize = getIntent().getIntExtra("picked_size", 0);
		maxSelect = getIntent().getIntExtra("maxSelect", 0);
		helper = new AlbumHelper().getHelper();
		helper.init(getApplicationContext());

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(this, new ArrayList<ImageBucket>(), R.layout.item_image_bucket);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AlbumActivity.this, ImageGridActivity.class);
				intent.putExtra("imagelist", adapter.getItem(position).imageList);
				intent.putExtra("picked_size", pickedSize);
				// maxSelect is forwarded only when it is nonzero, so the grid screen receives no
				// limit extra when none was given.
				if (maxSelect != 0)
					intent.putExtra("maxSelect", maxSelect);
				startActivityForResult(intent, TO_GRID);
				RopUtils.showInAnim(AlbumActivity.this);
			}
		});

		setOnClick(R.id.btn_cancel);
	}

	public class ImageBucketAdapter extends CLSingleAdapter<ImageBucket> {

		public ImageBucketAdapter(Context context, List<ImageBucket> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, ImageBucket item,
				int position) {
			SimpleDraweeView iv = holder.getView(R.id.image);
			// Screen width less three 5dp gaps, halved for a square cell. On a 1080px screen where
			// 5dp is 15px, that is (1080 - 45) / 2 = 517px.
			int width = CLDevice.getScreen().getScreenWidth() - CLDevice.getScreen().convertDipToPx(5) * 3;
			ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			layoutParams.height = width/2;
			layoutParams.width = width/2;
			iv.setLayoutParams(layoutParams);

			TextView name = holder.getView(R.id.name);
			name.setText(item.bucketName + "(" + item.count + ")");

			// The album's first image is its cover. A null or empty list leaves the view unloaded.
			if (item.imageList != null && item.imageList.size() > 0) {
				CLImageLoader.loadUrl(iv, item.imageList.get(0).imagePath);
			}
		}
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);

		switch (id) {
		case R.id.btn_cancel:
			finish();
			RopUtils.showOutAnim(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_GRID) {
			// A finished pick closes this screen too and hands the grid's data to whoever opened
			// it. A cancel only sets the result and leaves the album list open for another choice.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			} else if (resultCode == RESULT_CANCELED)
				setResult(RESULT_CANCELED, data);
		}
	}

}
