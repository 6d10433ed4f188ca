/*
 * Finds and connects to a BLE peripheral through one shared enum instance. getBluetoothDevice
 * turns a discriminator into a service-data filter and starts a low-latency LE scan. The scan
 * stops on the first result, on a failure or on a timer timeout, and the outcome goes to
 * IBluetoothScanCallback. connect opens GATT with a GattCallbackWrapper that passes the events it
 * overrides to the BLE manager's callback from FabricManager. The wrapper then discovers services,
 * requests MTU 247, reads the C3_UUID characteristic and, one second later, resumes the
 * MatterConnectCallback. Connection failures with status 62 or 133 schedule a reconnect. bleGatt,
 * mTimer and the scan listener are shared across calls, and openGatt must run on the main thread.
 */
package com.calverex.sdk.matter.discover;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.annotation.RequiresApi;

import chip.platform.BleCallback;

import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matterlib.PermissionUtils;
import com.calverex.sdk.matterlib.FabricManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * With its single constant, every caller shares the adapter, handler, GATT handle and scan state
 * below; BleCallback lets the BLE manager report closed connections back here.
 */
public enum BluetoothHelper implements BleCallback {
    INSTANCE;

    public static final String C3_UUID = "64630238-8772-45F2-B87D-748A83218F04";
    public static final String CHIP_UUID = "0000FFF6-0000-1000-8000-00805F9B34FB";
    /**
     * A reconnect is scheduled only while retryCount is below this, so counts 0, 1 and 2 each
     * allow one and a count of 3 stops them.
     */
    static int GATT_CONNECT_RETRY_MAX_COUNT = 3;
    private static final String TAG = "thing_matter BluetoothManager";
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Only ever assigned 0 in this file, by the two close notifications.
     */
    private int connectionId = 0;
    /**
     * Listener of the latest scan; cleared after a success so that a later timeout is not reported
     * for the same scan.
     */
    private IBluetoothScanCallback mBluetoothScanCallback;
    private Timer mTimer;
    /**
     * Milliseconds before a scan times out; a nonzero timeoutMS replaces it and stays in effect
     * for later calls that pass 0.
     */
    private long mTimeout = 10000L;
    int retryCount = 0;
    /**
     * Bound to the main looper: checkRuntime compares against its thread, and scan results and
     * reconnects are posted to it.
     */
    Handler mHandler;
    /**
     * Current GATT client; closeGattService and openGatt replace it, and connect reads it to tell
     * whether opening worked.
     */
    private BluetoothGatt bleGatt;

    //*************************all about common start*********************************


