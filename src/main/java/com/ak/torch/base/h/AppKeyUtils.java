package com.ak.torch.base.h;

public class AppKeyUtils {

    /**
     * The app key as the SDK keeps it: without the white space around it.
     */
    public static String format(String appKey) {
        return appKey.trim();
    }
}
