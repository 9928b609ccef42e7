/*
 * Wraps android.util.Log with a global level and tag, and puts the caller's location before each
 * message. A call prints only if log_level is at most that method's threshold: d needs LOG_DEBUG,
 * i, v and w need LOG_INFO or lower, e needs LOG_ERROR or lower, and LOG_ONLINE silences them all.
 * getFunctionName finds the caller by walking the current stack.
 */
package com.cl.util;

import android.util.Log;

/**
 * Android 系统LOG 扩展
 */
public class CLLog {
	public final static int LOG_DEBUG = 1;
	public final static int LOG_INFO = 2;
	public final static int LOG_ERROR = 3;
	/** 都不输出 */
	public final static int LOG_ONLINE = 4;
	
	/**
	 * With the default LOG_DEBUG every method prints. After setLog_level(LOG_INFO), d is skipped
	 * because 2 <= 1 is false.
	 */
	private static int log_level = LOG_DEBUG;
	/**
	 * Stays null until setLog_tag is called, and every method passes it as the tag as it stands.
	 */
	private static String log_tag;
	
	private CLLog() {}
	
	/**
	 * LOG 等级
	 * @param log_level LOG_DEBUG LOG_INFO LOG_ERROR LOG_ONLINE
	 */
	public static void setLog_level(int log_level) {
		CLLog.log_level = log_level;
	}

	/**
	 * LOG TAG
	 * @param log_tag TAG值 
	 */
	public static void setLog_tag(String log_tag) {
		CLLog.log_tag = log_tag;
	}
	
	/**
	 * INFO 等级
	 * @param userName 用户名 
	 * @param information 信息
	 */
	public static void i(String userName,Object information) {
		if (CLLog.log_level <= CLLog.LOG_INFO) {
			String messageString = getFunctionName(userName);
			if (messageString != null) {
				Log.i(CLLog.log_tag, messageString + " - " + information);
			} else {
				Log.i(CLLog.log_tag, "异常: "+ information);
			}
		}
	}
	
	/**
	 * ERROR 等级
	 * @param userName 用户名 
	 * @param information 信息
	 */
	public static void e(String userName,Object information) {
		if (CLLog.log_level <= CLLog.LOG_ERROR) {
			String messageString = getFunctionName(userName);
			if (messageString != null) {
				Log.e(CLLog.log_tag,  messageString + " - " +information);
			} else {
				Log.e(CLLog.log_tag, "异常: " +information);
			}
		}
	}
	
	/**
	 * DEBUG 等级
	 * @param userName 用户名 
	 * @param information 信息
	 */
	public static void d(String userName,Object information) {
		if (CLLog.log_level <= CLLog.LOG_DEBUG) {
			String messageString = getFunctionName(userName);
			if (messageString != null) {
				Log.d(CLLog.log_tag,  messageString + " - " +information);
			} else {
				Log.d(CLLog.log_tag, "异常: " +information);
			}
		}
	}
	
	/**
	 * VERBOSE 等级
	 * @param userName 用户名 
	 * @param information 信息
	 */
	public static void v(String userName,Object information) {
		if (CLLog.log_level <= CLLog.LOG_INFO) {
			String messageString = getFunctionName(userName);
			if (messageString != null) {
				Log.v(CLLog.log_tag, messageString + " - " + information);
			} else {
				Log.v(CLLog.log_tag, "异常: "+ information);
			}
		}
	}
	
	/**
	 * WARN 等级
	 * @param userName 用户名 
	 * @param information 信息
	 */
	public static void w(String userName,Object information) {
		if (CLLog.log_level <= CLLog.LOG_INFO) {
			String messageString = getFunctionName(userName);
			if (messageString != null) {
				Log.w(CLLog.log_tag, messageString + " - " + information);
			} else {
				Log.w(CLLog.log_tag, "异常: "+ information);
			}
		}
	}
	
	private static String getFunctionName(String userName) {
		  StackTraceElement[] sts = Thread.currentThread().getStackTrace(); 
		  
		  if (sts == null) {
			  return null;
		  }
		  
		  // Skips the getStackTrace frame itself (class Thread), native frames and every CLLog
		  // frame, so the first frame left is the code that called i, e, d, v or w.
		  for (StackTraceElement st : sts) {
			  if (st.isNativeMethod()) {
				  continue;
			  }
				  
			  if (st.getClassName().equals(Thread.class.getName())) { 
				  continue; 
			  }
				  
			  if (st.getClassName().equals(CLLog.class.getName())) {
				  continue; 
			  }
				  
			  return "@"+userName+"@" + " [ " + Thread.currentThread().getName() + ": " 
					  + st.getFileName() + ":" + st.getLineNumber() +" " + st.getMethodName() + " ]";
		  } 
		  // Returns null when no frame is left, and the callers then log with the "异常: " prefix
		  // instead.
		  return null;
	}
	
	
}
