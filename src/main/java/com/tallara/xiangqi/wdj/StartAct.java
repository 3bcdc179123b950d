/*
 * Launch screen that opens the game activity through the shared app helper, whether its
 * initialisation succeeds or fails.
 */
package com.tallara.xiangqi.wdj;

import com.common.common.UserApp;
import com.common.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {

    @Override
    public void initSuccess() {
        UserApp.startActivity(this, GameAct.class, true, null);
    }

    @Override
    public void initFail() {
        // On failure the screen may already be closing, and then no game activity is started.
        if (isFinishing()){
            return;
        }
        UserApp.startActivity(this, GameAct.class, true, null);
    }
}
