/*
 * Runnable that passes the ad view's h() result to the activity's access$6600 helper, together
 * with the activity's M field and the flag false.
 */
package com.applovin.adview;

import com.applovin.impl.adview.ap;

class HideAdRunnable
  implements Runnable
{
  final AppLovinInterstitialActivity activity;
  final ap adView;

  HideAdRunnable(AppLovinInterstitialActivity activity, ap adView)
  {
    this.activity = activity;
    this.adView = adView;
  }

  @Override
  public void run()
  {
    long result = this.adView.h();
    AppLovinInterstitialActivity.access$6600(this.activity, this.activity.M, false, result);
  }
}
