/*
 * Checks that a second getBluetoothDevice call isn't ended by anything left over from the first:
 * the second callback must record no event during a one-second wait.
 */
package com.calverex.sdk.matter.discover;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;

import com.calverex.sdk.matter.api.IBluetoothScanCallback;
import com.smart.app.HostRadio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {

    @Test
    public void aNewScanIsNotTimedOutByTheTimerOfTheScanBefore() throws InterruptedException {
        HostRadio.bluetoothOn();
        List<String> second = new CopyOnWriteArrayList<>();
        // The first call gets 200 and the second 60000. With the one-second sleep between them,
        // the test's name takes these as timer lengths, so only the first call's timer could fire
        // within the wait.
        BluetoothHelper.INSTANCE.getBluetoothDevice(0x7e1, 200, scan(new CopyOnWriteArrayList<>()));
        BluetoothHelper.INSTANCE.getBluetoothDevice(0x7e2, 60000, scan(second));
        Thread.sleep(1000);
        BluetoothHelper.INSTANCE.onDestroy();
        assertEquals(List.of(), second);
    }

    /**
     * Records each callback as a word, so the assertion sees which ones fired and in what order.
     */
    private static IBluetoothScanCallback scan(List<String> events) {
        return new IBluetoothScanCallback() {
            @Override
            public void onScanSuccess(BluetoothDevice bluetoothDevice) {
                events.add("found");
            }

            @Override
            public void onScanFailed(int failedCode) {
                events.add("failed");
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }
        };
    }
}
