/*
 * Holds a cat event's id and name plus a selection flag that is not stored, and maps the id and
 * name to and from a database row through the columns cat_event_id and cat_event_name.
 */
package com.solralin.mobile.IaaTow.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CatEvents {
    private int CatId;
    private String CatName;
    private boolean isSelected;

    public CatEvents() {
    }

    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts from id 0 and an empty name, then overwrites each one only if the cursor is on a row,
     * the column exists and its value is not NULL. The cursor must already be positioned on a row.
     */
    public CatEvents(Cursor cursor) {

        this.CatId = 0;
        this.CatName = "";

        if (cursor != null && !cursor.isAfterLast()) {

            int columnIndex = cursor.getColumnIndex("cat_event_id");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.CatId = cursor.getInt(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_event_name");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.CatName = cursor.getString(columnIndex);
                }
            }
        }
    }

    /**
     * Writes only the id and the name; isSelected is not stored.
     */
    public ContentValues getContentValues() {
        ContentValues Row = new ContentValues();
        Row.put("cat_event_id", this.CatId);
        Row.put("cat_event_name", this.CatName);

        return Row;
    }
}
