/*
 * Wraps a single Matter device by id for the device API and receives that device's reports as a
 * ThingMatterDpCallback. The constructor reads the device bean once from the device plugin's cache
 * and registers this object with ThingMatterController. Status and data point reports then flow
 * back through onStatusReport and onReport to the one registered listener of each kind. Sending
 * data points goes out through ThingMatterController with the cached bean. onDestroy must be
 * called to unregister, or the controller keeps a reference to this object.
 */
package com.calverex.sdk.matterlib;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ThingMatterDpCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.smart.android.device.api.IGetDataPointStatCallback;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingLinkDeviceListener;
import com.calverex.smart.sdk.api.IThingMatterDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ThingMatterDevice implements IThingMatterDevice, ThingMatterDpCallback {

    /**
     * Snapshot taken at construction. It is null when the device plugin is unavailable or has no
     * cached device, and it is never refreshed afterwards.
     */
    public DeviceBean mDeviceBean;
    public String devId;

    private static final String TAG = "thing_matter _ThingSmartMatterDevice";

    /**
     * Only one listener of each kind is held, and registering again replaces the previous one.
     */
    public IDevListener mDevListener;
    public IDeviceListener mDeviceListener;

    public ThingMatterDevice(String devId) {

        this.devId = devId;

        mDeviceBean = getDeviceBean(devId);

        // Stays registered for this device id until onDestroy removes it.
        ThingMatterController.INSTANCE.addMatterListener(devId, this);

    }

    @Nullable
    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        // With no plugin service the bean stays null, and isMatterOnline and isThingMatter both
        // return false.
        if (service == null) {
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    @Override
    public void registerThingLinkMessageListener(IThingLinkDeviceListener listener) {

    }

    @Override
    public void unRegisterThingLinkMessageListener() {

    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {

    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback resultCallback) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {

    }

    @Override
    public void queryData(String data, IResultCallback callback) {

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum type, long timeStart, int typeBy, String dpId, IGetDataPointStatCallback callback) {

    }

    @Override
    public void publishThingMessageWithType(ThingSmartThingMessageType type, Object content, IResultCallback callback) {

    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {

    }

    @Override
    public void setOfflineReminderStatus(String devId, boolean on, IResultCallback callback) {

    }

    @Override
    public void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback) {

    }

    @Override
    public void getOfflineReminderSupportStatus(String devId, IThingResultCallback<IsSupportOffLineBean> callback) {

    }

    @Override
    public void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback callback) {

    }

    @Override
    public void updateIcon(File icon, IResultCallback callback) {

    }

    @Override
    public void removeDevice(IResultCallback callback) {

    }

    @Override
    public void registerDeviceListener(IDeviceListener deviceListener) {
        this.mDeviceListener = deviceListener;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.mDevListener = listener;
    }

    @Override
    public void unRegisterDevListener() {

    }

    @Override
    public boolean isMqttConnect() {
        return false;
    }

    @Override
    public boolean isMatterOnline() {
        // A device missing from the cache reports offline even if it has been discovered.
        if (mDeviceBean == null) {
            return false;
        }
        // Online here means the connect manager has discovered the device, not that a session is
        // open.
        return ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId);
    }

    @Override
    public boolean isThingMatter() {
        if (mDeviceBean == null) {
            return false;
        }
        return mDeviceBean.isThingMatter();
    }

    @Override
    public void renameDevice(String displayName, IResultCallback callback) {

    }

    @Override
    public void resetFactory(IResultCallback callback) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor for the same device id.
        ThingMatterController.INSTANCE.removeMatterListener(devId, this);
    }

    @Override
    public void getDp(String dpcode, IResultCallback callback) {

    }

    @Override
    public void getDpList(List<String> dps, IResultCallback callback) {

    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // Passes the cached bean as is, which may be null if the device was not cached at
        // construction.
        ThingMatterController.INSTANCE.sendDps(mDeviceBean, dps, callback);
    }

    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {

    }

    @Override
    public void publishDps(String dps, String dpsCache, IResultCallback callback) {

    }

    @Override
    public void publishCommands(Map<String, Object> commands, IResultCallback callback) {

    }

    @Override
    public void onStatusReport(String devId, boolean online) {
        if (mDevListener != null) {
            // Reports use this object's devId rather than the id that came with the callback.
            mDevListener.onStatusChanged(this.devId, online);
        }
    }

    @Override
    public void onReport(String devId, String dps) {
        // The raw dps string reaches mDevListener first. The same text is then parsed with
        // fastjson into a map for mDeviceListener, and text that is not a JSON object makes that
        // parse throw.
        if (mDevListener != null) {
            mDevListener.onDpUpdate(this.devId, dps);
        }
        if (mDeviceListener != null) {
            mDeviceListener.onDpUpdate(this.devId, JSON.parseObject(dps));
        }
    }


}
