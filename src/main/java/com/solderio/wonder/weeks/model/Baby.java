/*
 * Mutable record of one baby, stored as JSON by BabyRepository. The id is assigned there when the
 * baby is added, and birthDate holds epoch milliseconds that the repository turns into a calendar
 * day for age counting.
 */
package com.solderio.wonder.weeks.model;

import android.text.TextUtils;

public class Baby {
    private int id;
    private String name;
    private int order;
    private long birthDate;
    private String color;
    private String note;

    public Baby() {
    }

    public Baby(String name, int order, long birthDate, String color, String note) {
        this.name = name;
        this.order = order;
        this.birthDate = birthDate;
        this.color = color;
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * A null or empty stored color reads back as a fixed red hex string, so callers never receive
     * an empty color.
     */
    public String getColor() {
        return TextUtils.isEmpty(color) ? "#F44336" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Identity is the id alone: babies with different names but the same id are equal, as are two
     * unsaved babies still at id 0. Removal in the repository relies on this.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof Baby) {
            Baby that = (Baby) other;
            result = (this.id == that.id);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal string of the id, so equal ids give equal hashes, as equals requires.
        return String.valueOf(id).hashCode();
    }
}
