package com.common.common;

/**
 * Marks the SDK's public helper classes (UserAppHelper, CommonUtil), whose members the game and
 * other modules call directly.
 */
public interface PubInterface {
}
