/*
 * Gson model of a banner setting: message, colour, target branch list, a show flag and a login
 * message, each read from its snake_case JSON key. Only login_message has a setter; Gson fills the
 * other fields, and the branches list is also public.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TowBanner {

    @SerializedName("banner_message")
    private String bannerMessage;

    @SerializedName("banner_color")
    private String bannerColor;

    @SerializedName("branches")
    public ArrayList<String> branches;

    /**
     * A boxed Boolean, so a missing show_banner key leaves it null rather than false.
     */
    @SerializedName("show_banner")
    private Boolean show_banner;

    public String getLogin_message() {
        return login_message;
    }

    public void setLogin_message(String login_message) {
        this.login_message = login_message;
    }

    @SerializedName("login_message")
    private String login_message;



    public String getBannerMessage() {
        return bannerMessage;
    }

    public String getBannerColor() {
        // Lowercased so callers can compare colour names without regard to case. A missing
        // banner_color leaves the field null, and this call then returns null.
        return bannerColor == null ? null : bannerColor.toLowerCase();
    }

    public ArrayList<String> getBranches() {
        return branches;
    }

    public Boolean getShow_banner() {
        return show_banner;
    }

    /**
     * Uses the raw bannerColor, not the lowercased form from getBannerColor; branches must be
     * non-null here, and show_banner follows the branch list with no separator.
     */
    public String toString(){
        return bannerMessage + " \n " + bannerColor + " \n " + branches.toString() + show_banner + " \n " + login_message + " \n ";
    }

}
