/*
 * Renders a native ad as one centred TextView, white with black text, that shows the ad's title.
 * The rendered view is also the only clickable view, so renderAdView casts the view that
 * createView built and must receive that view. The context argument of createView is ignored in
 * favour of the constructor's.
 */
package com.talbetec.mz;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义渲染: builds the native ad's view and says which views take clicks.
 */
public class ExpressRender implements ATNativeAdRenderer {
    private final Context mContext;
    private final List<View> mClickView = new ArrayList<>();

    public ExpressRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        ((TextView) view).setText(ad.getTitle());
        // Cleared first, so the list holds only the latest rendered view; getClickView returns
        // this same list object.
        mClickView.clear();
        mClickView.add(view);
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
