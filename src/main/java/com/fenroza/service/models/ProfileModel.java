/*
 * Plain mutable holder for the logged-in user's fields, filled through setters and read back
 * through getters. Unlike the reply classes it carries no Gson annotations and does not implement
 * Serializable.
 */
package com.fenroza.service.models;

/**
 * The logged-in user's profile as DBHandler stores it.
 */
public class ProfileModel {
    /**
     * All seven fields start null until their setter runs; nothing here checks the values.
     */
    private String userType, userId, token, userName, mobile, mobile_session_key, walletBalance;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Accessor names keep the underscore of the mobile_session_key field.
     */
    public String getMobile_session_key() {
        return mobile_session_key;
    }

    public void setMobile_session_key(String mobile_session_key) {
        this.mobile_session_key = mobile_session_key;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    /**
     * The balance is text here as well, matching the string balances of the reply classes.
     */
    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }
}
