/*
 * Row object for the phone_record table, filled by CallStateListener when it blocks a call and by
 * InterceptDao when it reads records back; id stays 0 until save writes the generated id in.
 */
package com.dorridex.safemonitor.entity;

/**
 * One blocked call: who called, when (epoch milliseconds) and the number's region.
 */
public class PhoneEntity {
    private long id;
    private String name;
    private String number;
    private long date;
    /**
     * Region text from InterceptService.belonging, which falls back to 未知.
     */
    private String belonging;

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

    public String getBelonging() {
        return belonging;
    }

    public void setBelonging(String belonging) {
        this.belonging = belonging;
    }
}
