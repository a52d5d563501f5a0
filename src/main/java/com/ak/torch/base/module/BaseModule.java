package com.ak.torch.base.module;

/**
 * A module descriptor: the core registers each one present and uses an ad source only when its
 * module is registered.
 */
public abstract class BaseModule {
    public abstract int getModuleType();

    public abstract String onModuleVersion();
}
