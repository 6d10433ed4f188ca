package chip.devicecontroller;

/**
 * Stand-in for the CHIP Android library's connected-device callback holder (that library is not
 * available).
 */
public class GetConnectedDeviceCallbackJni {
    public interface GetConnectedDeviceCallback {
        void onDeviceConnected(long devicePointer);

        void onConnectionFailure(long nodeId, Exception error);
    }
}
