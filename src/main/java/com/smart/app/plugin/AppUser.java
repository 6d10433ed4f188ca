package com.smart.app.plugin;

import com.calverex.smart.android.user.api.IBaseUser;

/**
 * The app's user. The app has no sign-in, so nobody is logged in and the SDK keeps its data in
 * its shared, not per-user, stores.
 */
public class AppUser implements IBaseUser {
    @Override
    public String getUid() {
        return "";
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
