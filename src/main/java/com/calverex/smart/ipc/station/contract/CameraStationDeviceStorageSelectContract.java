/*
 * Pairs a view that refreshes or receives a selected storage type with a model that records the
 * choice and has an onDestroy hook.
 */
package com.calverex.smart.ipc.station.contract;

public interface CameraStationDeviceStorageSelectContract {
    interface ICameraStationDeviceStorageSelectView{
        void refreshList();

        void onStorageSelected(int storageType);

    }
    interface ICameraStationDeviceStorageSelectModel{
        void selectStorage(int storageType);

        boolean isStorageSelected();

        void onDestroy();
    }
}
