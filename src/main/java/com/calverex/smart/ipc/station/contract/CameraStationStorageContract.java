/*
 * Pairs a view that shows a storage type and a count with a model that loads records and storage,
 * plus an onDestroy hook.
 */
package com.calverex.smart.ipc.station.contract;

public interface CameraStationStorageContract {

    interface ICameraStationStorageView {

        void showStorageType(int type);

        void showStorageCount(int count);
    }

    interface ICameraStationStorageModel {

        void loadRecords();

        void loadStorage();

        void onDestroy();
    }

}
