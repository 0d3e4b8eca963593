/*
 * Focus images for the enter-game button: pics/enter_game_sel.png and pics/enter_game_nor.png.
 */
package com.calnovex.vmousesdk.activity;

class EnterGameFocusListener extends ButtonFocusListener {
    EnterGameFocusListener(TipsActivity activity) {
        super(activity, "enter_game");
    }
}
