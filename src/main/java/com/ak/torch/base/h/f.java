package com.ak.torch.base.h;

public class f {

    /**
     * The app key as the SDK keeps it: without the white space around it.
     */
    public static String a(String appKey) {
        return appKey.trim();
    }
}
