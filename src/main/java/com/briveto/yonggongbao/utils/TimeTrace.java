/*
 * Static logging and timing helpers. Most log methods have empty bodies; only logError(String)
 * writes anything, at error level under AppConstants.LOG_TAG. The timer methods share one static
 * stack of start times: startTimer pushes the current time and stopTimer pops the most recent one,
 * so nested timers pair last-in, first-out. Neither method uses its id argument.
 */
package com.briveto.yonggongbao.utils;

import android.util.Log;

import com.briveto.yonggongbao.store.AppConstants;

import java.util.Stack;

public class TimeTrace {

	protected static final String appTag = AppConstants.APP_TAG;
	protected static final String TAG = "TraceTime";

	/**
	 * Created once in the static initializer and shared by every caller of the timer methods.
	 */
	private static Stack<Long> timestamps;

	static {
		timestamps = new Stack<Long>();
	}

	/**
	 * The private constructor prevents instantiation; every member is static.
	 */
	private TimeTrace() { }

	public static void logTrace(String message) {
	}

	public static void logThrowable(Throwable t) {
	}
	
	public static void logException(Exception ex) {
	}

	public static void logError(String message) {
		Log.e(AppConstants.LOG_TAG, message);
	}
	
	public static void logNotice(String message) {
	}
	
	public static void logNoticeWithThrowable(String message, Throwable t) {
	}
	
	public static void logVerbose(String message) {
	}
	
	public static void logVerboseWithThrowable(String message, Throwable t) {
	}

	public static void logError(String caller, String message) {
	}
	
	public static void logInfo(String message) {
	}
	
	public static void logInfoWithThrowable(String message, Throwable t) {
	}
	
	public static void logDebug(String message) {
	}
	
	public static void logDebugWithThrowable(String message, Throwable t) {
	}
	
	public static void logErrorWithThrowable(String tag, Throwable t) {
	}
	
	public static void logErrorMessageWithThrowable(String caller, String message, Throwable t) {
	}

	public static void logInfoMessage(String caller, String message) {
	}
	
	public static void logDebugMessage(String caller, String message) {
	}

	public static void clearTimers() {
		timestamps.clear();
	}

	public static void startTimer(String id) {
		timestamps.push(System.currentTimeMillis());
	}
	
	public static void stopTimer(String id) {
		// An unmatched stopTimer, called with an empty stack, does nothing.
		if (!timestamps.isEmpty()) {
			long start = timestamps.pop();
			long stop = System.currentTimeMillis();
		}
	}

	/**
	 * Produces text of the form "Class.method(): " then a newline, then the message, naming the
	 * method two frames above this one.
	 */
	protected static String buildCallerMessage(String message) {
		StackTraceElement[] ste = new Throwable().fillInStackTrace().getStackTrace();
		
		// Element 2 is the caller of the method that called this one
		StackTraceElement callerElement = ste[2];  
		
		return callerElement.getClassName() + "." + callerElement.getMethodName() + "(): \n" + message;		
	}

}
