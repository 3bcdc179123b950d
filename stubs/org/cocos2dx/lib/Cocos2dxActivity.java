package org.cocos2dx.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAgentAct;
import com.common.game.GameActHelper;

/**
 * Stand-in for the Cocos2d-x engine's activity (native code, not in this repo). It holds the game's
 * GL view (Cocos2dxGLSurfaceView, whose queued events run on its GL thread) under a plain view where
 * the game would draw, and hands the game's callback receiver (Cocos2dxGame) to the SDK as the game
 * does when it starts; as a BaseAgentAct its lifecycle, key, result and focus
 * callbacks go through the SDK's game template (ActManager), as the engine's activity's do.
 */
public class Cocos2dxActivity extends BaseAgentAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView board = new TextView(this);
        board.setText("Cocos2d-x game view (stand-in)");
        board.setGravity(Gravity.CENTER);
        board.setTextColor(Color.rgb(90, 50, 20));
        board.setTextSize(20);
        board.setBackgroundColor(Color.rgb(222, 184, 135));
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new Cocos2dxGLSurfaceView(this));
        frame.addView(board);
        setContentView(frame);
        GameActHelper.setGameCallback(new Cocos2dxGame());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return ActManager.getInstance().dispatchKeyEvent(event, () -> Cocos2dxActivity.super.dispatchKeyEvent(event));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActManager.getInstance().onWindowFocusChanged(hasFocus, () -> {
            Cocos2dxActivity.super.onWindowFocusChanged(hasFocus);
            return null;
        });
    }
}
