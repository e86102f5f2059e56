/*
 * Flat record of one stock item offered for auto dispatch: pickup address and contact, vehicle
 * details, damage codes, payout and scheduled pickup date. Number and flag fields use boxed types,
 * so each can be null when absent instead of defaulting to zero or false.
 */
package com.solralin.mobile.IaaTow.models;

public class AutoDispatchItem {

        public Boolean IS_ETA_FILE;
        public String ORIGIN_LOCATION;
        public String ORIGIN_STREET1;
        public String ORIGIN_STREET2;
        public String ORIGIN_CITY;
        public String ORIGIN_PROVINCE;
        public String ORIGIN_COUNTRY;
        public String ORIGIN_POSTAL_CODE;
        public Double PAYOUTS;
        public String ORIGIN_CONTACT_NAME;
        public String ORIGIN_PHONE_AREA_CODE;
        public String ORIGIN_PHONE_NUMBER;
        public String ORIGIN_PHONE_EXTENSION;
        public Integer ODOMETER_READING;
        public String PLATE_NUMBER;
        public String SCHEDULED_PICKUP_DATE;
        public Integer STOCK_ID;
        public String STOCK_NUM;
        public String VIN;
        public String MAKE;
        public String MODEL;
        public Integer YEAR;
        public String SELLER_DESCRIPTION;
        public String VEHICLE_TYPE;
        public String TOW_TYPE;
        public String DAMAGES;
        public String COLOUR;
        public String BRANCH_DESCRIPTION;
        public String PRIMARY_DAMAGE_CODE;
        public String SECONDARY_DAMAGE_CODE;
        /**
         * Carried on every item rather than once per response; nothing in this class enforces its
         * value.
         */
        public Integer MAX_STOCK_TO_AUTO_DISPATCH;
}
