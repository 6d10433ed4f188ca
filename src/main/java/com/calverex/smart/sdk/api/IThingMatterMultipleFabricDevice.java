package com.calverex.smart.sdk.api;

/**
 * A Matter device shared with more than one fabric.
 */
public interface IThingMatterMultipleFabricDevice {

    /**
     * The passcode that opens the device to another fabric.
     */
    class MultipleFabricPasscode {
        public long passcode;
    }
}
