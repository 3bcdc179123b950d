/*
 * Wraps LocationUtils.requestLocation behind a lazily created singleton: each result is logged
 * under TAG and then passed to the caller's own callback type. Callers get the object from
 * getInstance and then call requestLocation.
 */
package com.common.game.utils;

import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;

public class IpLocationUtil {

    public static String TAG = "COM-IpLocationUtil";

    private volatile static IpLocationUtil instance;
    private IpLocationUtil() {
    }
    /**
     * The first call builds the instance inside a lock on the class object, and later calls return
     * the stored reference.
     */
    public static IpLocationUtil getInstance() {
        if (instance == null) {
            synchronized (IpLocationUtil.class) {
                instance = new IpLocationUtil();
            }
        }
        return instance;
    }

    public interface IpLocationCallback {
        /**
         * 获取ip地址成功
         * @param address
         */
        public void onSuccess(String address);

        /**
         * 获取ip地址错误
         * @param error
         */
        public void onFail(String error);
    }

    /**
     * The callback is called directly on both paths, so a null callback fails when the result
     * arrives, not when the request is made.
     */
    public void requestLocation(IpLocationCallback ipLocationCallback) {
        LocationUtils.requestLocation(new LocationUtils.ILocationCallback() {
            @Override
            public void onSuccess(String address) {
                Logger.LogD(TAG,"获取位置信息成功："+address);
                ipLocationCallback.onSuccess(address);
            }

            @Override
            public void onFail(String error) {
                Logger.LogD(TAG,"获取位置信息报错："+error);
                ipLocationCallback.onFail(error);
            }
        });
    }
}
