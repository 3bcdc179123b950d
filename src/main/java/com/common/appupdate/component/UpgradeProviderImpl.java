/*
 * Routes the app's launch and dialog calls into the upgrade flow, keeping updateConfigState at -1
 * until the config request answers, then 1 for an available update or 0 for none.
 * onWelcomeLoadConfig starts the request once online parameters are available, either at once or
 * from a one-shot listener, unless the region check or the DoConfigSwitch parameter shuts the
 * feature off, which sets the state to 0. showUpgradeDialog stores the caller's callback and acts
 * on the current state. When the state is still unknown, the first call gets callback value 1 at
 * once; later calls park an observer that notifyConfigObserver fires when the request finishes.
 */
package com.common.appupdate.component;

import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.appupdate.mediator.UpdateMediator;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.BaseActivityHelper;
import com.common.common.onlineconfig.OnConfigSuccessListener;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

/**
 * 功能描述：供外部工程使用的跳转路由类，仅涉及更新部分
 */
public class UpgradeProviderImpl implements UpgradeProvider {

    private final String TAG = "Update-UpgradeProviderImpl";
    private final String VERSION_CODE = "1.1.2";

    /**
     * Online parameter read by isCloseUpdateFunction; a missing or unparsable value falls back to
     * 0, which turns the upgrade flow off.
     */
    private static String DO_CONFIG_SWITCH = "DoConfigSwitch";

    /**
     * 升级配置状态标志位
     */
    private final int UPDATE_CONFIG_DATA_NORMAL = -1;
    private final int UPDATE_CONFIG_DATA_NULL = 0;
    private final int UPDATE_CONFIG_DATA_HAVE = 1;


    /**
     * Written from the region check, the switch check and the request callback; read only in
     * checkUpdateConfig.
     */
    private int updateConfigState = UPDATE_CONFIG_DATA_NORMAL;
    /**
     * Cleared by the first checkUpdateConfig call whatever the state; while true,
     * notifyConfigObserver does nothing.
     */
    private boolean isFirstShowUpgradeDialog = true;
    private UpdateMediator mUpdateMediator;
    private IUpgradeCallBack mUpgradeCallBack;
    private IConfigObserver iConfigObserver;

    @Override
    public void onWelcomeLoadConfig() {
        Logger.LogD(TAG, "onWelcomeLoadConfig()");
        // Outside China the state is forced to 0, so a later showUpgradeDialog answers with 0 at
        // once.
        if (isLocalInForeign()) {
            return;
        }
        //在线参数已经拉取到，直接进行升级流程
        if (OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()) {
            checkOnlineConfigAndRequest();
        } else {
            //在线参数还未拉取到，添加监听事件
            Logger.LogD(TAG, "未拉到在线参数结果，添加在线参数回调事件");
            addOnlineConfigCallback();
        }
    }

    @Override
    public void showUpgradeDialog(IUpgradeCallBack upgradeCallBack) {
        Logger.LogD(TAG, "showUpgradeDialog() updateConfigState = " + updateConfigState + ", upgradeCallBack = " + upgradeCallBack);
        UpdateStatisticUtil.reportCallShowUpgrade();
        mUpgradeCallBack = upgradeCallBack;
        //根据升级配置状态判断是否弹框
        checkUpdateConfig();
    }

    /**
     * 添加在线参数拉取成功的回调
     */
    private void addOnlineConfigCallback() {
        OnlineConfigAgent.addConfigSuccessListener(new OnConfigSuccessListener() {
            @Override
            public void onConfigSuccess() {
                Logger.LogD(TAG, "收到在线参数成功回调，重试升级判断");
                // Removed inside its own callback so the upgrade request starts only once per
                // registration.
                OnlineConfigAgent.removeConfigSuccessListener(this);

                checkOnlineConfigAndRequest();
            }
        });
    }

