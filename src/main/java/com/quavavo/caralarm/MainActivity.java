package com.quavavo.caralarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The app's start: DrawView fills the screen and a banner ad sits at the bottom.
 */
public class MainActivity extends Activity implements MyAdListener {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(new DrawView(this));

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID_BANNER");
        adView.setVisibility(View.GONE);
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setContentView(layout);
    }

    /**
     * DrawView calls this on every frame: the first call loads the banner and shows it.
     */
    @Override
    public void showBannerAd() {
        if (adView.getVisibility() == View.VISIBLE) return;
        adView.loadAd(new AdRequest.Builder().build());
        adView.setVisibility(View.VISIBLE);
    }
}
