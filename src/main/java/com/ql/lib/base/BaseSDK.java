/*
 * Lazy process-wide singleton: getInstance locks on the class so concurrent first calls create one
 * instance, and isIs_check exposes a static flag.
 */
package com.ql.lib.base;

public class BaseSDK {
    private static BaseSDK instance = null;
    private static boolean is_check = true;

    public static BaseSDK getInstance() {
        synchronized (BaseSDK.class) {
            if (instance == null) {
                instance = new BaseSDK();
            }
            return instance;
        }
    }

    public static boolean isIs_check() {
        return is_check;
    }



    public void finish() {
    }



}
