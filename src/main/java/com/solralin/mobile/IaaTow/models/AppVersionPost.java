/*
 * Bundles user name, password, user id and app name behind plain getters and setters, with no
 * checks, defaults or derived values; each field stays null until its setter is called.
 */
package com.solralin.mobile.IaaTow.models;

public class AppVersionPost {
    private String UserName;
    private String PassWord;
    private String UserID;
    private String App;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getApp() {
        return App;
    }

    public void setApp(String app) {
        App = app;
    }
}
