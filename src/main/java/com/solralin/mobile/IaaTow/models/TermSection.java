/*
 * One section of terms text with its position; termComparator sorts sections by order_number so a
 * list can be shown in order.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.Comparator;

public class TermSection {
    public String description;
    public int order_number;

    /**
     * The ordinal argument is stored as order_number, the value the comparator sorts on.
     */
    public TermSection(String description, int ordinal){
        this.description = description;
        this.order_number = ordinal;
    }

    // Orders sections by ascending order number
    public static Comparator<TermSection> termComparator = new Comparator<TermSection>() {

        @Override
        public int compare(TermSection p1, TermSection p2) {
            // Negative when p1 comes first: order 2 against order 5 gives -3, so the section with
            // order 2 sorts ahead.
            return p1.getOrderNumber() - p2.getOrderNumber();
        }
    };

    public int getOrderNumber() {
        return  order_number;
    }

    public String getDescription() {
        return  description;
    }
}
