/*
 * Focus images for the more-games button: pics/more_games_sel.png and pics/more_games_nor.png.
 */
package com.calnovex.vmousesdk.activity;

class MoreGamesFocusListener extends ButtonFocusListener {
    MoreGamesFocusListener(TipsActivity activity) {
        super(activity, "more_games");
    }
}
