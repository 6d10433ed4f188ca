package com.calverex.sdk.matter.control;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;

/**
 * Subscribes the device's attributes. On success, the device is marked subscribed so later sends
 * skip the connect step, and the callback is notified on the main thread. On failure or an
 * exception, "3027" offline is reported.
 */
public class ThingMatterController$ConnectCallbackAdapter$SubscribeTask implements Runnable {
   public final String devId;

   public final ThingMatterController$ConnectCallbackAdapter adapter;

   public ThingMatterController$ConnectCallbackAdapter$SubscribeTask(
                                                              final ThingMatterController$ConnectCallbackAdapter adapter,
                                                              final String devId) {
      this.adapter = adapter;
         this.devId = devId;
   }

   @Override
   public void run() {
      try {
         if (adapter.controller.subscribeMatterAttribute(adapter.productId, adapter.nodeId) == 0) {
            adapter.controller.mSubscribedDeviceSet.add(devId);
            L.i("thing_matter dp_engine",  String.format("subscribe succeed: fabricId:%s;nodeId:%s", adapter.fabricId, adapter.nodeId));
            if (adapter.callback != null) {
               MainThreadPoster.INSTANCE.post(new ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifySuccessTask(this));
            }
         } else {
            if (adapter.callback != null) {
               MainThreadPoster.INSTANCE.post(new ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifyOfflineTask(this));
            }

            L.e("thing_matter dp_engine",  String.format("subscribe failure: fabricId:%s;nodeId:%s", adapter.fabricId, adapter.nodeId));
         }
      } catch (Throwable e) {
         L.e("thing_matter dp_engine",  "connection exception " + e);
         if (adapter.callback != null) {
            MainThreadPoster.INSTANCE.post(new ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifyOfflineTask(this));
         }
      }

   }
}
