package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Base of the firmware upgrade workers. otaFilePath is set before initWorker.
 */
public abstract class ICBaseOTAWorker extends ICBaseWorker {
    public ICBaseOTAWorker self = this;
    public String otaFilePath;
    /**
     * Identifies the upgraded device in the ClearCache event: its MAC address.
     */
    public Object identifier;

    public abstract void postUpgradePercent(ICConstant.ICUpgradeStatus status);

    /**
     * The link dropped before the upgrade ended: the manager starts a new worker for the device.
     */
    public void postReConnect() {
        if (bStop) {
            return;
        }
        bStop = true;
        postWorkerOver();
        workerDelegate.onReConnect(this);
    }
}
