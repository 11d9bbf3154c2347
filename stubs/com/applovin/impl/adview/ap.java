// Stand-in for the ad SDK's ad view (an ad service is not rebuilt): a solid shape that keeps the
// delays its screen gives it.
package com.applovin.impl.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ap extends View {

	private final long showDelayMillis;
	private final long hideDelayMillis;

	public ap(Context context, long showDelayMillis, long hideDelayMillis)
	{
		super(context);
		this.showDelayMillis = showDelayMillis;
		this.hideDelayMillis = hideDelayMillis;
		setBackgroundColor(Color.rgb(40, 90, 160));
	}

	/** Delay before the close control shows. */
	public long g() { return showDelayMillis; }

	/** Delay before the close control hides. */
	public long h() { return hideDelayMillis; }
}
