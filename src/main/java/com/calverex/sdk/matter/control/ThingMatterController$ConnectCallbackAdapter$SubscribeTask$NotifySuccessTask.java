package com.calverex.sdk.matter.control;

/**
 * Delivers subscription success on the main thread. It is posted only when the adapter's callback
 * is non-null.
 */
public class ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifySuccessTask implements Runnable {
   public final ThingMatterController$ConnectCallbackAdapter$SubscribeTask subscribeTask;

   public ThingMatterController$ConnectCallbackAdapter$SubscribeTask$NotifySuccessTask(final ThingMatterController$ConnectCallbackAdapter$SubscribeTask subscribeTask) {
      this.subscribeTask = subscribeTask;
   }

   @Override
   public void run() {
      subscribeTask.adapter.callback.onSuccess2();
   }
}
