/*
 * Checks that repeated discoverService calls leave one discovery listener for the commissionable
 * service type, even with a late stop callback between them, and that tearDown removes it.
 */
package com.calverex.sdk.matter.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNsdManager;

@RunWith(RobolectricTestRunner.class)
public class NsdManagerHelperTest {
    private static final String COMMISSIONABLE = "_matterc._udp.";
    private final NsdManagerHelper helper = NsdManagerHelper.INSTANCE;

    @Test
    public void browsingKeepsOneListenerAndTearDownStopsIt() {
        ShadowNsdManager nsd = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
        helper.discoverService(null);
        NsdManager.DiscoveryListener first = nsd.getDiscoveryListeners(COMMISSIONABLE).get(0);
        helper.discoverService(null);
        // The platform tells of the first browse's end after the second has begun.
        first.onDiscoveryStopped(COMMISSIONABLE);
        helper.discoverService(null);
        // Three browses and one late stop must still add up to a single registered listener.
        assertEquals(1, nsd.getDiscoveryListeners(COMMISSIONABLE).size());

        helper.tearDown();
        // The assertion expects null, not an empty list, once no listener is left for the type.
        assertNull(nsd.getDiscoveryListeners(COMMISSIONABLE));
    }
}
