/*
 * Shows one topic and its replies in a pull-to-refresh list, and lets the user reply, delete,
 * re-sort, pick emojis and share. getEditionTopicDetail sends a page request, and onSuccess either
 * replaces or extends the shared topics list before RecyclerAdapter rebinds it. The head topic
 * sits in front of the replies, and the adapter adds one extra row after it for the reply count
 * and sort bar. A reply sent from the input bar is first added locally under a fresh localId. The
 * ID_PUBLISH_EDITION_TOPIC response then gives that row its server topicId. The fields sort,
 * pageIndex, loadMore, selectTopic, delectTopic and idList carry state between the click handlers
 * and the network callbacks.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.activity.LoginActivity;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.busiunit.circle.entity.PublishEditionTopicResp;
import com.garremex.xiaobao.busiunit.circle.entity.Topic;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.busiunit.other.entity.Emoji;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.BaseEntity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;
import com.garremex.xiaobao.view.PullRecycleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * @Description 话题详情和评论
 * 
 */
public class TopicDetailActivity extends BaseActivity implements
		BasePopupWindow.PopTreatClick {

	/**
	 * Request code for LoginActivity; onActivityResult reloads page 1 when it returns RESULT_OK.
	 */
	private static final int LOGIN=33;
	/**
	 * Popup id passed to BasePopupWindow and matched again in onTreatClick.
	 */
	private static final int POP_SHARE=100;
	private LayoutInflater from;
	/**
	 * Read from the intent in initView and sent with every request this screen makes.
	 */
	private int editionId;
	private BasePopupWindow menuWindow;
	private PullRecycleView lv_topic;
	/**
	 * The same list object is handed to RecyclerAdapter, so changes here show up after the next
	 * updateData or notify call.
	 */
	private ArrayList<Topic> topics;
	/**
	 * Rebuilt by HeadView.setData on each bind and read by clickListener when an image preview
	 * opens.
	 */
	private ArrayList<SpaceImage> imageData;
	private ImageView iv_positive, expression,back_iv_positive;
	private boolean IsShow = false;
	private ViewPager vp;
	/**
	 * sort 0 is the earliest-first order and 1 is newest-first, as the labels in changeSort show.
	 * localMax counts up local reply ids from 1, so a non-zero localId marks a row added by
	 * addBack.
	 */
	private int pageIndex = 1, sort = 0, localMax=0;
	private TextView tv_positive,back_tv_positive,back_tv_back_num;
	private RecyclerView listview;
	private View ll_back,tv_send;
	private RecyclerAdapter adapter;
	private AlertDialog deleteDialog;
	/**
	 * delectTopic is the row the open delete dialog acts on; selectTopic is the row the next sent
	 * reply answers.
	 */
	private Topic delectTopic,selectTopic;
	private EmojiHelper emojiHelper;
	private EmojiPageAdapter emojiPageAdapter;
	private ShareDataResp shareData;
	private EditText et_topic_back;
	private LinearLayout ll_emoji,send_topic;
	private RadioGroup rg;
	private EditionTopic topic;
	/**
	 * True while changeKeyboard(true) has the input bar open; onTouchListener reads it to decide
	 * whether to swallow list touches.
	 */
	private boolean boardIsShow=false;
	/**
	 * One inflated grid page per 20 emojis, built by initPage and served by EmojiPageAdapter.
	 */
	public ArrayList<View> views;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_topic_detail);
		send_topic = (LinearLayout) findViewById(R.id.send_topic);
		et_topic_back = (EditText) findViewById(R.id.et_topic_back);
		vp = (ViewPager) findViewById(R.id.vp);
		rg = (RadioGroup) findViewById(R.id.rg);
		initBack();
		// Read before any reply row binds, because BackItemView uses it to colour the "@name"
		// prefix.
		red=getResources().getColor(R.color.red);
		vp.setOnPageChangeListener(pageChangeListener);
		ll_emoji=(LinearLayout) findViewById(R.id.ll_emoji);
		emojiHelper=EmojiHelper.getInstance();
		et_topic_back.addTextChangedListener(watcher);
		et_topic_back.setOnTouchListener(touchListener);
		et_topic_back.setOnEditorActionListener(actionListener);
		// Both extras must be present. editionId is unboxed from Integer, and topic.topicId is
		// read by the first request below.
		topic=(EditionTopic) getIntentData("topic");
		editionId=(Integer) getIntentData("editionId");
		from = LayoutInflater.from(this);
		lv_topic = (PullRecycleView) findViewById(R.id.lv_topic);
		listview=lv_topic.getRefreshableView();
		topics = new ArrayList<Topic>();
		// The adapter is built only once and keeps the topics reference; later loads refill that
		// list and do not replace it.
		if (adapter==null) {
			adapter = new RecyclerAdapter(topics);
		}
		listview.setAdapter(adapter);
		listview.setOnTouchListener(onTouchListener);
		listview.setOnScrollListener(scrollListener);
		// The first page is requested with pageIndex 1 and sort 0.
		getEditionTopicDetail(pageIndex);
		lv_topic.setOnRefreshListener(refreshListener);
	}
	
	/**
	 * ll_back is a floating copy of the reply-count and sort bar, and scrollListener shows it once
	 * the list scrolls past the header. Its sort views have the same ids as the in-list bar, so
	 * both route to changeSort through treatClickEvent.
	 */
	private void initBack(){
		ll_back = findViewById(R.id.ll_back);
		back_tv_back_num = (TextView) setOnClick(ll_back, R.id.tv_back_num);
		back_iv_positive = (ImageView) setOnClick(ll_back,R.id.iv_positive);
		back_tv_positive = (TextView) setOnClick(ll_back,R.id.tv_positive);
	}
	
	/**
	 * Stops the pull-to-refresh spinner after any response or after an offline pull.
	 */
	private void resetListView() {
		if (lv_topic != null) {
			lv_topic.onRefreshComplete();
		}
	}
	
	/**
	 * Needs a non-empty topics list, since it sends the head row's topicId. onSuccess calls it
	 * only after filling that list.
	 */
	private void getEditionTopicShare() {
		initParams();
		params.put("editionId",editionId);
		params.put("topicId",topics.get(0).topicId);
		params.put("v", "2.0.0");
		sendRequest(URLUtil.ID_GET_TOPIC_SHARE, params, false);
	}
	
	/**
	 * Returns the index up to 4 characters before the cursor, clamped at 0. For example, cursor 2
	 * gives 0 and cursor 10 gives 6.
	 */
	private int getSelectNear() {
		int center = et_topic_back.getSelectionStart();
		int start = center - 4;
		if (start < 0) {
			start = 0;
		}
		return start;
	}
	
	/**
	 * Returns the text from 4 before to 4 after the cursor, clamped to the text bounds. For
	 * example, with length 6 and the cursor at 5 it returns substring(1, 6). afterTextChanged
	 * passes it, with the start index above, to emojiHelper.checkContent.
	 */
	private String getSelectNear(Editable s) {
		int center = et_topic_back.getSelectionStart();
		int start = center - 4;
		int end = center + 4;
		if (start < 0) {
			start = 0;
		}
		if (end > s.length()) {
			end = s.length();
		}
		return s.toString().substring(start, end);
	}
	
	@Override
	protected void initListener() {
		setOnClick(R.id.iv_back);
		setOnClick(R.id.iv_share);
		// tv_send is kept so the text watcher can enable it only when the input is non-empty.
		tv_send=setOnClick(R.id.tv_send);
		expression=(ImageView) setOnClick(R.id.iv_expression);
	}

	Handler handler=new Handler();
	
	/**
	 * Posted with a 300 ms delay by onTouchListener to close the input bar after a tap on the
	 * list.
	 */
	Runnable hide=new Runnable() {
		@Override
		public void run() {
			changeKeyboard(false);
		}
	};
	
	/**
	 * The pageIndex argument shadows the field, which changes only in onSuccess. For example, a
	 * pull-up with the field at 2 requests page 3, and the field becomes 3 only if that page comes
	 * back non-empty.
	 */
	private void getEditionTopicDetail(int pageIndex) {
		initParams();
		params.put("editionId",editionId);
		params.put("topicId",topic.topicId);
		params.put("customerId",mApp.getCustomerID());
		params.put("pageSize", "20");
		params.put("pageNumber", pageIndex);
		params.put("sortBy", sort);
		params.put("v", "2.0.0");
		sendRequest(URLUtil.ID_GET_EDITION_TOPIC_DETAIL, params, false);
	}
	
	@Override
	public void onBackPressed() {
		// Sends the back key through the iv_back case, so the keyboard closes and the exit
		// animation plays.
		treatClickEvent(R.id.iv_back);
	}
	
	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);
		switch (viewId) {
		case R.id.iv_back:
			changeKeyboard(false);
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.iv_expression:
			// The first time the panel opens, it builds the emoji pages and the pager adapter;
			// later opens reuse them.
			if(!IsShow){
				IsShow=true;
				if (emojiPageAdapter==null) {
					initPage();
					emojiPageAdapter=new EmojiPageAdapter();
					vp.setAdapter(emojiPageAdapter);
				}
				vp.setCurrentItem(0);
				ll_emoji.setVisibility(View.VISIBLE);
				hideKeyboard(et_topic_back);
				expression.setImageResource(R.drawable.btn_keyboard);
			}else{
				IsShow=false;
				ll_emoji.setVisibility(View.GONE);
				expression.setImageResource(R.drawable.btn_expression);
				showKeyboard(et_topic_back);
			}
			break;
		case R.id.iv_share:
			onEvent(StatisticKey.TOPICDETAIL_SHARE);
			// A new popup is built on each share tap; onTreatClick receives its button clicks
			// through POP_SHARE.
			menuWindow = new BasePopupWindow(this, POP_SHARE,
					R.array.pop_content_share, R.array.pop_drawable_share,
					this, true);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_title),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_send:
			// addBack reads the current text field, so it has to run before changeKeyboard(false)
			// clears it.
			Topic topic = addBack();
			// Index 0 always holds the topic itself. With sort 1 (newest first) the new reply goes
			// straight after it at index 1; with sort 0 (earliest first) it is appended at the end.
			if (sort == 1) {
				topics.add(1, topic);
			} else {
				topics.add(topic);
			}
			Topic topic1;
			// Raises the head row's replyNum in place and shows the new count on the floating bar;
			// the in-list bar picks it up on the rebind.
			back_tv_back_num.setText(++(topic1=topics.get(0)).replyNum+"条回复");
			adapter.updateData(topics);
			// backPeople reads the text field, so it must run before changeKeyboard(false), which
			// clears that text. The localId lets the ID_PUBLISH_EDITION_TOPIC response find this
			// row and give it its server topicId.
			backPeople(topic.localId);
			changeKeyboard(false);
			break;
		case R.id.tv_cancle:
			deleteDialog.dismiss();
			break;
		case R.id.tv_submit:
			// A topicId of 0 marks a reply whose ID_PUBLISH_EDITION_TOPIC response has not yet
			// arrived. It exists only locally, so no delete request is sent.
			if(delectTopic.topicId!=0){
				deleteTopic();
			}
			// The head topic is never removed from the list here. Deleting it closes the screen
			// only once the ID_DELETE_TOPIC response reports flag 0.
			if(!delectTopic.equals(topics.get(0))){
				topics.remove(delectTopic);
				adapter.updateData(topics);
				Topic topic2;
				// Lowers the head row's count to match the removed reply.
				back_tv_back_num.setText(--(topic2=topics.get(0)).replyNum+"条回复");
			}
			deleteDialog.dismiss();
			break;
		case R.id.iv_topic_delete:
			showDelete("是否删除话题？");
			onEvent(StatisticKey.TOPICDETAIL_POSTDEL);
			// Set after the dialog is shown; the dialog cannot be tapped before this line runs, so
			// tv_submit sees the head row.
			delectTopic=topics.get(0);
			break;
		case R.id.tv_topic_back:
			// An empty session id means no one is logged in, so the login screen opens instead of
			// the input bar.
			if("".equals(mApp.getSessionId())){
				hideKeyboard(et_topic_back);
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, LOGIN);
				return;
			}
			onEvent(StatisticKey.TOPICDETAIL_POSTREPLY);
			// A reply started from the header answers the head topic, so addBack leaves the
			// reply-to fields unset.
			selectTopic=topics.get(0);
			et_topic_back.getText().clear();
			et_topic_back.setHint("回复最多140字...");
			changeKeyboard(true);
			break;
		case R.id.iv_positive:
			changeSort();
			break;
		case R.id.tv_positive:
			changeSort();
			break;
		}
	}
	
	/**
	 * Builds the local reply row from the current text and the logged-in user. Only replies aimed
	 * at another reply record the reply-to id and name, which BackItemView turns into the
	 * "回复@name：" prefix. localId is pre-incremented, so the first reply gets 1 and the second gets
	 * 2.
	 */
	private Topic addBack() {
		Topic topic = new Topic();
		topic.avatarUrl = mApp.getCustomerAvatarUrl();
		topic.content = et_topic_back.getText().toString();
		topic.createDate = DateUtil.getCurrentTime();
		topic.customerName = mApp.getCustomerName();
		if (!topics.get(0).equals(selectTopic)) {
			topic.replyCustomerId=selectTopic.customerId;
			topic.replyCustomerName = selectTopic.customerName;
		} 
		topic.customerType = mApp.getCustomerType();
		topic.customerId = (int) mApp.getCustomerID();
		topic.localId=++localMax;
		return topic;
	}
	
	/**
	 * The submit and cancel views route through setOnClick to the tv_submit and tv_cancle cases.
	 * Each call replaces deleteDialog with a new dialog.
	 */
	private void showDelete(String title){
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_delete_photo, null);
		TextView tv = ((TextView) view.findViewById(R.id.title));
		tv.setText(title);
		setOnClick(view, R.id.tv_submit);
		setOnClick(view, R.id.tv_cancle);
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.show();
		// The layout is set after show(), because AlertDialog builds its own content when first
		// shown and would replace a view set earlier.
		deleteDialog.setContentView(view);
	}

	/**
	 * The answer arrives in onSuccess under ID_DELETE_TOPIC, where only a deleted head row closes
	 * the screen.
	 */
	private void deleteTopic() {
		initParams();
		params.put("v", "2.0.0");
		params.put("editionId",editionId);
		params.put("customerId",mApp.getCustomerID());
		params.put("sessionId",mApp.getSessionId());
		params.put("topicId",delectTopic.topicId);
		sendRequest(URLUtil.ID_DELETE_TOPIC, params, false);
	}

	private void initPage() {
		ArrayList<Emoji> emojis = emojiHelper.getEmojis();
		views = new ArrayList<View>();
		// Page count is the ceiling of size over 20. For example, 45 emojis give 45/20 = 2, and
		// the remainder of 5 adds a third page; 0 emojis give no pages.
		int pageSize = emojis.size() / 20;
		if (emojis.size() % 20 > 0) {
			++pageSize;
		}
		for (int i = 0; i < pageSize; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_page_emoji, null);
			GridView gv = (GridView) view.findViewById(R.id.gv);
			gv.setAdapter(new EmojiAdapter(this, getPageEmoji(emojis, i),
					R.layout.item_grid_emoji));
			gv.setOnItemClickListener(emojiItemClick);
			views.add(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN:
			if(resultCode==RESULT_OK){
				// Reloads the first page so the list is rebuilt for the now logged-in user.
				getEditionTopicDetail(1);
			}
			break;
		}
	}

	/**
	 * Takes up to 20 emojis starting at page*20 and always adds the delete key at the end. For
	 * example, page 2 of 45 holds items 40 to 44 plus the delete key, which makes 6 cells.
	 */
	private ArrayList<Emoji> getPageEmoji(ArrayList<Emoji> emojis, int page) {
		ArrayList<Emoji> list = new ArrayList<Emoji>();
		for (int i = page * 20; i < emojis.size(); i++) {
			list.add(emojis.get(i));
			if (list.size() == 20) {
				break;
			}
		}
		list.add(new Emoji("删除",
				R.drawable.topics_detail_expression_delete));
		return list;
	}
	
	/**
	 * Sends the text still in the field, the target's topicId from selectTopic, and the localId
	 * that the response echoes back so the matching row can be found.
	 */
	private void backPeople(int localId){
		initParams();
		params.put("content",et_topic_back.getText().toString());
		params.put("v","2.0.0");
		params.put("editionId",editionId);
		params.put("localId", localId);
		params.put("customerId",mApp.getCustomerID());
		params.put("sessionId",mApp.getSessionId());
		params.put("topicId", selectTopic.topicId);
		sendRequest(URLUtil.ID_PUBLISH_EDITION_TOPIC,params, false);
	}
	
	RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();  
			// Position 0 is the header, so the floating bar appears as soon as the header has
			// scrolled fully out of view. The cast above requires the list to use a
			// LinearLayoutManager.
			if (layoutManager.findFirstVisibleItemPosition() >= 1 ) {
				ll_back.setVisibility(View.VISIBLE);
			}else{
				ll_back.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Both directions check the network first and only stop the spinner when offline. loadMore
	 * tells onSuccess whether a response extends the list or replaces it.
	 */
	PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = false;
				onEvent(StatisticKey.TOPICDETAIL_PULLDOWN);
				getEditionTopicDetail(1);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = true;
				onEvent(StatisticKey.TOPICDETAIL_PULLUP);
				getEditionTopicDetail(pageIndex + 1);
			}
		}
	};
	
	View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the input bar is open the touch is consumed, so the list does not scroll, and
			// the bar closes 300 ms later.
			boolean flag=false;
			if(boardIsShow){
				handler.postDelayed(hide, 300);
				flag=true;
			}
			return flag;
		}
	}; 
	
	ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Only pages 0 to 2 have radio indicators; later pages leave the selection unchanged.
			switch(position){
			case 0:
				rg.check(R.id.r1);
				break;
			case 1:
				rg.check(R.id.r2);
				break;
			case 2:
				rg.check(R.id.r3);
				break;
			}
		}
	};
	
	View.OnTouchListener touchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Tapping the text field closes the emoji panel. It returns false so the EditText
			// still takes focus and places the cursor.
			if(IsShow){
				IsShow=false;
				expression.setImageResource(R.drawable.btn_expression);
				ll_emoji.setVisibility(View.GONE);
			}
			return false;
		}
	};
	
	/**
	 * Switches between the two orders, updates both the in-list and floating controls, and reloads
	 * from page 1. iv_positive and tv_positive are assigned by the BackView constructor.
	 */
	private void changeSort() {
		onEvent(StatisticKey.TOPICDETAIL_COMMENTORDER);
		if (sort == 0) {
			sort = 1;
			iv_positive.setImageResource(R.drawable.btn_topics_reverse);
			tv_positive.setText("最近");
			back_iv_positive.setImageResource(R.drawable.btn_topics_reverse);
			back_tv_positive.setText("最近");
		} else {
			sort = 0;
			iv_positive.setImageResource(R.drawable.btn_topics_positive_sequence);
			tv_positive.setText("最早");
			back_iv_positive.setImageResource(R.drawable.btn_topics_positive_sequence);
			back_tv_positive.setText("最早");
		}
		getEditionTopicDetail(1);
	}
	
	/**
	 * true opens the input bar and soft keyboard. false hides the bar, emoji panel and keyboard,
	 * and clears the draft and hint, so any caller that needs the text must read it first.
	 */
	private void changeKeyboard(boolean change){
		boardIsShow=change;
		if(change){
			send_topic.setVisibility(View.VISIBLE);
			showKeyboard(et_topic_back);
		}else{
			send_topic.setVisibility(View.GONE);
			ll_emoji.setVisibility(View.GONE);
			hideKeyboard(et_topic_back);
			et_topic_back.getText().clear();
			et_topic_back.setHint("回复最多140字...");
		}
	}
	
	TextView.OnEditorActionListener actionListener=new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result=true;
            // IME_NULL closes the input bar and consumes the event. For other actions, the event
            // is consumed only if it is an Enter key event.
            if (actionId == EditorInfo.IME_NULL) {
            	//点击回车键操作
                changeKeyboard(false);
            } else {
            	//点击禁用键盘上的回车键操作
                result=event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }  
			return result;
		}
	};
	
	TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The field grows to wrap its content once it has more than one line, and returns to a
			// fixed 34 dp on a single line.
			ViewGroup.LayoutParams layoutParams = et_topic_back.getLayoutParams();
			if(et_topic_back.getLineCount()>1){
				layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			}else{
				layoutParams.height=CLDevice.getScreen().convertDipToPx(34);
			}
			et_topic_back.setLayoutParams(layoutParams);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Lets EmojiHelper process the text around the cursor, using the window from the two
			// getSelectNear overloads.
			emojiHelper.checkContent(TopicDetailActivity.this, s, getSelectNear(),
					getSelectNear(s));
			if ("".equals(s.toString())) {
				tv_send.setEnabled(false);
			} else {
				tv_send.setEnabled(true);
			}
			// Length is measured by EmojiHelper and not by String.length. Past 140, the text is
			// cut at cutLength, re-rendered and the cursor moved to the cut point; setText makes
			// this watcher run again on the shorter text.
			if (emojiHelper.getLength(s.toString()) > 140) {
				int cutLength = emojiHelper.cutLength(s.toString());
				String content = s.toString().substring(0, cutLength);
				et_topic_back.setText(emojiHelper.checkContent(
						TopicDetailActivity.this, content));
				et_topic_back.setSelection(cutLength);
			}
		}
	};
	
	AdapterView.OnItemClickListener emojiItemClick=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Emoji item=(Emoji) parent.getAdapter().getItem(position);
			int selectionStart=et_topic_back.getSelectionStart();
			Editable text = et_topic_back.getText();
			// The last cell of each page is the delete key added by getPageEmoji; any other cell
			// inserts the emoji name at the cursor, and the text watcher then processes it.
			if("删除".equals(item.getName())){
				emojiHelper.delete(et_topic_back);
			}else{
				text.insert(selectionStart, item.getName());
			}
		}
	};

	@Override
	public void onFailure(Throwable throwable, int requestId) {
		super.onFailure(throwable, requestId);
		// Clearing loadMore keeps a failed pull-up from making the next successful page be
		// appended.
		if (requestId == URLUtil.ID_GET_EDITION_TOPIC_DETAIL) {
			loadMore = false;
		}
		resetListView();
	}

	/**
	 * Holds the topicIds currently listed so overlapping pages do not add the same row twice.
	 */
	private ArrayList<Integer> idList=new ArrayList<Integer>();
	@Override
	public void onSuccess(Object response, int requestId) {
		super.onSuccess(response, requestId);
		// A response that isFailure rejects goes through the failure path with a null throwable.
		if (isFailure(response)) {
			onFailure(null, requestId);
		} else {
			switch (requestId) {
			case URLUtil.ID_GET_EDITION_TOPIC_DETAIL:
				resetListView();
				ArrayList<Topic> topics = (ArrayList<Topic>) response;
				// An empty first page means the topic no longer exists, so the screen closes.
				if (!loadMore && topics.size() == 0) {
					showToast("话题不存在");
					finish();
					RopUtils.showOutAnim(this);
				} else {
					if (!topics.isEmpty()) {
						if (loadMore) {
							// pageIndex advances only when a requested page actually returns rows.
							++pageIndex;
							loadMore = false;
							Iterator<Topic> iterator = this.topics.iterator();
							while (iterator.hasNext()) {
								Topic topic = iterator.next();
								// Locally added replies are dropped before appending, so their
								// server copies can come back in server order from later pages.
								if(topic.localId!=0){
									// The Integer cast selects remove(Object), which removes by
									// value; without it the int would be taken as a list index.
									idList.remove((Integer)topic.topicId);
									iterator.remove();
								}
							}
						} else {
							pageIndex = 1;
							this.topics.clear();
							idList.clear();
						}
						for (Topic topic : topics) {
							if(!idList.contains(topic.topicId)){
								this.topics.add(topic);
								idList.add(topic.topicId);
							}
						}
						// Share data is requested once, after the first load that has rows.
						if (shareData==null) {
							getEditionTopicShare();
						}
						back_tv_back_num.setText(this.topics.get(0).replyNum + "条回复");
						adapter.updateData(this.topics);
					} else {
						loadMore = false;
						showToast("没有更多内容");
					}
				}
				break;
			case URLUtil.ID_PUBLISH_EDITION_TOPIC:
				PublishEditionTopicResp send = (PublishEditionTopicResp) response;
				// flag 0 gives the matching local row its server topicId; any other flag shows the
				// server message, and the row keeps topicId 0.
				if(send.flag==0){
					for (Topic topic : this.topics) {
						if(topic.localId==send.localId){
							topic.topicId=send.topicId;
							break;
						}
					}
					adapter.updateData(this.topics);
				}else{
					showToast(send.msg);
				}
				break;
			case URLUtil.ID_DELETE_TOPIC:
				BaseEntity delete = (BaseEntity)response;
				switch (delete.flag) {
				case 0:
					// Replies were already removed from the list in the tv_submit case, so a
					// success only needs to act for the head row.
					if(delectTopic.equals(this.topics.get(0))){
						changeKeyboard(false);
						finish();
						RopUtils.showOutAnim(this);
					}
					break;
				case 1:
					showToast("话题或回复不存在。");
					break;
				case 2:
					showToast("删除话题或回复失败。");
					break;
				}
				break;
			case URLUtil.ID_GET_TOPIC_SHARE:
				shareData=(ShareDataResp) response;
				break;
			}
		}
	}

	/**
	 * Does nothing, and leaves the menu open, until share data has loaded. The platform suffix is
	 * appended to shareData.url, and the head row's topicId is passed as text.
	 */
	private void share(String url, SHARE_MEDIA platform) {
		if (shareData != null) {
			menuWindow.dismiss();
			showShare(new StringBuilder().append(topics.get(0).topicId)
					.toString(), shareData.title, shareData.titleUrl,
					shareData.text, shareData.url + url, shareData.imagePath, 0,
					platform);
		}
	}

	@Override
	public void onTreatClick(int popId, int clickId) {
		// Each of the four share buttons passes its own URL suffix and platform; cancel only
		// closes the menu.
		switch (popId) {
		case POP_SHARE:
			switch (clickId) {
			case R.id.btn_first:
				share("weixincircle", SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.btn_second:
				share("weixin", SHARE_MEDIA.WEIXIN);
				break;
			case R.id.btn_third:
				share("qq", SHARE_MEDIA.QQ);
				break;
			case R.id.btn_fourth:
				share("weibo", SHARE_MEDIA.SINA);
				break;
			case R.id.btn_cancel:
				menuWindow.dismiss();
				break;
			}
			break;
		}
	}

	/**
	 * Opens the image preview at the tapped position over the images of the last bound header.
	 */
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onEvent(StatisticKey.TOPICDETAIL_IMGPREVIEW);
			Intent intent = new Intent();
			intent.setClass(TopicDetailActivity.this, BigImageActivity.class);
			intent.putExtra("imagelist", imageData);
			intent.putExtra("imageSelectPosition", position);
			intent.putExtra("imagePreviewType", 3);
			intent.putExtra("maxSelect", 9);
			intent.putExtra("imageSelectCount", imageData.size());
			startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
			RopUtils.showInAnim(TopicDetailActivity.this);
		}
	};

	/**
	 * True from a pull-up request until its response or failure is handled.
	 */
	protected boolean loadMore = false;

	protected static final int TO_BIG_IMAGE_PREVIEW = 5566;

	/**
	 * getCount is views.size(), so each position is already in range and the modulo leaves it
	 * unchanged.
	 */
	class EmojiPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so identity
			// comparison is enough here.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position % getCount()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position % getCount());
			container.addView(view, 0);
			return view;
		}
	}

	/**
	 * Set in initView before the list binds; used for the reply-to span colour.
	 */
	public int red;

	/**
	 * Each grid cell shows only the emoji image resource; the name is used when the cell is
	 * tapped.
	 */
	class EmojiAdapter extends CLSingleAdapter<Emoji> {

		public EmojiAdapter(Context context, List<Emoji> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, Emoji data, int position) {
			holder.setImageResource(R.id.iv, data.getResources());
		}

	}

	/**
	 * Maps the topics list onto rows. Row 0 is the head, row 1 is the count and sort bar (or a
	 * blank row when there are no replies), and row n ≥ 2 shows topics[n-1]. For example, a head
	 * with 2 replies gives 4 rows: head, bar, topics[1] and topics[2].
	 */
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public final static int HEAD = 1;
		public final static int BACK = 2;
		public final static int EMPTY = 3;
		public final static int BACKITEM = 4;
		private View headView, backView, emptyView;
		ArrayList<Topic> topics;
		/**
		 * Avatar sizes in pixels: 38 dp in the header and 28 dp in reply rows.
		 */
		private int height1 = CLDevice.getScreen().convertDipToPx(38);
		private int height2 = CLDevice.getScreen().convertDipToPx(28);

		public View getBackView() {
			return backView;
		}

		public RecyclerAdapter(ArrayList<Topic> topics) {
			this.topics = topics;
		}

		/**
		 * Takes the new list and rebinds every row.
		 */
		public void updateData(ArrayList<Topic> topics) {
			this.topics = topics;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// The +1 is the count and sort row inserted at position 1.
			return topics.size() + 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {
			// Each bind is guarded by a size check, so an empty list shows the head and row 1
			// without data.
			if (viewHolder instanceof HeadView) {
				if (topics.size() > 0) {
					((HeadView) viewHolder).setData(topics.get(0));
				}
			} else if (viewHolder instanceof BackView) {
				if (topics.size() > 0) {
					((BackView) viewHolder).setData(topics.get(0).replyNum);
				}
			} else if (viewHolder instanceof BackItemView) {
				if (topics.size() > 1) {
					((BackItemView) viewHolder).setData(topics.get(position - 1));
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
				int type) {
			// getItemViewType only returns the four types below, so the switch always sets a
			// holder.
			RecyclerView.ViewHolder holder = null;
			View view = null;
			switch (type) {
			case HEAD:

				headView = from.inflate(R.layout.header_topic_detail, viewGroup, false);
				holder = new HeadView(headView);
				break;
			case BACK:
				backView = from.inflate(R.layout.item_back_topic_detail, viewGroup, false);
				holder = new BackView(backView);
				break;
			case EMPTY:
				emptyView = from.inflate(R.layout.item_empty_topic_detail, viewGroup, false);
				holder = new EmptyView(emptyView);
				break;
			case BACKITEM:
				view = from.inflate(R.layout.item_topic,viewGroup, false);
				holder = new BackItemView(view);
				break;
			}
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (position == 0) {
				type = HEAD;
			} else if (position == 1) {
				// More than 2 rows means at least one reply exists, so the count bar replaces the
				// blank row.
				type = getItemCount() > 2 ? BACK : EMPTY;
			} else {
				type = BACKITEM;
			}
			return type;
		}

		/**
		 * 帖子回复
		 */
		class BackItemView extends RecyclerView.ViewHolder {
			SimpleDraweeView iv_simple;
			TextView tv_user_name, tv_topic_date, tv_topic_content;
			ImageView iv_topic_delete;

			public BackItemView(View itemView) {
				super(itemView);
				iv_simple = (SimpleDraweeView) itemView.findViewById(R.id.iv_simple);
				tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
				tv_topic_date = (TextView) itemView.findViewById(R.id.tv_topic_date);
				tv_topic_content = (TextView) itemView.findViewById(R.id.tv_topic_content);
				iv_topic_delete = (ImageView) itemView.findViewById(R.id.iv_topic_delete);
			}

			public void setData(final Topic topic) {
				CLImageLoader.loadLocalBigImage(iv_simple, topic.avatarUrl, height2, height2);
				tv_user_name.setText(topic.customerName);
				if (topic.customerType == 1) {
					Drawable right = getResources().getDrawable(R.drawable.vip);
					tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null,null, right, null);
				} else {
					tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
				}
				// Emoji rendering runs first, and the reply-to prefix is then inserted in front of
				// the result.
				SpannableStringBuilder sb=emojiHelper.checkContent(
						TopicDetailActivity.this, topic.content);
				if(topic.replyCustomerId!=null){
					sb.insert(0, "回复@"+topic.replyCustomerName+"：");
					ForegroundColorSpan span=new ForegroundColorSpan(red);
					// Colours the "@name" part. With the name "ab", the prefix "回复@ab：" gets a
					// span from index 2 up to 3+2 = 5, which covers "@ab".
					sb.setSpan(span,"回复".length(), ("回复@").length()+topic.replyCustomerName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				tv_topic_content.setText(sb);
				if (topic.createDate != null&& !"".equals(topic.createDate)) {
					tv_topic_date.setText(DateUtil.getDistanceNow(topic.createDate));
				} else {
					tv_topic_date.setText("");
				}
				// Holders are recycled, so each branch resets the listener and visibility the
				// other branch sets. Only the logged-in author of a reply sees the delete icon;
				// other rows turn a content tap into a reply or a login prompt.
				if (topic.customerId == mApp.getCustomerID()&& !"".equals(mApp.getSessionId())) {
					tv_topic_content.setOnClickListener(null);
					iv_topic_delete.setVisibility(View.VISIBLE);
					iv_topic_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDelete("是否删除回复？");
							delectTopic=topic;
							onEvent(StatisticKey.TOPICDETAIL_COMMENTDEL);
						}
					});
				} else {
					tv_topic_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if("".equals(mApp.getSessionId())){
								hideKeyboard(et_topic_back);
								Intent intent=new Intent();
								intent.setClass(TopicDetailActivity.this, LoginActivity.class);
								startActivityForResult(intent, LOGIN);
							}else{
								onEvent(StatisticKey.TOPICDETAIL_COMMENTREPLY);
								changeKeyboard(true);
								// This reply becomes the target, so addBack will record its author
								// as the reply-to user.
								selectTopic=topic;
								et_topic_back.getText().clear();
								et_topic_back.setHint("@"+topic.customerName+" ");
							}
						}
					});
					iv_topic_delete.setOnClickListener(null);
					iv_topic_delete.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * 话题头部
		 */
		class HeadView extends RecyclerView.ViewHolder {
			SimpleDraweeView iv_simple;
			TextView tv_user_name, tv_topic_date, tv_topic_content;
			GridView gv_topic_img;

			public HeadView(View itemView) {
				super(itemView);
				iv_simple = (SimpleDraweeView) itemView.findViewById(R.id.iv_simple);
				tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
				tv_topic_date = (TextView) itemView.findViewById(R.id.tv_topic_date);
				tv_topic_content = (TextView) itemView.findViewById(R.id.tv_topic_content);
				gv_topic_img = (GridView) itemView.findViewById(R.id.gv_topic_img);
				View iv_topic_delete = setOnClick(itemView,R.id.iv_topic_delete);
				// The delete icon is decided once, from the intent's topic and not from the bound
				// row, when the header holder is created.
				if (topic.customerId == mApp.getCustomerID() && !"".equals(mApp.getSessionId()) ) {
					iv_topic_delete.setVisibility(View.VISIBLE);
				} else {
					iv_topic_delete.setVisibility(View.GONE);
				}
				setOnClick(itemView,R.id.tv_topic_back);
			}

			public void setData(Topic topic) {
				CLImageLoader.loadLocalBigImage(iv_simple, topic.avatarUrl,height1, height1);
				tv_user_name.setText(topic.customerName);
				if (topic.customerType == 1) {
					Drawable right = getResources().getDrawable(R.drawable.vip);
					tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null,null, right, null);
				} else {
					tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
				}
				tv_topic_content.setText(emojiHelper.checkContent(
						TopicDetailActivity.this, topic.content));
				tv_topic_date.setText(DateUtil.getDistanceNow(topic.createDate));
				// imageUrls is a comma-separated list. Each bind builds a new imageData list and
				// grid adapter from it.
				if (topic.imageUrls != null && !"".equals(topic.imageUrls)) {
					String[] split = topic.imageUrls.split(",");
					imageData=new ArrayList<SpaceImage>();
					for (String string : split) {
						SpaceImage spaceImage=new SpaceImage();
						spaceImage.photoUrl=string;
						imageData.add(spaceImage);
					}
					GridAdapter adapter=new GridAdapter(TopicDetailActivity.this, imageData, R.layout.item_grid_img);
					gv_topic_img.setAdapter(adapter);
					gv_topic_img.setOnItemClickListener(clickListener);
				}
			}
		}

		/**
		 * 留白
		 */
		class EmptyView extends RecyclerView.ViewHolder {

			/**
			 * The blank row used at position 1 when the topic has no replies.
			 */
			public EmptyView(View itemView) {
				super(itemView);
			}
		}

		/**
		 * 回复数及排序
		 */
		class BackView extends RecyclerView.ViewHolder {

			TextView tv_back_num;

			/**
			 * Stores its sort views in the activity's iv_positive and tv_positive fields so
			 * changeSort can update their icon and label. Their clicks route to changeSort through
			 * treatClickEvent.
			 */
			public BackView(View itemView) {
				super(itemView);
				tv_back_num = (TextView) itemView.findViewById(R.id.tv_back_num);
				iv_positive = (ImageView) setOnClick(itemView,R.id.iv_positive);
				tv_positive =(TextView) setOnClick(itemView,R.id.tv_positive);
			}

			public void setData(int topicNum) {
				tv_back_num.setText(topicNum+"条回复");
			}
		}
	}

	class GridAdapter extends CLSingleAdapter<SpaceImage> {

		public GridAdapter(Context context, List<SpaceImage> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, SpaceImage data,int position) {
			SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			// Three square cells across the screen after removing two 17 dp and two 12 dp gaps.
			// For example, 1080 px at 3 px per dp gives (1080 - 102 - 72) / 3 = 302 px.
			int dp = (CLDevice.getScreen().getScreenWidth()
					- 2
					* CLDevice.getScreen().convertDipToPx(17)
					- 2 * CLDevice.getScreen().convertDipToPx(12)) / 3;
			layoutParams.height = dp;
			layoutParams.width = dp;
			iv.setLayoutParams(layoutParams);
			CLImageLoader.loadLocalBigImage(iv, data.photoUrl, dp, dp);

		}

	}

}
