// Stand-in for Facebook Audience Network's AdView: an empty view; loadAd loads nothing and tells
// the listener onError(this, AdError.NO_FILL) at once.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			// Always no fill here. The real AdView requests an ad over the network.
			listener.onError(this, AdError.NO_FILL);
		}
	}

	public void destroy() {
	}
}
