package com.calnovex.vmousesdk.activity;

import android.view.View;

/**
 * "进入游戏": leaves the tips page, back to the game.
 */
class EnterGameClickListener implements View.OnClickListener {
    private final TipsActivity activity;

    EnterGameClickListener(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
