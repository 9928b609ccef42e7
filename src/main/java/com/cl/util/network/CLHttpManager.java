/*
 * Static hub for form POST requests. It builds a Request and runs it through CLOKHttp, either
 * blocking or queued, then receives the outcome through onSuccess or onFailure. Each live Call is
 * kept in callList under the handler's request method id so it can be cancelled by id, and it is
 * removed when a result arrives. A successful body is parsed with the application's parser, or
 * passed on as raw text; both outcomes are then posted to a Handler, which calls the
 * CLRequstHandler listener on that Handler's thread.
 */
package com.cl.util.network;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.cl.base.CLBaseApplication;
import com.cl.util.CLLog;
import com.cl.util.common.CLBasePaser;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CLHttpManager {
	private static CLOKHttp okHttp = new CLOKHttp();
	private static CLOKHttpRequest httpRequst = new CLOKHttpRequest();
	private static CLBasePaser paser;
	private static CLBaseApplication app;
	/**
	 * Keyed by request method id; a second request with the same id replaces the earlier Call, so
	 * cancelling by id reaches only the latest one.
	 */
	private static SparseArray<Call> callList;
	private CLHttpManager() {

	}

	public static void setApp(CLBaseApplication app) {
		CLHttpManager.app = app;
	}

	public static void sendRequstExecute(long timeout, Object tag, CLParams params, String url,
			CLRequstHandler clRequstHandler) {
		Request request = httpRequst.getRequest(url, params, tag);
		// A timeout of 0 uses the shared client; any other value runs on a clone whose connect
		// timeout is that many seconds.
		if (timeout == 0)
			okHttp.execute(request, clRequstHandler);
		else
			okHttp.execute(okHttp.getCloneOKHttp(timeout), request, clRequstHandler);
	}

	public static void sendRequstEnqueue(long timeout, Object tag, CLParams params, String url,
			CLRequstHandler clRequstHandler) {
		Request request = httpRequst.getRequest(url, params, tag);
		if (timeout == 0)
			okHttp.enqueue(request, clRequstHandler);
		else
			okHttp.enqueue(okHttp.getCloneOKHttp(timeout), request, clRequstHandler);
	}

	public static synchronized void putCallToList(int requestMethodId, Call call) {
		if (callList == null) {
			callList = new SparseArray<Call>();
		}
		callList.put(requestMethodId, call);
	}

	public static void onSuccess(Response response, CLRequstHandler clRequstHandler) {
		try {
			synchronized (CLHttpManager.class) {
				callList.remove(clRequstHandler.getRequestMethodId());
			}
			String resp = response.body().string();
			CLLog.d("HTTP", resp);
			// Fetched from the application the first time it is needed; if the application returns
			// null, the raw string is delivered and the lookup is tried again on the next
			// response.
			if (paser == null) {
				paser = app.getPaser();
			}
			clRequstHandler.setResponseObject(paser != null ? paser.paser(clRequstHandler.getRequestMethodId(), resp)
					: resp);
			Message message = Message.obtain();
			message.obj = clRequstHandler;
			// 1 selects onSuccess and 2 selects onFailure in the handler below.
			message.what = 1;
			handler.sendMessage(message);
		} catch (IOException e) {
			CLLog.e("CLFrame", e.toString());
			e.printStackTrace();
			// A failure while reading the body is reported as a request failure through the same
			// CLRequstHandler.
			onFailure(e, clRequstHandler);
		}
	}

	public static void onFailure(IOException e, CLRequstHandler clRequstHandler) {
		synchronized (CLHttpManager.class) {
			callList.remove(clRequstHandler.getRequestMethodId());
		}
		clRequstHandler.setResponseException(e);
		Message message = Message.obtain();
		message.obj = clRequstHandler;
		message.what = 2;
		handler.sendMessage(message);
	}

	/**
	 * Built with no Looper argument, so it is bound to the thread that initialises this class's
	 * static fields.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CLRequstHandler handler1 = (CLRequstHandler) msg.obj;
				handler1.onSuccess();
				break;
			case 2:
				((CLRequstHandler) msg.obj).onFailure();
				break;
			}
		}
	};

	public static void cancleRequst(String tag) {
		okHttp.cancleRequet(tag);
	}

	public static void cancleALL() {
		okHttp.cancleRequet(null);
	}

	public static synchronized void cancleRequst(int requestMethodId) {
		Call call = callList.get(requestMethodId);
		if (call != null) {
			call.cancel();
		}
	}
}
