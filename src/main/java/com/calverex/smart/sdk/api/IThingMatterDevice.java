/*
 * Holds operations on a single Matter device. Listeners are registered here, and most actions
 * report back through IResultCallback or IThingResultCallback. isMqttConnect, isMatterOnline and
 * isThingMatter answer directly instead of through a callback. Dps can be published as a string,
 * as a string with a publish mode, as a string with a cache string, or as a command map.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.api.IGetDataPointStatCallback;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.IsSupportOffLineBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A handle on one Matter device.
 */
public interface IThingMatterDevice {

    /**
     * Pairs with the unRegister method below; that method takes no argument, so it removes the
     * listener without naming it.
     */
    void registerThingLinkMessageListener(IThingLinkDeviceListener listener);

    void unRegisterThingLinkMessageListener();

    void registerWarnMessageListener(IWarningMsgListener listener);

    void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback callback);

    /**
     * This listener takes dps as a map; the IDevListener below takes them as a string plus online
     * changes, and only that one has an unRegister method.
     */
    void registerDeviceListener(IDeviceListener listener);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /**
     * The signal result goes to a WifiSignalListener rather than to a result callback.
     */
    void requestWifiSignal(WifiSignalListener listener);

    /**
     * Saves a single property as a code and value pair; getDeviceProperty reads the properties
     * back as a Map.
     */
    void saveDeviceProperty(String code, String value, IResultCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void queryData(String data, IResultCallback callback);

    /**
     * The statistics query takes a dp type, a start time, an int typeBy code and the dp id as a
     * string.
     */
    void getDataPointStat(DataPointTypeEnum type, long timeStart, int typeBy, String dpId, IGetDataPointStatCallback callback);

    /**
     * Asks the device for its current values of the listed dp ids, given as integers.
     */
    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    /**
     * The offline reminder methods take a devId explicitly, and the getters report through
     * IThingResultCallback with a typed value.
     */
    void setOfflineReminderStatus(String devId, boolean on, IResultCallback callback);

    void getOfflineReminderStatus(String devId, IThingResultCallback<Boolean> callback);

    void getOfflineReminderSupportStatus(String devId, IThingResultCallback<IsSupportOffLineBean> callback);

    /**
     * Sends the new icon as a File; the outcome comes back through IResultCallback.
     */
    void updateIcon(File icon, IResultCallback callback);

    /**
     * Removal and factory reset both take only a completion callback.
     */
    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    /**
     * Answers synchronously from what the handle knows now, without a callback.
     */
    boolean isMqttConnect();

    boolean isMatterOnline();

    boolean isThingMatter();

    /**
     * Takes no callback.
     */
    void onDestroy();

    /**
     * Sends content as an Object under a ThingSmartThingMessageType.
     */
    void publishThingMessageWithType(ThingSmartThingMessageType type, Object content, IResultCallback callback);

    /**
     * Reads a dp by its code; getDpList does the same for several codes at once.
     */
    void getDp(String dpCode, IResultCallback callback);

    void getDpList(List<String> dpCodes, IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    /**
     * Adds a ThingDevicePublishModeEnum to choose the channel the dps go over.
     */
    void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback);

    /**
     * Sends a dps string together with a second string, dpsCache.
     */
    void publishDps(String dps, String dpsCache, IResultCallback callback);

    /**
     * Takes the commands as a map from key to value instead of as a dps string.
     */
    void publishCommands(Map<String, Object> commands, IResultCallback callback);
}
