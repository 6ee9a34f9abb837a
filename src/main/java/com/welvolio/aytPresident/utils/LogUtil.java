/*
 * Static wrappers around android.util.Log that put TAG on every message and log only while
 * IS_DEBUG is true. sout writes to standard output no matter what IS_DEBUG is.
 */
package com.welvolio.aytPresident.utils;

import android.util.Log;

/**
 * Log相关util
 */
public class LogUtil {
    public static final boolean IS_DEBUG = true;
    public static final String TAG = "TAG_YZJYPresident";

    private static LogUtil sLogUtil;

    private LogUtil() {

    }

    /**
     * Builds the instance lazily under the class lock on the first call. The logging methods are
     * static and need no instance.
     */
    public static LogUtil getInstance() {
        if(sLogUtil==null){
            synchronized (LogUtil.class){
                if(sLogUtil==null){
                    sLogUtil=new LogUtil();
                }
            }
        }
        return sLogUtil;
    }

    public static void sout(String msg) {
        System.out.println(msg);
    }

    public static void debug(String msg) {
        if (IS_DEBUG) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (IS_DEBUG) Log.i(TAG,msg);
    }

    public static void error(String msg) {
        if(IS_DEBUG) Log.e(TAG,msg);
    }

    public static void warn(String msg) {
        if(IS_DEBUG) Log.w(TAG,msg);
    }
}
