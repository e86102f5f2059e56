/*
 * One FAQ entry: a numeric id with its question and answer text.
 */
package com.solralin.mobile.IaaTow.models;

public class FaqResponsePost {
    public int FaqId;
    public String Answer;
    public String Question;
}
