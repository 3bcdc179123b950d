package com.common.common.helper;

/**
 * Façade of the third-party login modules, told when the account was deleted. No third-party
 * login module is part of this build, so there is nothing to sign out.
 */
public class ThirdLoginOffHelper {
    /**
     * Does nothing, so it can be called after every account deletion.
     */
    public static void doLogOffSuccess() {
    }
}
