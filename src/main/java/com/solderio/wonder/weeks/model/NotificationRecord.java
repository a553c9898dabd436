/*
 * Immutable record that a notification for one baby id and leap week was logged with the given
 * sent flag; BabyRepository stores lists of these as JSON.
 */
package com.solderio.wonder.weeks.model;

public class NotificationRecord {
    private int babyId;
    private int week;
    private boolean sent;

    public NotificationRecord(int babyId, int week, boolean sent) {
        this.babyId = babyId;
        this.week = week;
        this.sent = sent;
    }

    public int getBabyId() {
        return babyId;
    }

    public int getWeek() {
        return week;
    }

    public boolean isSent() {
        return sent;
    }
}