    /**
     * 检查在线参数开关，开启时请求升级配置
     */
    private void checkOnlineConfigAndRequest() {
        //是否配置关闭更新的在线参数
        if (isCloseUpdateFunction()) {
            // The state is already 0 here, so no request is made and showUpgradeDialog answers
            // with 0.
            return;
        }
        //检查新版本是否已经安装成功
        UpdateCommonUtils.checkIsNewVersionInstallSuccess();

        //请求升级配置信息
        if (mUpdateMediator == null) {
            mUpdateMediator = new UpdateMediator();
        }
        mUpdateMediator.getUpdateConfig(new ConfigDialogListener() {
            @Override
            public void onShowUpdateDialog(boolean isShow) {
                Logger.LogD(TAG, "检查更新回调..> " + isShow);
                // Moves the state out of -1 before waking any parked observer, so the observer's
                // checkUpdateConfig lands on the 0 or 1 branch.
                updateConfigState = isShow ? UPDATE_CONFIG_DATA_HAVE : UPDATE_CONFIG_DATA_NULL;
                notifyConfigObserver();
            }
        });
    }

    /**
     * 根据升级配置状态决定是否弹框
     */
    private void checkUpdateConfig() {
        //依据是否请求到后台配置进行升级判断
        switch (updateConfigState) {
            case UPDATE_CONFIG_DATA_HAVE://请求到配置，存在则弹框
                isFirstShowUpgradeDialog = false;
                // mUpdateMediator is non-null here because the state only becomes 1 inside the
                // callback of the request it made.
                mUpdateMediator.showUpdateDialog(new ShowDialogListener() {
                    @Override
                    public void showDialogResult() {
                        if (mUpgradeCallBack != null) {
                            // The callback is cleared after use so a stored callback is answered
                            // at most once.
                            mUpgradeCallBack.showDialogCallback(0);
                            mUpgradeCallBack = null;
                        }
                    }
                });
                break;
            case UPDATE_CONFIG_DATA_NULL://请求到配置，不存在则通知外部继续其他步骤
                isFirstShowUpgradeDialog = false;
                if (mUpgradeCallBack != null) {
                    mUpgradeCallBack.showDialogCallback(0);
                    mUpgradeCallBack = null;
                }
                break;
            default://还未去网络请求到配置
                Logger.LogD(TAG, "升级配置还未拉取到,是否为第一次=" + isFirstShowUpgradeDialog);
                // First call with no config yet answers 1 at once and keeps the callback; a later
                // call with no config is answered only when notifyConfigObserver runs.
                if (isFirstShowUpgradeDialog) {
                    isFirstShowUpgradeDialog = false;
                    if (mUpgradeCallBack != null) {
                        mUpgradeCallBack.showDialogCallback(1);
                    }
                } else {
                    // Only one observer is kept; a newer call replaces it, and it clears itself
                    // after rerunning checkUpdateConfig.
                    iConfigObserver = new IConfigObserver() {
                        @Override
                        public void notifyObserve() {
                            checkUpdateConfig();
                            iConfigObserver = null;
                        }
                    };
                }
                break;
        }
    }

    private boolean isCloseUpdateFunction() {
        //如果整个升级模块关闭，则直接取消
        int config = TypeUtil.ObjectToIntDef(
                BaseActivityHelper.getOnlineConfigParams(
                        DO_CONFIG_SWITCH), 0);
        // Only a nonzero value keeps the feature on; e.g. "1" continues, "0" or a missing value
        // returns true and sets the state to 0.
        if (config == 0) {
            Logger.LogD(TAG, "配置了关闭升级的在线参数 ");
            updateConfigState = UPDATE_CONFIG_DATA_NULL;
            return true;
        }
        return false;
    }

    /**
     * 国外本地检查网络升级屏蔽
     */
    private boolean isLocalInForeign() {
        //非国内地区不进行更新判断
        boolean isChina = LocationUtils.isLocalConfigInChina();
        if (!isChina) {
            Logger.LogD(TAG, "开屏页不需要检查更新...是否国内地区>" + isChina);
            updateConfigState = UPDATE_CONFIG_DATA_NULL;
            return true;
        }

        return false;
    }

    private void notifyConfigObserver() {
        Logger.LogI(TAG, "tryShowUpgradeDialog iConfigObserver : " + iConfigObserver + ",isFirstShowUpgradeDialog : " + isFirstShowUpgradeDialog);
        // A first-call answer of 1 never parks an observer, so a request finishing after only one
        // showUpgradeDialog call wakes nothing.
        if (iConfigObserver != null && !isFirstShowUpgradeDialog) {
            iConfigObserver.notifyObserve();
        }
    }

    interface IConfigObserver {
        void notifyObserve();
    }
}
