package com.solderio.wonder.weeks.model;

/**
 * Plain holder with no validation: week starts at 0 and title, body and color stay unset until
 * their setters run.
 */
public class WeekDetail {
    private int week = 0;
    private String title;
    private String body;
    private int color;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
