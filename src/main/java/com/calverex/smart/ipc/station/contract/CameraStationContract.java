/*
 * Declares two interfaces for a camera station screen and how they divide the work. The view side
 * receives toasts, loading and error states, device lists, sub-device covers, share visibility and
 * alert siren state. The model side loads camera UI config, reports device flags and name, and
 * adds, removes, loads or subscribes sub-devices. Neither interface fixes a call order, so the
 * code that joins them must set one.
 */
package com.calverex.smart.ipc.station.contract;

import androidx.annotation.NonNull;

import com.calverex.smart.camera.base.utils.CameraSettingThemeUtils;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public interface CameraStationContract {

    interface ICameraStationView {

        void showToast(String msg);

        void refreshView();

        void showDeviceList(List<DeviceBean> devices);

        void updateAlertSirenState(boolean isOpen);

        void showLoading();

        void hideLoading();

        void showErrorMessage(@NonNull String msg);

        void finish();

        void setShareVisible(boolean visible);

        void setSupportAlertSiren(boolean isSupport);

        void showSubDeviceCovers(ArrayList<SubDeviceCoverBean> beans);
    }

    interface ICameraStationModel {

        /**
         * The config comes back through the listener rather than as a return value, and devId must
         * be non-null.
         */
        void loadCameraUIConfig(@NonNull String devId, CameraSettingThemeUtils.OnGetCameraUIConfigListener listener);

        boolean isOpenAlertSiren();

        boolean isSupportAlertSiren();

        boolean isShare();

        void requestAlertSiren(boolean isOpen);

        boolean inOnline();

        String getDeviceName();

        void loadSubDevices(ArrayList<String> subIds);

        void subscribeSubDevices(String devId, ISubDevListener listener);

        void addSubDevice(String devId);

        void removeSubDevice(String devId);

        boolean isSupportedDevice(String devId);
    }

}
