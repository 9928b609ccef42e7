package com.garremex.xiaobao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//WeChat callback entry; handling is done by the Umeng base activity
public class WXEntryActivity extends WXCallbackActivity{

}
