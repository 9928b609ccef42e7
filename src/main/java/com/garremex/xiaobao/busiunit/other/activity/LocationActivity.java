/*
 * Shows a city picker: a vertical list of five rows (a title, a two-column grid of hot cities, a
 * title, a three-column grid of other cities and a closing note) built by RecyclerAdapter over the
 * city lists taken from mApp. The selection lives in the isSelect flag of each city object and is
 * mirrored in mPosition and positionState, which the grid adapters' convert and the shared click
 * listener keep in step. Tapping a city clears the old flag through initTouch, sets the new one
 * and redraws both grids. About 100 ms later it calls changeCity to save the city, its region and
 * both lists, then finishes with RESULT_OK. The close button saves the current selection the same
 * way, while the system back key finishes without saving.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.HotLocation;
import com.garremex.xiaobao.busiunit.other.entity.OtherLocation;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {

	private RecyclerView rcv;
	private LayoutInflater from;
	private TextView tv_title;
	private ImageView iv_back;
	private HotGridAdapter hotGridAdapter;
	private OtherGridAdapter otherGridAdapter;
	/**
	 * Created with the activity, so the delayed save posted from the click listener runs on the
	 * thread that created the activity.
	 */
	private Handler mHandler = new Handler();
	private RecyclerAdapter recyclerAdapter;
	/**
	 * Pixel size of each hot-city image, computed once in initData and applied to every cell by
	 * HotGridAdapter.
	 */
	private int width;
	private int height;
	/**
	 * Its items carry the isSelect flags that hold the selection; the same list objects are handed
	 * to the grid adapters and saved back in changeCity.
	 */
	private ArrayList<HotLocation> hotLocations;
	private ArrayList<OtherLocation> otherLocations;
	/**
	 * Index of the selected item in the list that positionState names. It and positionState are
	 * written in the grid adapters' convert and when a city is tapped. Before any item is bound
	 * as selected, both default to 0, which is the first hot city.
	 */
	private int mPosition;
	// 0: selected item is in hotLocations, 1: in otherLocations
	private int positionState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onFailure(Throwable error, int code) {
	}

	@Override
	public void onSuccess(Object obj, int code) {
		super.onSuccess(obj, code);
	}

	@Override
	public String getWirter() {
		return "developer";
	}

	@Override
	public void initData() {
		// from must be set before the adapter binds any row, since onCreateViewHolder inflates
		// every row with it.
		from = LayoutInflater.from(this);
		tv_title.setText("切换城市");
		iv_back.setImageResource(R.drawable.btn_close);
		hotLocations = mApp.getHotLocationList();
		otherLocations = mApp.getOtherLocationList();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.select_city_beijing);
		// Two cells share the screen width less two 17 dp side margins and one 10 dp gap: if 17 dp
		// is 51 px and 10 dp is 30 px on a 1080 px screen, width is (1080 - 102 - 30) / 2 = 474
		// px.
		width = (CLDevice.getScreen().getScreenWidth() - CLDevice.getScreen().convertDipToPx(17) * 2 - CLDevice
				.getScreen().convertDipToPx(10)) / 2;
		// Height keeps the aspect ratio of the bitmap, which is decoded only to measure it; a 300
		// x 200 bitmap gives 474 * 200 / 300 = 316 px.
		height = (int) (width * ((double) bitmap.getHeight() / bitmap.getWidth()));
		rcv = (RecyclerView) findViewById(R.id.rcv);
		recyclerAdapter = new RecyclerAdapter();
		rcv.setAdapter(recyclerAdapter);
		rcv.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
		case R.id.btn_back:
			// Saves the selection that mPosition and positionState currently name before
			// finishing, unlike onBackPressed.
			changeCity();
			setResult(RESULT_OK);
			finish();
			RopUtils.showOutAnim2(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the selected city from positionState and mPosition and saves its name and region
	 * id. It also saves both lists, so their isSelect flags are stored too, and it sends a
	 * statistics event only for the four names tested below; any other name sends none.
	 */
	private void changeCity() {
		String selectCity = null;
		int id = 0;
		switch (positionState) {
		case 0:
			HotLocation hotLocation = hotLocations.get(mPosition);
			selectCity = hotLocation.name;
			id = hotLocation.regionId;
			break;
		case 1:
			OtherLocation otherLocation = otherLocations.get(mPosition);
			selectCity = otherLocation.name;
			id = otherLocation.regionId;
			break;
		default:
			break;
		}
		mApp.saveSelectCity(selectCity);
		mApp.saveRegion(id);
		mApp.saveHotLocationList(hotLocations);
		mApp.saveOtherLocationList(otherLocations);
		// onEvent 统计
		if (selectCity.equals("上海")) {
			onEvent(StatisticKey.EVENT_CITYSELECT_SHANGHAI);
		} else if (selectCity.equals("北京")) {
			onEvent(StatisticKey.EVENT_CITYSELECT_BEIJING);
		} else if (selectCity.equals("深圳")) {
			onEvent(StatisticKey.EVENT_CITYSELECT_SHENZHEN);
		} else if (selectCity.equals("杭州")) {
			onEvent(StatisticKey.EVENT_CITYSELECT_HANGZHOU);
		}
	}

	/**
	 * Leaves without calling changeCity or setting a result, so nothing is saved.
	 */
	@Override
	public void onBackPressed() {
		finish();
		RopUtils.showOutAnim2(this);
	}

	// clears the selection of the previously selected city
	private void initTouch() {
		// Must run before the new selection is written, because it reads the previous mPosition
		// and positionState.
		switch (positionState) {
		case 0:
			HotLocation hotLocation = hotLocations.get(mPosition);
			hotLocation.isSelect = 0;
			break;
		case 1:
			OtherLocation otherLocation = otherLocations.get(mPosition);
			otherLocation.isSelect = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * The row layout is fixed by position: 0 and 2 are titles, 1 and 3 are grids, and 4 is the
	 * bottom note. getItemViewType, getItemCount and onBindViewHolder must change together.
	 */
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public static final int TITLE = 1;
		public static final int TAG = 2;
		public static final int BOTTOM = 3;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			View view = null;
			RecyclerView.ViewHolder viewHolder = null;
			switch (type) {
			case TITLE:
				view = from.inflate(R.layout.item_title, viewGroup, false);
				viewHolder = new TitleView(view);
				break;
			case TAG:
				view = from.inflate(R.layout.item_gridview, viewGroup, false);
				viewHolder = new LocationView(view);
				break;
			case BOTTOM:
				view = from.inflate(R.layout.item_text, viewGroup, false);
				viewHolder = new BottomView(view);
				break;
			default:
				break;
			}
			// An unknown type would return null, but getItemViewType only yields the three types
			// handled above.
			return viewHolder;
		}

		@Override
		public int getItemViewType(int position) {
			// Every position past 3 falls through to BOTTOM, which with five items means only
			// position 4.
			int viewType = BOTTOM;
			switch (position) {
			case 0:
			case 2:
				viewType = TITLE;
				break;
			case 1:
			case 3:
				viewType = TAG;
				break;
			default:
				break;
			}
			return viewType;
		}

		@Override
		public int getItemCount() {
			return 5;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof TitleView) {
				switch (position) {
				case 0:
					((TitleView) viewHolder).setData("热门城市");
					break;
				case 2:
					((TitleView) viewHolder).setData("其他城市");
					break;
				default:
					break;
				}
			} else if (viewHolder instanceof LocationView) {
				// Row 1 binds the hot grid (type 0) and row 3 binds the other grid (type 1).
				switch (position) {
				case 1:
					((LocationView) viewHolder).setData(0);
					break;
				case 3:
					((LocationView) viewHolder).setData(1);
					break;
				default:
					break;
				}
			} else {
				((BottomView) viewHolder).setData("其他城市正在努力开通，敬请期待");
			}
		}

		class LocationView extends RecyclerView.ViewHolder {

			private GridView gv;

			public LocationView(View itemView) {
				super(itemView);
				gv = (GridView) itemView.findViewById(R.id.gv);
			}

			/**
			 * Each grid adapter is built once and reused if the row is bound again, so the grid
			 * keeps the same item objects and selection flags. Both grids share listener, which
			 * tells them apart by their adapter.
			 */
			public void setData(int type) {
				switch (type) {
				case 0:
					if (hotGridAdapter == null) {
						hotGridAdapter = new HotGridAdapter(LocationActivity.this, hotLocations,
								R.layout.item_hot_location);
					}
					gv.setNumColumns(2);
					gv.setAdapter(hotGridAdapter);
					break;
				case 1:
					if (otherGridAdapter == null) {
						otherGridAdapter = new OtherGridAdapter(LocationActivity.this, otherLocations,
								R.layout.item_other_location);
					}
					gv.setNumColumns(3);
					gv.setAdapter(otherGridAdapter);
					break;
				default:
					break;
				}
				gv.setOnItemClickListener(listener);
			}
		}

		class BottomView extends RecyclerView.ViewHolder {

			private TextView tv_text;

			public BottomView(View itemView) {
				super(itemView);
				tv_text = (TextView) itemView.findViewById(R.id.tv_text);
			}

			public void setData(String string) {
				tv_text.setText(string);
			}
		}

		class TitleView extends RecyclerView.ViewHolder {

			private TextView tv_title;

			public TitleView(View itemView) {
				super(itemView);
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			}

			public void setData(String title) {
				tv_title.setText(title);
			}
		}
	}

	class HotGridAdapter extends CLSingleAdapter<HotLocation> {

		public HotGridAdapter(Context context, List<HotLocation> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, HotLocation data, int position) {
			// Every image is forced to the width and height from initData, so two cells fill a row
			// at the image's aspect ratio.
			ImageView iv_location = (ImageView) holder.getView(R.id.iv_location);
			ViewGroup.LayoutParams layoutParams = iv_location.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			iv_location.setLayoutParams(layoutParams);
			TextView tv_location = (TextView) holder.getView(R.id.tv_location);
			tv_location.setText(data.name);
			// Only four names get a background here. A cell whose isSelect is nonzero also records
			// its position as the selection with positionState 0, so a flag already set in the
			// list is picked up when the grid draws.
			if ("上海".equals(data.name)) {
				if (data.isSelect == 0) {
					iv_location.setBackgroundResource(R.drawable.select_city_shanghai);
				} else {
					mPosition = position;
					positionState = 0;
					iv_location.setBackgroundResource(R.drawable.select_city_shanghai_selected);
				}
			}
			if ("北京".equals(data.name)) {
				if (data.isSelect == 0) {
					iv_location.setBackgroundResource(R.drawable.select_city_beijing);
				} else {
					mPosition = position;
					positionState = 0;
					iv_location.setBackgroundResource(R.drawable.select_city_beijing_selected);
				}
			}
			if ("深圳".equals(data.name)) {
				if (data.isSelect == 0) {
					iv_location.setBackgroundResource(R.drawable.select_city_shenzhen);
				} else {
					mPosition = position;
					positionState = 0;
					iv_location.setBackgroundResource(R.drawable.select_city_shenzhen_selected);
				}
			}
			if ("广州".equals(data.name)) {
				if (data.isSelect == 0) {
					iv_location.setBackgroundResource(R.drawable.select_city_guangzhou);
				} else {
					mPosition = position;
					positionState = 0;
					iv_location.setBackgroundResource(R.drawable.select_city_guangzhou_selected);
				}
			}
		}
	}

	class OtherGridAdapter extends CLSingleAdapter<OtherLocation> {

		public OtherGridAdapter(Context context, List<OtherLocation> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, OtherLocation data, int position) {
			TextView tv_location = (TextView) holder.getView(R.id.tv_location);
			tv_location.setText(data.name);
			// A set flag records this position with positionState 1 and draws the pressed border;
			// otherwise the plain border is used.
			if (data.isSelect == 0) {
				tv_location.setBackgroundResource(R.drawable.border);
			} else {
				mPosition = position;
				positionState = 1;
				tv_location.setBackgroundResource(R.drawable.border_press);
			}
		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clears the previous flag using the old indices, before the new ones are assigned
			// below.
			initTouch();
			// Any adapter other than hotGridAdapter is treated as the other-cities grid.
			if (parent.getAdapter().equals(hotGridAdapter)) {
				// The item id, not the click position, is used as the index into the list.
				HotLocation hotLocation = hotLocations.get((int) id);
				hotLocation.isSelect = 1;
				positionState = 0;
			} else {
				OtherLocation otherLocation = otherLocations.get((int) id);
				otherLocation.isSelect = 1;
				positionState = 1;
			}
			mPosition = (int) id;
			// Both grids are refreshed, so a selection cleared in the other grid is redrawn as
			// well. The other cities' grid has no adapter until its row has been bound.
			if (otherGridAdapter != null) {
				otherGridAdapter.notifyDataSetChanged();
			}
			hotGridAdapter.notifyDataSetChanged();
			// changeCity reads mPosition and positionState, which are set above for the tapped
			// city, so the new city is saved even when the grids' next layout (where convert sets
			// them too) has not run within the 100 ms delay.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeCity();
					setResult(RESULT_OK);
					finish();
					// This path finishes with showOutAnim, while the close button and back key use
					// showOutAnim2.
					RopUtils.showOutAnim(LocationActivity.this);
				}
			}, 100);
		}
	};
}
