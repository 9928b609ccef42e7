/*
 * Shows a filter screen where the user picks one sort mode and any number of tags from two tag
 * lists. Selection lives in the isSelect flags of the TagResp objects themselves: initTag seeds
 * them from the saved filter strings, the grid click listener changes them, and getData reads them
 * back. The RecyclerView always has seven rows: a title and grid pair for the sort modes, for
 * tagZero and for tagOne, then a reset row. When either cached list is empty, the lists are
 * fetched from the server, and the response replaces them and forces the grid adapters to be
 * rebuilt.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.TagListResp;
import com.garremex.xiaobao.busiunit.other.entity.TagResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagFilterActivity extends BaseActivity {
	private RecyclerView rcv;
	public LayoutInflater from;
	/**
	 * Lists cached in mApp; the grids show these same objects, so flags set on them here persist
	 * in the cache while the app runs.
	 */
	public ArrayList<TagResp> tagZero;
	public ArrayList<TagResp> tagOne;
	/**
	 * Holds the four sort options; it is filled only on the first bind of row 1.
	 */
	public ArrayList<TagResp> sort = new ArrayList<TagResp>();
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_tag_filter);
		rcv = (RecyclerView) findViewById(R.id.rcv);
		rcv.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.iv_cancle);
		setOnClick(R.id.iv_title_filter);
	}

	@Override
	public void initData() {
		from = LayoutInflater.from(this);
		
		tagZero = mApp.getTagZero();
		tagOne = mApp.getTagOne();
		
		// Runs before the adapter exists, so the first bind already shows the saved selection.
		initTag();
		
		// Fetches the lists only when either cached list is empty. Request code ID_GET_TAG is handled in
		// onSuccess.
		if (tagZero.size() == 0 || tagOne.size() == 0) {
			getFilter();
		}
		
		recyclerAdapter = new RecyclerAdapter();
		rcv.setAdapter(recyclerAdapter);
	}
	
	/**
	 * Marks each cached tag whose id appears in the saved comma-separated filter. An empty saved
	 * filter skips its loop, leaving the flags as they were. Ids are compared as whole strings:
	 * with "3,17", tag 3 matches but tag 1 does not.
	 */
	private void initTag(){
		if(!"".equals(mApp.getTagOneFilter())){
			List<String> one = Arrays.asList(mApp.getTagOneFilter().split(","));
			for(TagResp tag:tagOne){
				if(one.contains(tag.tagId+"")){
					tag.isSelect = true;
				}else{
					tag.isSelect = false;
				}
			}
		}
		if(!"".equals(mApp.getTagZeroFilter())){
			List<String> zero = Arrays.asList(mApp.getTagZeroFilter().split(","));
			for(TagResp tag:tagZero){
				if(zero.contains(tag.tagId+"")){
					tag.isSelect = true;
				}else{
					tag.isSelect = false;
				}
			}
		}
	}

	private void getFilter(){
		initParams();
		params.put("v", "2.1.0");
		sendRequest(URLUtil.ID_GET_TAG, params, false);
	}
	
	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
		case R.id.iv_cancle:
			this.finish();
			RopUtils.showOutAnim2(this);
			break;

		case R.id.iv_title_filter:
			getData();
			// Cancel sets no result, so the caller gets RESULT_CANCELED.
			setResult(RESULT_OK);
			this.finish();
			RopUtils.showOutAnim2(this);
			break;
		// Reset restores the default sort and clears both tag grids; it relies on tagZeroAdapter
		// and tagOneAdapter having been created when their rows were bound.
		case R.id.tv_reset:
			sortSelect.isSelect = false;
			
			// Saved right away, so the default sort stays stored even if the user then cancels.
			mApp.saveActStatus(0);
			sortSelect = sort.get(0);
			sortSelect.isSelect = true;
			
			for(TagResp tag:tagZeroAdapter.getData()){
				tag.isSelect = false;
			}
			for(TagResp tag:tagOneAdapter.getData()){
				tag.isSelect = false;
			}
			recyclerAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Joins the selected ids with a trailing comma, then drops the last character: ids 4 and 9
	 * give "4,9," and then "4,9". With nothing selected the string stays empty, which initTag
	 * later treats as no filter.
	 */
	private void getData(){
		StringBuffer tagZeroFilter = new StringBuffer("");
		StringBuffer tagOneFilter = new StringBuffer("");
		for(TagResp tag:tagZeroAdapter.getData()){
			if(tag.isSelect){
				tagZeroFilter.append(tag.tagId+",");
			}
		}
		for(TagResp tag:tagOneAdapter.getData()){
			if(tag.isSelect){
				tagOneFilter.append(tag.tagId+",");
			}
		}
		
		if(tagZeroFilter.length() > 0){
			tagZeroFilter.deleteCharAt(tagZeroFilter.length()-1);
		}
		if(tagOneFilter.length() > 0){
			tagOneFilter.deleteCharAt(tagOneFilter.length()-1);
		}
		
		// Stores the sort option's tagId, which equals its index in sort (0 to 3).
		mApp.saveActStatus(sortSelect.tagId);
		mApp.saveTagZeroFilter(tagZeroFilter.toString());
		mApp.saveTagOneFilter(tagOneFilter.toString());
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button, so nothing is saved and no result is set.
		treatClickEvent(R.id.iv_cancle);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		if(isFailure(result)) return;
		
		switch (requestCode) {
		case URLUtil.ID_GET_TAG:
			TagListResp tags = (TagListResp) result;
			if(tags != null){
				// An empty list in the response keeps the cached list instead of wiping it.
				if(tags.tagZeroList.size() > 0){
					tagZero = tags.tagZeroList;
					mApp.saveTagZero(tags.tagZeroList);
				}
				if(tags.tagOneList.size() > 0){
					tagOne = tags.tagOneList;
					mApp.saveTagOne(tags.tagOneList);
				}
			}
			// The old adapters still wrap the previous lists; nulling them makes TagView.setData
			// build new ones over the new lists during the rebind.
			tagZeroAdapter = tagOneAdapter = null;
			recyclerAdapter.notifyDataSetChanged();
			break;
		}
	}

	private RecyclerAdapter recyclerAdapter;
	/**
	 * The single selected sort option; the click listener and reset clear the old one before
	 * setting the new one, so only one is marked.
	 */
	TagResp sortSelect;
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {		
		public static final int TAG = 2;
		public static final int RESET = 3;
		public static final int TITLE = 1;
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			RecyclerView.ViewHolder holder = null;
			switch (type) {
			case TITLE:
				View titleView = from.inflate(R.layout.item_title, viewGroup, false);
				holder = new TitleView(titleView);
				break;
			case TAG:
				View tagView = from.inflate(R.layout.item_gridview, viewGroup, false);
				holder = new TagView(tagView);
				break;
			case RESET:
				View resetView = from.inflate(R.layout.item_reset, viewGroup, false);
				holder = new ResetView(resetView);
				break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if( viewHolder instanceof TitleView ){
				switch (position) {
				case 0:
					((TitleView) viewHolder).setData("排序类型", 0);
					break;
					
				case 2:
					((TitleView) viewHolder).setData("项目(多选)", 1);
					break;
					
				case 4:
					((TitleView) viewHolder).setData("标签(多选)", 1);
					break;
				}
			}else if( viewHolder instanceof TagView ){
				switch (position) {
				case 1:
					((TagView) viewHolder).setData(1);
					break;
					
				case 3:
					((TagView) viewHolder).setData(2);
					break;
					
				case 5:
					((TagView) viewHolder).setData(3);
					break;
					
				}
			}
		}

		@Override
		public int getItemCount() {
			// Fixed layout: titles at 0, 2 and 4, grids at 1, 3 and 5, the reset row at 6.
			return 7;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			switch (position) {
			case 0:
			case 2:
			case 4:
				type = TITLE;
				break;
				
			case 1:
			case 3:
			case 5:
				type = TAG;
				break;
			case 6:
				type = RESET;
				break;
			}
			return type;
		}
		
		
		class ResetView extends RecyclerView.ViewHolder{
			
			@SuppressLint("NewApi")
			public ResetView(View itemView) {
				super(itemView);
				
				setOnClick(itemView, R.id.tv_reset);
			}
		}
		
		class TitleView extends RecyclerView.ViewHolder{
			private TextView tv_title;
			/**
			 * Both multi-select titles have a two-character prefix, so the span covers characters
			 * 2 to 6, the four-character parenthesised suffix, and draws it at 12sp.
			 */
			private int lengthStart = "项目".length();
			private int lengthEnd = "(多选)".length();
			
			public TitleView(View itemView) {
				super(itemView);
				
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			}
			
			@SuppressLint("NewApi")
			public void setData(String title,int type) {
				Spannable span = new SpannableString(title);
				if(type == 1){					
					span.setSpan(new AbsoluteSizeSpan(RopUtils.sp2px(TagFilterActivity.this, 12)), 
							   lengthStart,lengthStart+lengthEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv_title.setText(span);
			}
		}
		
		class TagView extends RecyclerView.ViewHolder{
			private GridView gv;
			
			public TagView(View itemView) {
				super(itemView);
				
				gv = (GridView) itemView.findViewById(R.id.gv);
			}
			
			@SuppressWarnings("unchecked")
			public void setData( int type ) {
				switch (type) {
				case 1:
					// Each option's selected flag comes from the stored sort status. Indexes match
					// ids, so a stored status of 2 makes sort.get(2) the current choice.
					if(sort.size() == 0){
						sort.add(new TagResp(0,"默认",0==mApp.getActStatus()));
						sort.add(new TagResp(1,"身边",1==mApp.getActStatus()));
						sort.add(new TagResp(2,"新鲜",2==mApp.getActStatus()));
						sort.add(new TagResp(3,"热门",3==mApp.getActStatus()));
						sortSelect = sort.get(mApp.getActStatus());
					}
					// Adapters are kept in activity fields and reused on every rebind; the click
					// listener tells the grids apart by comparing against these instances.
					if( sortAdapter == null ){
						sortAdapter = new GridAdapter(TagFilterActivity.this, sort,R.layout.item_other_location);
					}
					gv.setAdapter(sortAdapter);
					break;
				case 2:
					if( tagZeroAdapter == null ){
						tagZeroAdapter = new GridAdapter(TagFilterActivity.this, tagZero,R.layout.item_other_location);
					}
					gv.setAdapter(tagZeroAdapter);
					break;
					
				case 3:
					if( tagOneAdapter == null )
						tagOneAdapter = new GridAdapter(TagFilterActivity.this, tagOne,R.layout.item_other_location);
					gv.setAdapter(tagOneAdapter);
					break;
					
				}
				// All three grids share one listener, which works out the grid from the adapter it
				// is given.
				gv.setOnItemClickListener(itemClickListener);
			}
		}
	}
	
	private GridAdapter sortAdapter;
	private GridAdapter tagZeroAdapter;
	private GridAdapter tagOneAdapter;
	class GridAdapter extends CLSingleAdapter<TagResp>{
		public GridAdapter(Context context, List<TagResp> list, int itemId) {
			super(context, list, itemId);
		}
		
		@SuppressWarnings("unchecked")
		public ArrayList<TagResp> getData(){
			// Returns the adapter's backing list, so flags changed here act on the same objects as
			// tagZero, tagOne and sort.
			return (ArrayList<TagResp>) data;
		}

		@Override
		public void convert(CLSingleViewHolder holder, TagResp data,int position) {
			TextView tv_location = (TextView) holder.getView(R.id.tv_location);
			tv_location.setTextSize(14);
			tv_location.setText(data.name);
			// Selected items get white text on the yellow drawable; the rest get gray text on the
			// border drawable.
			if(data.isSelect){
				tv_location.setTextColor(getResources().getColor(R.color.base_white));
				tv_location.setBackgroundResource(R.drawable.color_yellow);
			}else{
				tv_location.setTextColor(getResources().getColor(R.color.title_gray));
				tv_location.setBackgroundResource(R.drawable.border);
			}
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TagResp tag = (TagResp) parent.getAdapter().getItem(position);
			// Sort is single-choice: the previous option is cleared before the clicked one is
			// marked. The two tag grids simply toggle.
			if(parent.getAdapter().equals(sortAdapter)){
				sortSelect.isSelect = false;
				sortSelect = tag;
				sortSelect.isSelect = true;
			}else if(parent.getAdapter().equals(tagZeroAdapter)){
				tag.isSelect = !tag.isSelect;
			}else if(parent.getAdapter().equals(tagOneAdapter)){
				tag.isSelect = !tag.isSelect;
			}
			// Rebinding every row reattaches each grid's adapter, which redraws the changed item
			// colors.
			recyclerAdapter.notifyDataSetChanged();
		}
	};
}
