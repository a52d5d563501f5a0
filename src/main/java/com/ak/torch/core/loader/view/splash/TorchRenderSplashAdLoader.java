/*
 * Rendered splash loader with chainable title, description and sound setters, plus queries for the
 * splash view and its linked state.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.View;

import com.ak.torch.core.loader.IAdLoader;

public interface TorchRenderSplashAdLoader extends IAdLoader {

    TorchRenderSplashAdLoader setTitle(String title);

    TorchRenderSplashAdLoader setDesc(String desc);

    TorchRenderSplashAdLoader setSound(boolean enable);

    boolean isLinked();

    View getSplashView();
}
