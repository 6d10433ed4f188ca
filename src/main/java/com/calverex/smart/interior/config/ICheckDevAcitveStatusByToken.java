package com.calverex.smart.interior.config;

/**
 * A search for the devices that a token activated.
 */
public interface ICheckDevAcitveStatusByToken {
    void activeMatterDev(boolean matter);

    void startSearch();

    void stopSearch();

    void onDestroy();
}
