/*
 * Game activity built on the Cocos2d-x activity; on creation it runs the base setup first, then
 * queries the current app's restored state and discards the result.
 */
package com.tallara.xiangqi.wdj;

import android.os.Bundle;

import com.common.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }

}
