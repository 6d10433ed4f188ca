package com.calverex.sdk.matter.control;

/**
 * Delivers a failed subscription on the main thread as "3027" device offline. It is posted only
 * when a callback exists.
 */
public class ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifyOfflineTask implements Runnable {
   public final ThingMatterController$ConnectCallbackAdapter$SubscribeTask subscribeTask;

   public ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifyOfflineTask(final ThingMatterController$ConnectCallbackAdapter$SubscribeTask subscribeTask) {
      this.subscribeTask = subscribeTask;
   }

   @Override
   public void run() {
      subscribeTask.adapter.callback.onFailure("3027", "device is offline");
   }
}
