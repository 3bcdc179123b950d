package org.cocos2dx.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAgentAct;

/**
 * Stand-in for the Cocos2d-x engine's activity (native code, not in this repo). It only shows a
 * plain view where the game would draw; as a BaseAgentAct its lifecycle, key, result and focus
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
        setContentView(board);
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
