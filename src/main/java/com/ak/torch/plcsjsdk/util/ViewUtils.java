package com.ak.torch.plcsjsdk.util;

import android.view.View;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * The click listener set on the view, read from the View's listener info; null when there is
     * none or it can't be read.
     */
    public static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Exception e) {
            return null;
        }
    }
}
