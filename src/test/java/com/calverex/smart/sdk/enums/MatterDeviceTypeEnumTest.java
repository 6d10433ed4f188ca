package com.calverex.smart.sdk.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MatterDeviceTypeEnumTest {
    @Test
    public void featureMapBitsNameTheNetwork() {
        assertEquals(MatterDeviceTypeEnum.WIFI, MatterDeviceTypeEnum.to(0b1));
        assertEquals(MatterDeviceTypeEnum.THREAD, MatterDeviceTypeEnum.to(0b10));
        assertEquals(MatterDeviceTypeEnum.ETHERNET, MatterDeviceTypeEnum.to(0b100));
        assertNull(MatterDeviceTypeEnum.to(0));
    }
}
