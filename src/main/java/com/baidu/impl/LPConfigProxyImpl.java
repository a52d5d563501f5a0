/*
 * Translates the proxy's landing-page settings into calls on the SDK's static AppActivity, so the
 * values apply globally rather than to a single ad.
 */
package com.baidu.impl;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AppActivity;
import com.qihoo360.baidu.LPConfigProxy;

public class LPConfigProxyImpl implements LPConfigProxy {

  @Override
  public void setActionBarColorTheme(LPTheme theme) {
    ActionBarColorTheme actionBarColorTheme;
    // Each listed LPTheme maps to the SDK theme of the same name. Any other value, including null
    // and ACTION_BAR_WHITE_THEME itself, falls through to the white theme.
    if(theme == LPTheme.ACTION_BAR_BLACK_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_BLACK_THEME;
    } else if(theme == LPTheme.ACTION_BAR_BLUE_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_BLUE_THEME;
    } else if(theme == LPTheme.ACTION_BAR_COFFEE_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_COFFEE_THEME;
    } else if(theme == LPTheme.ACTION_BAR_GREEN_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_GREEN_THEME;
    } else if(theme == LPTheme.ACTION_BAR_NAVYBLUE_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_NAVYBLUE_THEME;
    } else if(theme == LPTheme.ACTION_BAR_RED_THEME) {
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_RED_THEME;
    } else {
      LPTheme defaultTheme = LPTheme.ACTION_BAR_WHITE_THEME;
      actionBarColorTheme = ActionBarColorTheme.ACTION_BAR_WHITE_THEME;
    }
    AppActivity.setActionBarColorTheme(actionBarColorTheme);
  }

  @Override
  public void canLpShowWhenLocked(boolean can) {
    // Forwarded unchanged to the static AppActivity setting, so it applies to every ad just as the
    // theme does.
    AppActivity.canLpShowWhenLocked(can);
  }
}
