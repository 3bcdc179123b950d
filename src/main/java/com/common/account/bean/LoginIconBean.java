package com.common.account.bean;

/**
 * Names of the drawables a login button shows, normal and pressed.
 */
public class LoginIconBean {

    private final String icon;

    private final String iconPressed;

    public LoginIconBean(String icon, String iconPressed) {
        this.icon = icon;
        this.iconPressed = iconPressed;
    }
}
