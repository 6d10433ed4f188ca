/*
 * Shows that MatterKeyValueStore scopes keys to the user that IBaseUser, registered with
 * PluginManager, reports. A value set under uid 42 is hidden under uid 43 and while logged out,
 * and comes back when uid 42 logs in again.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.IBaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatterKeyValueStoreTest {

    @Test
    public void valuesBelongToTheLoggedInUser() {
        User user = new User();
        PluginManager.registerService(IBaseUser.class, user);
        MatterKeyValueStore store = MatterKeyValueStore.getInstance();
        // invalidate drops whatever the singleton held before, so the first get reflects only this
        // set.
        store.invalidate();
        user.uid = "42";
        store.set("k", "v");
        assertEquals("v", store.get("k"));

        user.uid = "43";
        assertNull(store.get("k"));
        user.uid = "";
        user.login = false;
        assertNull(store.get("k"));

        user.uid = "42";
        user.login = true;
        assertEquals("v", store.get("k"));
        store.delete("k");
        assertNull(store.get("k"));
    }

    /**
     * Fields are read on every call, so the test switches user or login state just by assigning
     * them.
     */
    private static class User implements IBaseUser {
        String uid;
        boolean login = true;

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public boolean isLogin() {
            return login;
        }
    }
}
