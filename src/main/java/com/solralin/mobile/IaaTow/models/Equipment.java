/*
 * One piece of equipment, with a name, a numeric id and a selection flag.
 */
package com.solralin.mobile.IaaTow.models;

public class Equipment {
    private String EquipmentName;
    private int Id;
    /**
     * A primitive that starts false; setSelected changes only this flag and leaves the id and name
     * untouched.
     */
    private boolean isSelected;

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        EquipmentName = equipmentName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


}
