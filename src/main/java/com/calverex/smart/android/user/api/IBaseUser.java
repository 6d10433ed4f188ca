package com.calverex.smart.android.user.api;

/**
 * The signed-in user, as the SDK looks it up in the PluginManager.
 */
public interface IBaseUser {
    String getUid();

    boolean isLogin();
}
