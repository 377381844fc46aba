/*
 * Row object for the sms_record table, built by SmsReceiver from all parts of a blocked message
 * and rebuilt by InterceptDao on reads; id stays 0 until save writes the generated id in.
 */
package com.dorridex.safemonitor.entity;

/**
 * One blocked SMS: sender, time received (epoch milliseconds) and text.
 */
public class SMSEntity {
    private long id;
    private String name;
    private String number;
    private long date;
    /**
     * The bodies of every part, joined in the order the parts came in the intent.
     */
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
