/*
 * Registers this module with the base module system by reporting a fixed module type and version
 * string.
 */
package com.ak.torch.plak;

import android.support.annotation.Keep;

import com.ak.torch.base.module.BaseModule;

@Keep
public class AKApiModule extends BaseModule {
    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public String onModuleVersion() {
        return "4.7.30743";
    }
}
