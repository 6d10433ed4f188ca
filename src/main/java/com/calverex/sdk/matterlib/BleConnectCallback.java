/*
 * Handles the result of a GATT connection started by BleScanCallback and reports it through that
 * callback's listener. For a scan flagged isThingMatterDev, resume looks up the CHIP_UUID service
 * and its C3_UUID characteristic. It parses the characteristic's value as text with
 * SetupPayloadParser.getUuidInfo and copies the result into MatterDiscoveryInfo.UuidInfo through a
 * JSON round trip. It then registers the connection with MatterDiscoverService and passes a map
 * with "uuidInfo" (when available) and "bleConnectionId" to onServiceFound. A missing service,
 * characteristic or value, or a parse failure, goes to onError instead; for other devices the
 * connection is only registered and its id reported.
 */
package com.calverex.sdk.matterlib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleConnectCallback implements MatterConnectCallback {
    /**
     * Shared scan state: its listener, discovery service and isThingMatterDev flag decide every
     * branch of resume.
     */
    public final BleScanCallback scanCallback;

    public BleConnectCallback(BleScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void invokeOnCancellation(BluetoothGatt gatt) {
        // Cancellation is reported with the same code used for scan failure and timeout; the gatt
        // argument is not used.
        scanCallback.listener.onError("3003", "BluetoothGatt invoke on cancellation");
    }

    @Override
    public void resume(BluetoothGatt gatt) {
        L.i("thing_matter DiscoverServiceImp", "current is thing device :" + scanCallback.isThingMatterDev);
        if (scanCallback.isThingMatterDev) {
            // An absent service gets the same 3039 error as an absent characteristic or a null
            // value below.
            BluetoothGattService gattService = gatt.getService(UUID.fromString(BluetoothHelper.CHIP_UUID));
            if (gattService == null) {
                scanCallback.listener.onError("3039", "C3 UUID not exist.");
                return;
            }
            BluetoothGattCharacteristic c3Characteristic = gattService.getCharacteristic(UUID.fromString(BluetoothHelper.C3_UUID));
            if (c3Characteristic != null) {
                // getValue returns the characteristic's locally cached value; nothing here issues
                // a read, so a null value falls through to the 3039 error.
                byte[] value = c3Characteristic.getValue();
                if (value != null) {
                    L.i("thing_matter DiscoverServiceImp", "start read characteristic 3");
                    if (value.length > 0) {
                        // Decodes the bytes with the platform default charset.
                        String c3Value = new String(value);
                        L.i("thing_matter DiscoverServiceImp", "c3 value is: " + c3Value);
                        try {
                            SetupPayloadParser setupPayloadParser = new SetupPayloadParser();
                            OptionalQRCodeInfo.UuidInfo uuidInfo = setupPayloadParser.getUuidInfo(c3Value);
                            if (uuidInfo != null) {
                                // Serialising and re-parsing copies the fields with matching names
                                // into the SDK bean; a null result drops to the path without
                                // uuidInfo.
                                MatterDiscoveryInfo.UuidInfo thingUuidInfo = JSON.parseObject(JSON.toJSONString(uuidInfo), MatterDiscoveryInfo.UuidInfo.class);
                                if (thingUuidInfo != null) {
                                    // Registration also stores this id in MatterDiscoverService,
                                    // so getBleConnectionId returns it afterwards.
                                    int bleConnectionId = scanCallback.matterDiscoverService.registerBleConnection(gatt);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("uuidInfo", thingUuidInfo);
                                    map.put("bleConnectionId", bleConnectionId);
                                    scanCallback.listener.onServiceFound(map);
                                    return;
                                }
                            }
                            // Reached when the parser or the conversion yields null; the device is
                            // still reported, with only its connection id.
                            L.w("thing_matter DiscoverServiceImp", "thing uuid info is empty.");
                            Map<String, Object> map = new HashMap<>();
                            map.put("bleConnectionId", scanCallback.matterDiscoverService.registerBleConnection(gatt));
                            scanCallback.listener.onServiceFound(map);
                        } catch (Throwable e) {
                            L.e("thing_matter DiscoverServiceImp", "parse thing uuid error：" + e);
                            scanCallback.listener.onError("3041", "C3 value parse error: " + e);
                        }
                    } else {
                        scanCallback.listener.onError("3040", "C3 value is empty.");
                    }
                    // Once a non-null value was found, this return keeps the value and parse
                    // outcomes from also hitting the 3039 error below.
                    return;
                }
            }
            // Reached when the characteristic is missing or its cached value is null.
            scanCallback.listener.onError("3039", "C3 UUID not exist.");
        } else {
            // Other devices skip every service and characteristic check.
            int bleConnectionId = scanCallback.matterDiscoverService.registerBleConnection(gatt);
            Map<String, Object> map = new HashMap<>();
            map.put("bleConnectionId", bleConnectionId);
            scanCallback.listener.onServiceFound(map);
        }
    }
}
