/*
 * Abstract MicroService whose subclasses build an ItemViewReporterApi from a given RecyclerView;
 * it declares only that factory method.
 */
package com.calverex.smart.homepage.exposure.api;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsItemViewReporterService extends MicroService {

  public abstract ItemViewReporterApi createItemViewReporter(RecyclerView recyclerView);
}
