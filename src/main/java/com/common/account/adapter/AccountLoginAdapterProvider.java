/*
 * Contract for a Router-found login provider: it is given the Application through init, then
 * reports its type, subtype and the login type key used to register it.
 */
package com.common.account.adapter;

import android.app.Application;

import com.fendarel.service.IProvider;

public interface AccountLoginAdapterProvider extends IProvider {

    void init(Application application);

    int getType();

    int getSubType();

    String loginType();

}
