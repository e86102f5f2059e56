/*
 * Wraps the list of UserGuideFiles; files stays null until setFiles is called or a parser fills
 * it.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class UserGuide{

    private ArrayList<UserGuideFiles> files;

    public ArrayList<UserGuideFiles> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<UserGuideFiles> files) {
        this.files = files;
    }
}
