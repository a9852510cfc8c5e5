/*
 * Forwards log lines to an optional ALog class looked up by reflection, so callers work whether or
 * not that class is present. getHasALog checks for the class once and caches the answer. print
 * reads only the cached flag, so it does nothing until getHasALog has been called and has found
 * the class.
 */
package com.http.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ALogUtils {

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    private static AtomicBoolean inited = new AtomicBoolean(false);
    private static boolean hasALog = false;

    /**
     * Any failure to load the class counts as absent. Class.forName also initializes the class
     * when it is found.
     */
    public static boolean hasClass(String className){
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {

        } catch (Exception e) {

        }
        return false;
    }

    public static boolean getHasALog(){

        // Only the caller that flips the flag runs the check. A caller that arrives during that
        // check can read false before hasALog is set.
        if(inited.compareAndSet(false, true)){
            hasALog = hasClass("com.aliyun.alink.linksdk.tools.ALog");
        }

        return hasALog;
    }

    public static void print(int priority, String tag, String content){

        if(!hasALog){
            return;
        }

        // Anything outside VERBOSE through ASSERT is dropped silently.
        if(priority < VERBOSE || priority > ASSERT){
            return;
        }

        // The target method takes a byte; the allowed priorities 2 to 7 fit without loss.
        byte b_p = (byte)priority;

        try {
            // The class and method are looked up again on every call. Reflection failures are
            // printed and swallowed, so print never throws them.
            Class clazz = Class.forName("com.aliyun.alink.linksdk.tools.ALog");
            Method m = clazz.getMethod("llog", byte.class, String.class, String.class);
            m.invoke(null, b_p, tag, content);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
