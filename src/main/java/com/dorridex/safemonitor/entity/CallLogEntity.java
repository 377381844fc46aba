/*
 * Carries four strings for one call-log entry; unlike the blocked-call records, the call time and
 * the call type are held as text, not as numbers.
 */
package com.dorridex.safemonitor.entity;

/**
 * One row of the system call log as the picker shows it.
 */
public class CallLogEntity {
    private String name;
    private String number;
    /**
     * Text, not epoch milliseconds as in PhoneEntity.
     */
    private String callTime;
    private String callType;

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

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
