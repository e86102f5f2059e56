/*
 * Tower row model that maps to and from a local table with cat_tower_id and cat_tower_name
 * columns: the cursor constructor reads a row, and getContentValues builds one. isSelected is held
 * only in memory; neither of those two members touches it.
 */
package com.solralin.mobile.IaaTow.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Tower {


    private int TowerId;
    private String TowerName;
    private boolean isSelected;
    public Tower()
    {
    }


    public int getTowerId() {
        return TowerId;
    }

    public void setTowerId(int towerId) {
        TowerId = towerId;
    }

    public String getTowerName() {
        return TowerName;
    }

    public void setTowerName(String towerName) {
        TowerName = towerName;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts from id 0 and an empty name, then reads the cursor's current row; a column that is
     * absent or NULL keeps its default, so a NULL id gives 0.
     */
    public Tower(Cursor cursor)
    {
        TowerId = 0;
        TowerName = "";
        if (cursor != null && !cursor.isAfterLast()) {
            int index;
            index = cursor.getColumnIndex("cat_tower_id");
            if (index != -1) {
                if (cursor.getString(index) != null)
                    TowerId = cursor.getInt(index);
            }

            index = cursor.getColumnIndex("cat_tower_name");
            if (index != -1) {
                if (cursor.getString(index) != null)
                    TowerName = cursor.getString(index);

            }

        }
    }

    /**
     * Includes the id, so a write carries cat_tower_id as well as the name.
     */
    public ContentValues getContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put("cat_tower_id",TowerId);
        cv.put("cat_tower_name",TowerName);

        return cv;
    }
}
