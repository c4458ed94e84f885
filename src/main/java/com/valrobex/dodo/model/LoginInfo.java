package com.valrobex.dodo.model;

/**
 * 上次登录保存的手机号和密码
 */
public class LoginInfo {
    public final String phoneNumber;
    public final String password;

    public LoginInfo(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }
}
