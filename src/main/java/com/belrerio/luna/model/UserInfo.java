/*
 * Read-only profile of the signed-in user, filled only by parsing; when a response is not a login
 * one, access_token is left null.
 */
package com.belrerio.luna.model;

/**
 * 登录用户信息。access_token 只在登录类接口里返回。
 */
public class UserInfo {

    private int id;
    /**
     * The underscore name matches the JSON key exactly as Gson reads fields by default, so
     * renaming it stops the token from being parsed.
     */
    private String access_token;
    private String nickName;
    private String memberImg;
    private String address;
    private String memberPhone;

    public int getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public String getAddress() {
        return address;
    }

    public String getMemberPhone() {
        return memberPhone;
    }
}
