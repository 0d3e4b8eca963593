/*
 * Swaps a button's background between a selected and a normal image from pics/ as its focus
 * changes. Each change fetches the bitmap through AssetLoader's cache and wraps it in a new
 * BitmapDrawable. Subclasses only fix the NAME part of both paths.
 */
package com.calnovex.vmousesdk.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calnovex.vmousesdk.util.AssetLoader;

/**
 * Shows a tips page button as pics/NAME_sel.png while it has focus and pics/NAME_nor.png
 * otherwise.
 */
class ButtonFocusListener implements View.OnFocusChangeListener {
    private final TipsActivity activity;
    private final String name;

    ButtonFocusListener(TipsActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String path = "pics/" + name + (hasFocus ? "_sel.png" : "_nor.png");
        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), AssetLoader.load(activity, path)));
    }
}
