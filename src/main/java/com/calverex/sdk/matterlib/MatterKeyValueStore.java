/*
 * Backs the CHIP KeyValueStoreManager with an MMKV store, sending every get, set and delete
 * through getStorage, which picks the store for the current login. With no logged-in user a shared
 * store named storeName is used; a logged-in user with a non-empty uid gets a separate store named
 * storeName plus that uid. The cached store is swapped whenever the uid differs from the one it
 * was opened for, and invalidate drops it so the next access reopens it.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.text.TextUtils;

import chip.platform.KeyValueStoreManager;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;

public class MatterKeyValueStore implements KeyValueStoreManager {
    private static final String storeName = "MatterKeyValueStorageManager";
    /**
     * Volatile so the unlocked read in getStorage sees stores published under the class lock;
     * currentUid records which uid the cached store belongs to, "" for the logged-out store.
     */
    private static volatile MMKVManager mmkvManager;
    private static volatile String currentUid = "";

    private MatterKeyValueStore() {
        getStorage();
    }

    public static class InstanceHolder {
        private static final MatterKeyValueStore instance = new MatterKeyValueStore();

        private InstanceHolder() {
        }

        public static MatterKeyValueStore getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static MatterKeyValueStore getInstance() {
        return InstanceHolder.getInstance();
    }


    public void clearAll() {
        getStorage().clear();
    }

    @Override
    public void delete(String key) {
        getStorage().remove(key);
    }

    @Override
    public String get(String key) {
        // Returns null when the key has no stored value.
        return getStorage().getString(key, null);
    }

    /**
     * Drops the cached storage so it is reopened on next access
     */
    public void invalidate() {
        synchronized (MatterKeyValueStore.class) {
            mmkvManager = null;
        }
    }

    @Override
    public void set(String key, String value) {
        getStorage().putString(key, value);
    }

    public static MMKVManager getStorage() {
        IBaseUser user = com.calverex.sdk.core.PluginManager.service(IBaseUser.class);
        Context context = ThingSmartNetWork.getAppContext();
        if (context == null) {
            context = ThingUtil.getSystemApp();
        }
        MMKVManager storage = mmkvManager;
        // Lock-free fast path; the same condition is checked again under the lock so that racing
        // threads open only one store.
        if (storage == null || (user != null && !currentUid.equals(user.getUid()))) {
            //Init or switch user
            synchronized (MatterKeyValueStore.class) {
                if (mmkvManager == null || (user != null && !currentUid.equals(user.getUid()))) {
                    // Example: a user with uid "42" logs in after a logged-out session; currentUid
                    // "" differs from "42", so the store "MatterKeyValueStorageManager42" is
                    // opened.
                    if (user == null || !user.isLogin()) {
                        currentUid = "";
                        //storage used while no user is logged in
                        mmkvManager = new MMKVManager(context, storeName, false);
                    } else {
                        // A logged-in user with an empty uid leaves both the cached store and
                        // currentUid unchanged.
                        if (!TextUtils.isEmpty(user.getUid())) {
                            currentUid = user.getUid();
                            //per-user storage keyed by uid
                            mmkvManager = new MMKVManager(context, storeName + user.getUid(), false);
                        }
                    }
                }
                // Read back under the lock so this call returns the store chosen by whichever
                // thread won.
                storage = mmkvManager;
            }
        }
        return storage;
    }
}
