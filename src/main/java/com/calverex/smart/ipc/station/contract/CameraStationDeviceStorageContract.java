/*
 * Declares a storage screen contract. Its view shows loading, formatting, SD card details and
 * empty, warning, ready or error states. Its model extends IPanelModel with setters for record,
 * storage and cover modes, plus formatting and storage queries.
 */
package com.calverex.smart.ipc.station.contract;

import com.calverex.smart.camera.base.model.IPanelModel;
import com.calverex.smart.camera.devicecontrol.bean.CameraSDInfoBean;

public interface CameraStationDeviceStorageContract {

    interface ICameraStationDeviceStorageView {

        void showLoading();

        void hideLoading();

        void showFormatting();

        void showFormatResult();

        void finish();

        void refreshStorage();

        void showSdCardInfo(CameraSDInfoBean beanSdInfo);

        void showSdCardError();

        void showStorageEmpty();

        void showStorageWarning();

        void showStorageReady();
    }

    interface ICameraStationDeviceStorageModel extends IPanelModel {

        void setRecordMode(int mode);

        void setStorageType(int type);

        void setCoverMode(int mode);

        void format(int status);

        void requestStorageInfo();

        boolean hasSdCard();
    }
}
