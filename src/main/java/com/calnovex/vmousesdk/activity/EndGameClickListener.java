package com.calnovex.vmousesdk.activity;

import android.view.View;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.util.ActivityRegistry;

/**
 * "结束游戏": finishes only the tips page when it was opened with key_only_finish_self, otherwise
 * every registered activity, and sets finishAll so that none starts again.
 */
class EndGameClickListener implements View.OnClickListener {
    private final TipsActivity activity;

    EndGameClickListener(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.onlyFinishSelf) {
            activity.finish();
            return;
        }
        SdkConfig.settings.finishAll = true;
        ActivityRegistry.getInstance().finishAll();
    }
}
