package chip.devicecontroller;

/**
 * Stand-in for the CHIP Android library's attestation delegate (that library is not available):
 * told when a device fails attestation; commissioning then waits for
 * ChipDeviceController.continueCommissioningAfterAttestationFailure(devicePtr, ignore).
 */
public interface MatterDeviceAttestationDelegate {
    void deviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);
}
