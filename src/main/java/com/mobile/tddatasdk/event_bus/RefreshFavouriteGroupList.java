/*
 * EventBus 事件: the favourite group list changed and should be reloaded; fromWeb tells whether the
 * change came from the cloud (true) or from this screen (false).
 */
package com.mobile.tddatasdk.event_bus;

public class RefreshFavouriteGroupList {

    private boolean fromWeb;

    public void setFromWeb(boolean fromWeb) {
        this.fromWeb = fromWeb;
    }

    public boolean isFromWeb() {
        return fromWeb;
    }
}
