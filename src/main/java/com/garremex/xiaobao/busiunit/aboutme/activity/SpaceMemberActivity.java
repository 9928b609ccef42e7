/*
 * Shows the members of one space in a grid, with the space's manager pulled out into a header
 * above it. initView reads the space id from the launching intent, gives the grid an empty adapter
 * and sends one member request. onSuccess takes the returned list, removes the first member whose
 * customerType is 1 and shows that member's name and avatar in the header, then hands the rest to
 * the adapter. When no member has that type, the header name and avatar are hidden and every
 * member stays in the grid.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceMemberResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**空间的成员列表
 */
public class SpaceMemberActivity extends BaseActivity {

    private GridView mGrid;
    private TextView mManager;
    private ListAdapter mAdapter;
    private SimpleDraweeView mSimpleIv;
    /**
     * Holds the last response list; after onSuccess the manager has been removed from it, so it
     * matches what the grid shows.
     */
    private ArrayList<SpaceMemberResp> mSpaceMemberResps;
    /**
     * Set once in initView from the "spaceId" extra, and 0 when the extra is missing.
     */
    private int mSpaceId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so any view lookup reached from the
        // base class's onCreate finds these views.
        setContentView(R.layout.activity_space_member);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
        case R.id.btn_back:
            finish();
            RopUtils.showOutAnim(this);
            break;
        }
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        super.onSuccess(obj, requestCode);
        if (!isFailure(obj)) {
            switch (requestCode) {
                case URLUtil.ID_GET_TEAM_SPACE_MEMBERS:
                    // The response for request ID_GET_TEAM_SPACE_MEMBERS is taken to be an ArrayList of
                    // SpaceMemberResp; any other type fails at this cast.
                    mSpaceMemberResps = (ArrayList<SpaceMemberResp>) obj;
                    // getManagerPosition runs again on the next line against the same unchanged
                    // list, so both calls give the same index. Example: customerType values [0, 1,
                    // 1] give index 1, so the second member becomes the header and the grid shows
                    // the first and third.
                    if (getManagerPosition()!=-1) {
                        SpaceMemberResp firstResp = mSpaceMemberResps.remove(getManagerPosition());
                        // Html.fromHtml parses the whole string, so the name itself is read as
                        // HTML, followed by the grey manager label.
                        mManager.setText(Html.fromHtml(firstResp.customerName+"<font color=\"#666666\">/管理员</font>"));
                        CLImageLoader.loadUrl(mSimpleIv, firstResp.avatarUrl);
                        mSimpleIv.setVisibility(View.VISIBLE);
                        mManager.setVisibility(View.VISIBLE);
                    }else {
                        mSimpleIv.setVisibility(View.GONE);
                        mManager.setVisibility(View.GONE);
                    }
                    // The adapter gets the list with the manager already taken out.
                    mAdapter.updateData(mSpaceMemberResps);
                    break;
                default :
                    break;
            }
        }
    }
    
    /**
     * 返回管理员（customerType 为 1）在列表中的位置，没有则返回 -1
     */
    private int getManagerPosition(){
        int position = -1;
        // Stops at the first match, so a second member with customerType 1 stays in the grid; an
        // empty list returns -1.
        for (int i = 0; i < mSpaceMemberResps.size(); i++) {
            if (mSpaceMemberResps.get(i).customerType==1) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onFailure(Throwable error, int requestCode) {
        super.onFailure(error, requestCode);
    }

    @Override
    public String getWirter() {
        return "caifang";
    }

    @Override
    protected void initView() {
        mSpaceId = getIntent().getIntExtra("spaceId", 0);
        mSimpleIv  = (SimpleDraweeView) findViewById(R.id.iv_simple);
        mManager = (TextView) findViewById(R.id.manager);
        mGrid = (GridView) findViewById(R.id.grid_member);
        // Starts on an empty list so the grid is attached before any response arrives.
        mAdapter = new ListAdapter(this, new ArrayList<SpaceMemberResp>(), R.layout.item_grid_member);
        mGrid.setAdapter(mAdapter);
        mGrid.setFocusable(false);
        // This is the only place the request is sent, so the members load once per initView.
        getTeamSpaceMembers();
    }

    @Override
    public void initData() {
    }
    
    /**
     * 获取空间的成员列表
     */
    private void getTeamSpaceMembers() {
        initParams();
        params.put("customerId", mApp.getCustomerID());
        params.put("sessionId", mApp.getSessionId());
        params.put("spaceId", mSpaceId);
        params.put("v", "2.0.0");
        // The reply comes back through onSuccess under this same request id.
        sendRequest(URLUtil.ID_GET_TEAM_SPACE_MEMBERS, params , false);
    }

    @Override
    protected void initListener() {
        setOnClick(R.id.btn_back);
        setOnClick(R.id.btn_customer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            RopUtils.showOutAnim(this);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Fills one grid cell with a member's name and avatar.
     */
    class ListAdapter extends CLSingleAdapter<SpaceMemberResp>{
        
        public ListAdapter(Context context, List<SpaceMemberResp> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }
        
        public void convert(CLSingleViewHolder holder, SpaceMemberResp data, int position) {
            TextView viewById = (TextView) holder.getView(R.id.member_name);
            viewById.setText(data.customerName);
            SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.member_iv);
            CLImageLoader.loadUrl(view, data.avatarUrl);
        }

    }
}
