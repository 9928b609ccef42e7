/*
 * Shows a four-column grid of local images that the user can tick, up to maxSelect when that is
 * not 0, and returns the ticked ones to its caller. selectTotal drives the badge and the limit,
 * while mSelectedList holds the ticked items, and a tick toggle changes both together. Tapping an
 * image opens BigImageActivity in type 0 over the whole list, and the preview button opens it over
 * the ticked list only. onActivityResult then takes back the edited list and count, and a
 * RESULT_OK from there closes this screen through the same path as its own done button.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地相册
 * 
 */
@SuppressLint("NewApi")
public class ImageGridActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult whether the preview got the whole list or only the
	 * ticked one.
	 */
	public static final int TO_BIG_IMAGE = 5566;
	public static final int TO_BIG_IMAGE_PREVIEW = 6655;
	TextView bt;

	TextView count;

	/** 显示图片的控件 */
	GridView gridView;
	/** 图片gridview的适配器 */
	ImageGridAdapter adapter;
	ArrayList<ImageItem> dataList;
	/** 选中集合 */
	ArrayList<ImageItem> mSelectedList;

	private int selectTotal = 0;
	private int maxSelect;

	/**
	 * Opens the preview at the tapped image with the full list and current count, so ticks made
	 * there come back onto dataList.
	 */
	AdapterView.OnItemClickListener mListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(ImageGridActivity.this, BigImageActivity.class);
			intent.putExtra("imagelist", dataList);
			intent.putExtra("imageSelectPosition", position);
			intent.putExtra("imagePreviewType", 0);
			intent.putExtra("maxSelect", maxSelect);
			intent.putExtra("imageSelectCount", selectTotal);
			startActivityForResult(intent, TO_BIG_IMAGE);
			RopUtils.showInAnim(ImageGridActivity.this);
		}

	};

	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			finish();
			RopUtils.showOutAnim(this);
			break;
		// Only images picked on this screen are returned; with none, the result is RESULT_CANCELED.
		case R.id.bt:
			if (mSelectedList.size() > 0) {
				// 返回已选择的图片数据
				Intent in = new Intent();
				in.putExtra("imagelist", mSelectedList);
				setResult(RESULT_OK, in);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.tv_preview:
			// With nothing ticked the preview button does nothing.
			if (mSelectedList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, BigImageActivity.class);
				intent.putExtra("imagelist", mSelectedList);
				intent.putExtra("imageSelectPosition", 0);
				intent.putExtra("imagePreviewType", 0);
				intent.putExtra("maxSelect", maxSelect);
				intent.putExtra("imageSelectCount", selectTotal);
				startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
				RopUtils.showInAnim(this);
			}
			break;
		}
	}

	public class ImageGridAdapter extends CLSingleAdapter<ImageItem> {

		public ImageGridAdapter(Context context, List<ImageItem> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		public void convert(CLSingleViewHolder holder, final ImageItem item,
				final int position) {
			SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.image);
			// Square cell side: four columns with three 5dp gaps; e.g. a 1080px screen where 5dp
			// is 15px gives (1080 - 45) / 4 = 258px.
			int width = (CLDevice.getScreen().getScreenWidth() - 3 * CLDevice
					.getScreen().convertDipToPx(5)) / 4;
			ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			iv.setLayoutParams(layoutParams);
			CLImageLoader.loadUrl2(ImageGridActivity.this, iv, item.imagePath);
			final ImageView selected = (ImageView) holder
					.getView(R.id.isselected);
			if (item.isSelected) {
				selected.setImageResource(R.drawable.local_album_selected);
			} else {
				selected.setImageResource(R.drawable.local_album_unselect);
			}
			selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ticking is refused once selectTotal reaches a non-zero maxSelect; unticking
					// is always allowed.
					if (maxSelect != 0 && selectTotal >= maxSelect
							&& !item.isSelected) {
						showToast("最多选择" + maxSelect + "张图片");
						return;
					} else {
						// Keeps the flag, selectTotal, mSelectedList and the badge in step.
						item.isSelected = !item.isSelected;
						if (item.isSelected) {
							selectTotal++;
							selected.setImageResource(R.drawable.local_album_selected);
							mSelectedList.add(item);
						} else if (!item.isSelected) {
							selected.setImageResource(R.drawable.local_album_unselect);
							selectTotal--;
							mSelectedList.remove(item);
						}
						count.setText(selectTotal + "");
					}
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case TO_BIG_IMAGE:
			dataList = (ArrayList<ImageItem>) data
					.getSerializableExtra("imagelist");
			// Keeps the current count if the extra is missing.
			selectTotal = data.getIntExtra("imageSelectCount", selectTotal);
			// Rebuilds the ticked list from the returned items' flags, since the returned list
			// replaces dataList.
			mSelectedList.clear();
			for (ImageItem item : dataList) {
				if (item.isSelected) {
					mSelectedList.add(item);
				}
			}
			count.setText(selectTotal + "");
			adapter.updateData(dataList);
			// RESULT_OK comes from the preview's confirm button, so this screen finishes too, as if its
			// own button were tapped.
			if (resultCode == RESULT_OK) {
				treatClickEvent(bt.getId());
			}
			break;
		case TO_BIG_IMAGE_PREVIEW:
			// Code 1 is what the preview sets on back, so backing out of the ticked-only preview
			// discards its changes.
			if (resultCode == 1) {
				return;
			}
			ArrayList<ImageItem> selectedList = (ArrayList<ImageItem>) data
					.getSerializableExtra("imagelist");
			selectTotal = data.getIntExtra("imageSelectCount", selectTotal);
			// Drops items unticked in the preview; the rest become the new ticked list.
			Iterator<ImageItem> iterator = selectedList.iterator();
			while (iterator.hasNext()) {
				ImageItem imageItem = iterator.next();
				if (!imageItem.isSelected) {
					iterator.remove();
				}
			}
			mSelectedList = selectedList;
			count.setText(selectTotal + "");
			adapter.updateData(dataList);
			if (resultCode == RESULT_OK) {
				treatClickEvent(bt.getId());
			}
			break;
		}
	}

	/**
	 * 更新btText
	 */
	void updateCountTxt(int count) {
		bt.setText("完成(" + count + ")");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_image_grid);
		setOnClick(R.id.btn_back);
		setOnClick(R.id.tv_preview);
		// Starts from the "picked_size" extra, so those images count toward maxSelect although
		// mSelectedList starts empty.
		selectTotal = getIntent().getIntExtra("picked_size", 0);
		// 总共选择多少张图片
		maxSelect = getIntent().getIntExtra("maxSelect", 0);
		dataList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");
		mSelectedList = new ArrayList<ImageItem>();
		bt = (TextView) setOnClick(R.id.bt);
		count = (TextView) findViewById(R.id.count);
		count.setText(selectTotal + "");
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(this, dataList,
				R.layout.item_image_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(mListItemClick);
	}
}
