/*
 * Declares the operations a health-data plugin offers over a channel. They cover asking for read,
 * write or combined permissions on category, quantity and characteristic types, checking
 * permission status, reading data by type, and saving and deleting entries. Every operation takes
 * a non-null ParamModel and returns nothing. An implementation reports its outcome by invoking
 * either the success callback or the error callback. Callers therefore get results only through
 * those callbacks, never from a return value.
 */
package com.calverex.smart.plugin.tuniapplehealthmanager;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapplehealthmanager.bean.ParamModel;

public interface ITUNIAppleHealthManagerSpec {

    public void authCategoryReadPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void authCategoryWritePermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Covers both read and write permission for category types in one request, alongside the
     * separate read-only and write-only methods above.
     */
    public void authCategoryRWPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void authQuanlityReadPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void authQuanlityWritePermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * The quantity counterpart of authCategoryRWPermissions, next to the separate read and write
     * requests.
     */
    public void authQuanlityRWPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Characteristic types get only a read-permission request here; no write or combined variant
     * is declared for them.
     */
    public void authCharacteristicReadPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Reports a permission status through the callbacks instead of asking for a permission.
     */
    public void authStatuPermissions(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void readCategoryDataWithType(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void readQuanlityDataWithType(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Reading characteristic data pairs with the read-only permission request for characteristics.
     */
    public void readCharacteristicDataWithType(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * There are two save forms for each of category and quantity data: these NoTime methods and
     * the saveCategorylityData and saveQuanlityData methods below. Each form takes the same
     * ParamModel.
     */
    public void saveCategoryNoTimeWithData(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void saveQuanlityNoTimeWithData(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void saveCategorylityData(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void saveQuanlityData(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Deletion is declared only for quantity data; no delete method is declared for category or
     * characteristic data.
     */
    public void deleteQuanlityDataType(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    public void saveQuanlityPermisson(@NonNull ParamModel params, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
