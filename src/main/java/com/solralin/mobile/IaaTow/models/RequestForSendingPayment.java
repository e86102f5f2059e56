/*
 * Request body that carries login credentials and a list of RecordPayment entries to send.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class RequestForSendingPayment {
    public String username;
    public String password;
    public List<RecordPayment> PaymentList;
}