    BluetoothHelper() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which isBluetoothEnabled
        // and getBluetoothDevice both check for.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static int byteArrayToInt(byte[] bytes) {
        // Big-endian: bytes {0, 0, 1, 2} give 258. Bytes after index 3 are ignored, and a shorter
        // array throws ArrayIndexOutOfBoundsException.
        return (bytes[3] & 255) << 0 | (bytes[2] & 255) << 8 | (bytes[1] & 255) << 16 | (bytes[0] & 255) << 24;
    }

    private void checkRuntime() {
        // Throws on any thread other than the main looper's.
        if (Thread.currentThread() != mHandler.getLooper().getThread()) {
            throw new IllegalStateException("Thread Context Illegal");
        }
    }

    final void closeGattService() {
        if (bleGatt != null) {
            // Disconnect before close so the link is dropped before the client is released; the
            // nulling makes repeat calls no-ops.
            bleGatt.disconnect();
            bleGatt.close();
            bleGatt = null;
        }
    }

    private BluetoothGatt connectGattApi21(Context context, BluetoothDevice device, boolean autoConnect, BluetoothGattCallback cb) {


        try {
            // On API 21 and 22 the four-argument connectGatt with a transport is looked up by
            // reflection, so that TRANSPORT_LE can still be forced.
            Method connectGatt = device.getClass().getMethod("connectGatt", new Class[]{Context.class, boolean.class, BluetoothGattCallback.class, int.class});
            L.w(TAG, "gatt = device.connectGatt(autoConnect = " + autoConnect + ", TRANSPORT_LE) (hidden)");
            return (BluetoothGatt) connectGatt.invoke(device, context, autoConnect, cb, BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Fallback without a transport argument, leaving the choice to the system; null
                // when this also fails.
                return device.connectGatt(context, false, cb);
            } catch (Exception fallbackError) {
                fallbackError.printStackTrace();
                return null;
            }
        }
    }

    public static String format(String fmt, Object... args) {
        // Formats with the device's default locale, not a fixed one.
        return String.format(Locale.getDefault(), fmt, args);
    }


    private BluetoothGattCallback getBluetoothGattCallback(
            final BluetoothDevice bluetoothDevice, final MatterConnectCallback connectCallback) {

        // The wrapper sees each event first and then hands it to this delegate from the BLE
        // manager.
        BluetoothGattCallback delegate = FabricManager.getInstance().initPlatform(ThingSmartSdk.getApplication()).getBLEManager().getCallback();
        return new GattCallbackWrapper(this, delegate, bluetoothDevice, connectCallback);

    }

    private byte[] getServiceData(int discriminator) {
        // Keeps the low 12 bits. For 3840 (0xF00) the bytes are {0x00, 0x00, 0x0F}, and 0x1234 is
        // cut to 0x234, giving {0x00, 0x34, 0x02}.
        int value = ((discriminator & 0xFFF) | (0 & 0xF000));
        // Byte 0 is zero and bytes 1 and 2 hold the value low byte first; the (byte) casts below
        // keep only the low 8 bits of each int.
        int[] serviceDataInts = {0, value, (value >> 8)};
        byte[] serviceData = new byte[3];
        for (int i = 0; i < serviceData.length; i++) {
            serviceData[i] = (byte) serviceDataInts[i];
        }
        return serviceData;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanFilter initScanFilters(byte[] serviceData) {
        // Matches advertisements whose service data for CHIP_UUID begins with the three bytes from
        // getServiceData.
        return new ScanFilter.Builder()
                .setServiceData(new ParcelUuid(UUID.fromString(CHIP_UUID)), serviceData)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanSettings initScanSettings() {
        // Low latency finds the device fastest at the highest power cost, which is bounded here by
        // the first result or the timeout.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }

    public static boolean isHighLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopBleScan(BluetoothLeScanner bluetoothLeScanner, ScanCallback scanCallback) {

        try {
            L.i(TAG, "stopBleScan");

            // Cancels the timeout as well, so once a result or failure arrives the timer task no
            // longer runs.
            mTimer.cancel();
            bluetoothAdapter.cancelDiscovery();
            bluetoothLeScanner.stopScan(scanCallback);


        } catch (Exception e) {
            // Errors are only logged, so the scan callbacks and the timer thread never see an
            // exception from here.
            L.w(TAG, "stopBleScan ", e);
        }
    }
    //*************************all about common end*********************************

    //*************************all about Connect start*********************************

    public synchronized void connect(Context context, BluetoothDevice bluetoothDevice, MatterConnectCallback connectCallback) {
        try {
            // These early returns do not notify connectCallback, so the caller gets neither resume
            // nor cancellation.
            if (!isBluetoothEnabled()) {
                L.e(TAG, "[connectDeviceByBle] Bluetooth is not available");
                return;
            }

            if (PermissionUtils.shouldRequestPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)) {
                L.i(TAG, "connectBleDevice no connect permission");
                return;
            }
            // The wrapper is built before the old client is closed, so it carries this call's
            // device and callback into any reconnect.
            BluetoothGattCallback gattCallback = getBluetoothGattCallback(bluetoothDevice, connectCallback);
            L.i(TAG, "Connecting...");
            L.i(TAG, "current bond status is :" + bluetoothDevice.getBondState());
            /**here should close before re-connect*/
            closeGattService();
            // openGatt throws through checkRuntime when connect runs off the main thread; the
            // catch below turns that into a cancellation.
            openGatt(context, bluetoothDevice, gattCallback);
            // openGatt only prints its own exceptions, so a null handle is the sign that opening
            // failed.
            if (bleGatt == null) {
                throw new IllegalStateException("GATT connection failed");
            }

            // Registered only after the open worked, so the manager's close notifications reach
            // onCloseBleComplete and onNotifyChipConnectionClosed.
            FabricManager.getInstance().initPlatform(context).getBLEManager().setBleCallback(this);


        } catch (Exception e) {
            L.i(TAG, "Connect bluetooth gatt service exception " + e.getMessage());

            // bleGatt may be null here when opening failed.
            connectCallback.invokeOnCancellation(bleGatt);
        }
    }

    public int getConnectionId() {
        return connectionId;
    }

    public boolean isBluetoothEnabled() {
        // A missing adapter yields 0, which is not STATE_ON, so it reads as disabled.
        int state = bluetoothAdapter != null ? bluetoothAdapter.getState() : 0;
        return state == BluetoothAdapter.STATE_ON;
    }

    @Override
    public void onCloseBleComplete(int connId) {
        connectionId = 0;
    }

    public void onDestroy() {
        // Cancels a pending scan timeout, drops the listener so that queued results are not
        // delivered, and closes GATT.
        L.i(TAG, ".....");


        if (mTimer != null) {
            mTimer.cancel();
        }

        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (mBluetoothScanCallback != null) {
            mBluetoothScanCallback = null;
        }

        closeGattService();

    }

    @Override
    public void onNotifyChipConnectionClosed(int connId) {
        // Closes the handle without disconnect, unlike closeGattService, then clears the id.
        if (bleGatt != null) {
            bleGatt.close();
            bleGatt = null;
        }
        connectionId = 0;
    }

    public void openGatt(Context context, BluetoothDevice device, BluetoothGattCallback cb) {
        checkRuntime();

        String info = format("openGatt for %s", device.getAddress());

        // A leftover client is closed before the assignment below replaces it.
        if (bleGatt != null) {
            L.e(TAG, "Previous gatt not closed");
            bleGatt.close();
        }

        try {
            // autoConnect is false on every path, asking for a direct connection attempt. API 23
            // and up use the public transport overload, 21 and 22 go through reflection, and older
            // levels have no transport choice.
            if (isMarshmallow()) {
                bleGatt = device.connectGatt(context, false, cb,
                        BluetoothDevice.TRANSPORT_LE);
            } else if (isHighLollipop()) {
                bleGatt = connectGattApi21(context, device, false, cb);
            } else {
                bleGatt = device.connectGatt(context, false, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*************************all about Connect end*********************************

    //*************************all about Scan start*********************************

    /**
     * @param timeoutMS pass in a nonzero value to override defaut timeout.
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getBluetoothDevice(final int discriminator, long timeoutMS, IBluetoothScanCallback bluetoothDeviceScanCallback) {


        // Any exception is only logged and the listener gets no callback.
        try {

            // Passing 0 keeps the stored timeout, which starts at 10000 ms.
            if (timeoutMS != 0) {
                mTimeout = timeoutMS;
            }

            if (bluetoothAdapter == null) {
                throw new IllegalStateException("bluetoothAdapter must not be null");
            }
            if (!bluetoothAdapter.isEnabled()) {

                L.i(TAG, "BluetoothAdapter isEnabled = " + bluetoothAdapter.isEnabled());
                // enable() does not wait for the adapter to turn on, so the scanner just below can
                // still be null, and then this call returns with no callback.
                bluetoothAdapter.enable();
            }


            final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();


            if (bluetoothLeScanner == null) {
                return;
            }
            // A newer scan replaces the listener of an older one.
            mBluetoothScanCallback = bluetoothDeviceScanCallback;

            // A scan still running is timed out by its own timer no more.
            if (mTimer != null) {
                mTimer.cancel();
            }
            // A cancelled Timer cannot schedule again, so each scan needs a fresh one.
            mTimer = new Timer();
            final ScanCallback leScanCallback = new ScanCallback() {

                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    L.i(TAG, "Scan success ");

                    //need to stop Scan after every callback
                    stopBleScan(bluetoothLeScanner, this);
                    // Delivery moves to the main thread; clearing the listener after use means
                    // only the first result is reported.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (mBluetoothScanCallback != null) {
                                L.i(TAG, "scan success callback");
                                mBluetoothScanCallback.onScanSuccess(result.getDevice());
                                mBluetoothScanCallback = null;
                            }
                        }
                    });
                }

                @Override
                public void onScanFailed(final int errorCode) {

                    //need to stop Scan after every callback
                    stopBleScan(bluetoothLeScanner, this);
                    // Unlike success, a failure leaves the listener set.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBluetoothScanCallback != null) {
                                L.i(TAG, "scan failed callback");
                                mBluetoothScanCallback.onScanFailed(errorCode);
                            }
                        }
                    });
                }
            };

            // The filter lets through only advertisements carrying this discriminator's bytes, as
            // traced in getServiceData.
            byte[] serviceData = getServiceData(discriminator);
            List<ScanFilter> scanFilters = new ArrayList<>();
            scanFilters.add(initScanFilters(serviceData));
            ScanSettings scanSettings = initScanSettings();
            L.i(TAG, "start scanning ...");
            if (PermissionUtils.shouldRequestPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
                L.i(TAG, "stopActivator no connect permission");
                // Cancelled so that the timer thread just created does not linger when scanning is
                // skipped.
                mTimer.cancel();
                return;
            }
            bluetoothLeScanner.startScan(scanFilters, scanSettings, leScanCallback);
            // Runs on the Timer's own thread, not the main thread, so it reports onTimeout from
            // there.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    //need to stop Scan when Time out.

                    stopBleScan(bluetoothLeScanner, leScanCallback);
                    // Read once: the main thread may clear it meanwhile.
                    IBluetoothScanCallback scanCallback = mBluetoothScanCallback;
                    if (scanCallback != null) {
                        L.i(TAG, "scan timeout");
                        scanCallback.onTimeout();
                    }
                }
            };


            // One-shot: fires once after mTimeout ms unless a result or failure cancels it first
            // through stopBleScan.
            mTimer.schedule(timerTask, mTimeout);

        } catch (Exception e) {
            L.i(TAG, " bluetooth scan exception " + e.getMessage());
        }


    }
//*************************all about Scan end*********************************

    public static class GattCallbackWrapper extends BluetoothGattCallback {

        /**
         * Receives every overridden event; onMtuChanged reaches it only later, through
         * MtuChangedTask.
         */
        BluetoothGattCallback delegate;
        final MatterConnectCallback connectCallback;

        /**
         * Kept so that ReconnectTask can reconnect the same device.
         */
        BluetoothDevice device;

        final BluetoothHelper bluetoothHelper;

        public GattCallbackWrapper(final BluetoothHelper bluetoothHelper,
                                   final BluetoothGattCallback delegate,
                                   final BluetoothDevice device,
                                   final MatterConnectCallback connectCallback) {
            this.bluetoothHelper = bluetoothHelper;

            this.delegate = delegate;
            this.device = device;
            this.connectCallback = connectCallback;
        }


        /**
         * The delegate is told first. On a successful connect the wrapper then starts service
         * discovery; on anything else it closes the client and may schedule a reconnect.
         */
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            L.i(TAG, gatt.getDevice().getName() + ".onConnectionStateChange status = " + status + ", newState= " + newState);


            delegate.onConnectionStateChange(gatt, status, newState);

            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                L.i(TAG, "Discovering Services...");
                gatt.discoverServices();

            } else {
                //do close and reconnect.
                L.i(TAG, "newState==BluetoothProfile.STATE_CONN");
                // Closed on every other state or status, including a disconnect after a successful
                // link.
                bluetoothHelper.closeGattService();
                // Only these two statuses lead to a retry; any other failure just leaves the
                // connection closed.
                if (status == 62 || status == 133) {
                    if (bluetoothHelper.retryCount < BluetoothHelper.GATT_CONNECT_RETRY_MAX_COUNT) {
                        // The count rises when the task runs 5000 ms later, not here.
                        bluetoothHelper.mHandler.postDelayed(new ReconnectTask(this), 5000);
                    }

                }
            }
        }


        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            delegate.onServicesDiscovered(gatt, status);
            if (gatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                L.i(TAG, "onServicesDiscovered Services Discovered");

                // Asks for 247; the reply arrives in onMtuChanged, which continues the connect
                // sequence.
                gatt.requestMtu(247);
            }

        }


        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            delegate.onCharacteristicRead(gatt, characteristic, status);
        }


        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            delegate.onCharacteristicWrite(gatt, characteristic, status);
        }


        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            delegate.onCharacteristicChanged(gatt, characteristic);
        }


        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            delegate.onDescriptorRead(gatt, descriptor, status);
        }


        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            delegate.onDescriptorWrite(gatt, descriptor, status);
        }


        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            delegate.onReliableWriteCompleted(gatt, status);
        }


        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            delegate.onReadRemoteRssi(gatt, rssi, status);
        }


        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            super.onMtuChanged(gatt, mtu, status);
            // The C3_UUID characteristic is read only when both the service and the characteristic
            // exist; otherwise the flow goes straight to the delayed task.
            BluetoothGattService service = gatt.getService(UUID.fromString(BluetoothHelper.CHIP_UUID));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(BluetoothHelper.C3_UUID));
                if (characteristic != null) {
                    L.i(TAG, "read Characteristic 3 Result " + gatt.readCharacteristic(characteristic));
                }
            }
            // A new main-looper handler delays the delegate's MTU update and the resume by 1000
            // ms, so it does not land before the read result.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new MtuChangedTask(this, gatt, mtu, status), 1000L);

        }


        /**
         * Carries the onMtuChanged arguments into the delayed main-thread step.
         */
        public static class MtuChangedTask implements Runnable {

            public final GattCallbackWrapper wrapper;
            public final BluetoothGatt gatt;
            public final int mtu;
            public final int status;

            public MtuChangedTask(final GattCallbackWrapper wrapper, final BluetoothGatt gatt, final int mtu, final int status) {
                this.wrapper = wrapper;
                this.gatt = gatt;
                this.mtu = mtu;
                this.status = status;
            }


            public void run() {
                L.i("$TAG|onConnectionStateChange", "DionMtuChanged..");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The delegate hears of the MTU change only here, after the delay, right
                    // before connectCallback resumes.
                    wrapper.delegate.onMtuChanged(gatt, mtu, status);
                }

                // Resumes with whatever MTU the peripheral agreed to; 247 is only what is requested after
                // service discovery, and a lower MTU still leaves the link usable.
                if (wrapper.connectCallback != null) {
                    wrapper.connectCallback.resume(gatt);
                }
            }
        }

        /**
         * Posted through the helper's main-thread handler, so the connect it makes passes the
         * thread check in openGatt.
         */
        public static class ReconnectTask implements Runnable {

            public final GattCallbackWrapper wrapper;

            public ReconnectTask(final GattCallbackWrapper wrapper) {
                this.wrapper = wrapper;
            }


            public void run() {
                // The count rises before connecting, so a failure of this attempt compares against
                // the new value: 0, 1 and 2 retry, 3 stops.
                wrapper.bluetoothHelper.retryCount++;
                // Uses the application context rather than the context given to the first connect,
                // and reuses the same device and callback.
                wrapper.bluetoothHelper.connect(ThingSmartSdk.getApplication(), wrapper.device, wrapper.connectCallback);
            }
        }
    }
}
