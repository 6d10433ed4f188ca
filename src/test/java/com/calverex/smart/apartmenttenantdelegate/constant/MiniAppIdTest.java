/*
 * Checks that the MiniAppId singleton reports exactly the app id string shown.
 */
package com.calverex.smart.apartmenttenantdelegate.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MiniAppIdTest {
    @Test
    public void getAppIdReturnsTheAppId() {
        assertEquals("YOUR_MINI_APP_ID", MiniAppId.INSTANCE.getAppId());
    }
}
