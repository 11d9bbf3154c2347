/*
 * Runnable that passes the ad view's g() result to the activity's access$6600 helper, together
 * with the activity's M field and the flag true.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class ShowAdRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity activity;
  final ap adView;

  ShowAdRunnable(AppLovinInterstitialActivity activity, ap adView)
  {
    this.activity = activity;
    this.adView = adView;
  }

  @Override
  public void run()
  {
    long result = this.adView.g();
    AppLovinInterstitialActivity.access$6600(this.activity, this.activity.M, true, result);
  }
}
