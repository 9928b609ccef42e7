/*
 * Fragment counterpart of BaseActivity: it adds the same fixed parameters, signs requests after
 * adding the method name, and treats String results as failures with a possible toast. The method
 * name is looked up through mAct.mApp, so that application object must be set before any request
 * goes out.
 */
package com.garremex.xiaobao.util;

import com.alibaba.fastjson.JSON;
import com.cl.base.CLBaseFragment;
import com.cl.util.network.CLParams;
import com.cl.util.network.CLRequstHandler;
import com.garremex.xiaobao.busiunit.other.entity.SystemMessage;

public class BaseFragment extends CLBaseFragment {
	@Override
	public void initParams() {
		super.initParams();
		params.put("v", "1.0.0");
		params.put("format", "json");
		params.put("appKey", "candroid_user");
	}
	
	@Override
	public void onFailure(Throwable error, int index) {
		
	}
	
	@Override
	public void onSuccess(Object paserObject, int i) {
		// Follows the same rule as in BaseActivity: only a String result triggers onFailure and
		// the "10000" code check.
		if (isFailure(paserObject)) {
			onFailure(null, i);
			SystemMessage systemMsg = JSON.parseObject(String.valueOf(paserObject), SystemMessage.class);
			if ("10000".equals(systemMsg.code)) {
				showToast(systemMsg.message);
			}
		}
	}
	
	public boolean isFailure(Object paserObject) {
		return paserObject instanceof String;
	}
	
	@Override
	public void sendRequstWithUrl(long connectSeconds, String url, CLRequstHandler clRequstHandler, CLParams params, boolean dialog) {
		// 1.输入参数做签名.
		System.out.println("");
		// "method" is put before signing.
		params.put("method", mAct.mApp.getURLUtil().getMethod(clRequstHandler.getRequestMethodId()));
		// The signature is added last, just before the base class sends the request.
		params.put("sign", RopUtils.sign(params, "YOUR_SIGN_SECRET"));
		super.sendRequstWithUrl(connectSeconds, url, clRequstHandler, params, dialog);
	}
	
	
	
	
}
