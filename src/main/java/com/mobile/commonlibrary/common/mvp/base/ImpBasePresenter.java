/*
 * What every MVP presenter offers its view: onDetach when the view goes away (the presenter drops
 * the view and stops its work) and isViewAttach to ask whether a view is still attached.
 */
package com.mobile.commonlibrary.common.mvp.base;

public interface ImpBasePresenter {

    /**
     * 与view解除绑定
     */
    void onDetach();

    /**
     * view是否还绑定着
     */
    boolean isViewAttach();
}
