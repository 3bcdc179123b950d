/*
 * Registers six single providers with the router when loadInto runs, each pairing a routed
 * interface with the object callers get back for it.
 */
package com.fendarel.routes;

import com.common.route.ads.AdsManagerProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.photopick.PhotoPickProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.third.manager.AnnouncementProviderImp;
import com.common.third.manager.BuglyProviderImp;
import com.common.third.manager.GivenGiftProviderImp;
import com.common.third.manager.PhotoPickProviderImp;
import com.fendarel.Router;
import com.jh.utils.PlatformVersionInfo;
import com.jh.utils.PlatformVersionInfoImp;
import com.renralin.core.AdsManager;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$com_common {
    public void loadInto() {
        // Each implementation except AdsManager's is created here, once per call of loadInto.
        Router.getInstance().loadSingleProvider(PlatformVersionInfo.class, new PlatformVersionInfoImp());
        // The AdsManager singleton is passed rather than a new object, so routed callers of
        // AdsManagerProvider share the instance that AdsManager.getInstance() returns elsewhere.
        Router.getInstance().loadSingleProvider(AdsManagerProvider.class, AdsManager.getInstance());
        Router.getInstance().loadSingleProvider(GivenGiftProvider.class, new GivenGiftProviderImp());
        Router.getInstance().loadSingleProvider(PhotoPickProvider.class, new PhotoPickProviderImp());
        Router.getInstance().loadSingleProvider(BuglyProvider.class, new BuglyProviderImp());
        Router.getInstance().loadSingleProvider(AnnouncementProvider.class, new AnnouncementProviderImp());
    }
}
