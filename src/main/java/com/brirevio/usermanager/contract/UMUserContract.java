/*
 * Pairs the view and presenter interfaces for checking the app version. The presenter checks for
 * and starts updates. The view shows the outcome: no new version, an update dialog, download
 * progress, or a download-manager dialog.
 */
package com.brirevio.usermanager.contract;

import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class UMUserContract {

    public interface View extends ImpBaseView {
         void  showNoNewVersion();
         void  showHasUpdateDialog(AppVersionInfo appVersionInfo);
         void  showDownLoadProgress(AppVersionInfo appVersionInfo, String newPath, String savePath);
         void  showDownLoadManagerDialog(AppVersionInfo appVersionInfo);
    }


    public interface Presenter extends ImpBasePresenter {
          void checkAppVersion();
          void updateVerison(AppVersionInfo appVersionInfo);
          void downLoadNewVersion();
    }
}
