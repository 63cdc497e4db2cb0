/*
 * Callback through which a slide menu reports the selected menu entry.
 */
package com.pellarel.delegate;

import com.pellarel.bean.CWMultiLevelSlideMenuInfo;

public interface CWSlideMenuDelegate {
    void onItemMenuSelected(CWMultiLevelSlideMenuInfo itemMenuSelected);
}
