/*
 * Launch task that requests the Uatt configuration through UattConfigHelper when the tasker runs
 * it.
 */
package com.common.tasks;

import com.common.common.uatt.UattConfigHelper;
import com.common.tasker.SecondaryThreadTask;

public class UattConfigTask extends SecondaryThreadTask {
    private String TAG = "Launch-UattConfigTask";

    @Override
    public void run() {
        UattConfigHelper.requestConfig();
    }
}
