package com.solralin.mobile.IaaTow.entities;

/**
 * Element type of the additional-pictures list in HomeSettingsActivity; nothing reads or writes a
 * member of it.
 */
public class ImageDetails {
}
