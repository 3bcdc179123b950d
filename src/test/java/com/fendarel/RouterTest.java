package com.fendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jh.utils.PlatformVersionInfo;
import com.jh.utils.PlatformVersionInfoImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The app's Application class does not compile yet, so a plain Application hosts the test.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    /**
     * The first getInstance() runs all 15 module loaders (a duplicate registration would throw),
     * and the provider the com_common loader registers is what DAUConstant's lookup gets.
     */
    @Test
    public void loadersRegisterPlatformVersionInfoFoundByLookup() {
        // getInstance() runs the loaders on first use, so this one call exercises all of them.
        PlatformVersionInfo info = Router.getInstance().getSingleProvider(PlatformVersionInfo.class);

        // The concrete class shows that the com_common loader's registration is what the lookup
        // returns.
        assertTrue(info instanceof PlatformVersionInfoImp);
        assertEquals("0.0", info.getPlatformVersion());
    }
}
