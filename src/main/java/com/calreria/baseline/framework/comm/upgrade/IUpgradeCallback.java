package com.calreria.baseline.framework.comm.upgrade;

public interface IUpgradeCallback {

    /**
     * 当前是否需要升级的结果
     * @param isUpgrade
     * @param info 升级信息，可能为null
     */
    void onCheckResult(boolean isUpgrade, UpgradeInfoResp.UpgradeInfo info);

    /**
     * 升级文件下载是否完成
     * @param succ
     * @param filepath 安装文件路径
     */
    void onUpgradeComplete(boolean succ, String filepath);

    /**
     * 升级对话框点击退出升级
     * @param isForceUpgrade true为强制升级
     */
    void onUpgradeBack(boolean isForceUpgrade);
}
