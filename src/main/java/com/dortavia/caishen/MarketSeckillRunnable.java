/*
 * Shows DetailMarketActivity's confirm popup, reaching the activity through the callback and its
 * MarketBuyListener; MarketSeckillCallback posts it.
 */
package com.dortavia.caishen;

class MarketSeckillRunnable implements Runnable {

  final MarketSeckillCallback callback;

  MarketSeckillRunnable(MarketSeckillCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.listener.activity.showConfirmPopup();
  }
}
