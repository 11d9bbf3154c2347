// Stand-in for the ad SDK's interstitial screen (an ad service is not rebuilt): an ad view and its
// close control M, which ShowAdRunnable shows and HideAdRunnable hides after the ad view's delays.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.applovin.impl.adview.ap;

public class AppLovinInterstitialActivity extends Activity {

	View M;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ap adView = new ap(this, 1000, 500);
		Button close = new Button(this);
		close.setText("Close");
		close.setVisibility(View.GONE);
		close.setOnClickListener(v -> v.post(new HideAdRunnable(this, adView)));
		M = close;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(M);
		layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		adView.post(new ShowAdRunnable(this, adView));
	}

	static void access$6600(AppLovinInterstitialActivity activity, View view, boolean show, long delayMillis)
	{
		view.postDelayed(() -> view.setVisibility(show ? View.VISIBLE : View.GONE), delayMillis);
	}
}
