package com.calverex.smart.android.mvp.presenter;

/**
 * The base of the presenters: onDestroy releases what a presenter holds.
 */
public class BasePresenter {
    public void onDestroy() {
    }
}
