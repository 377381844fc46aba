/*
 * A plain data holder passed between the blacklist screens, InterceptDao and shouldIntercept;
 * InterceptDao.save uses the id to choose between insert and update and writes the new id back.
 */
package com.dorridex.safemonitor.entity;

/**
 * A blacklist entry. Id 0 means not stored yet; the two flags say which kinds are blocked.
 */
public class BlackContactEntity {
    private long id;
    private String name;
    private String number;
    /**
     * Read by shouldIntercept for SMS and stored as 1 or 0 in the sms_intercept column.
     */
    private boolean smsIntercept;
    /**
     * Read by shouldIntercept for ringing calls and stored as 1 or 0 in the phone_intercept
     * column.
     */
    private boolean phoneIntercept;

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

    public boolean isSmsIntercept() {
        return smsIntercept;
    }

    public void setSmsIntercept(boolean smsIntercept) {
        this.smsIntercept = smsIntercept;
    }

    public boolean isPhoneIntercept() {
        return phoneIntercept;
    }

    public void setPhoneIntercept(boolean phoneIntercept) {
        this.phoneIntercept = phoneIntercept;
    }
}
