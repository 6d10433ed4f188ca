/*
 * Declares operations only: exposed and hidden events keyed by long ids, an expose callback,
 * lifecycle hooks, per-index int states and a SparseIntArray of data.
 */
package com.calverex.smart.homepage.exposure.api;

import android.util.SparseIntArray;

public interface ItemViewReporterApi {
  void onItemExposed(long id);

  void onItemHidden(long id);

  void setExposeCallback(OnExposeCallback callback);

  void reset();

  void onResume();

  boolean isExposureEnabled();

  int getItemExposeState(int index);

  SparseIntArray getData();

  void release();
}
