/*
 * Reports a fixed version string and numeric module type to the BaseModule framework for this
 * plugin module.
 */
package com.ak.torch.plgdtapi;

import android.support.annotation.Keep;

import com.ak.torch.base.module.BaseModule;

@Keep
public class GDTApiModule extends BaseModule {

    @Override
    public String onModuleVersion() {
        return "4.7.30743";
    }

    @Override
    public int getModuleType() {
        return 4;
    }

}
