/*
 * Focus images for the end-game button: pics/end_game_sel.png and pics/end_game_nor.png.
 */
package com.calnovex.vmousesdk.activity;

class EndGameFocusListener extends ButtonFocusListener {
    EndGameFocusListener(TipsActivity activity) {
        super(activity, "end_game");
    }
}
