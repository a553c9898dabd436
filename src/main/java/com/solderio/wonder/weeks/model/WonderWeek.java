/*
 * Describes where a baby stands among ten leaps, each split into a first and second phase,
 * together with the days left in that phase. BabyRepository builds it from the baby's age, and
 * getLeapWeek maps the leap number to a week of age.
 */
package com.solderio.wonder.weeks.model;

public class WonderWeek {
    private int number;
    private boolean second;
    /**
     * When the repository builds it, this is at least 1, because it counts to the day after the
     * phase's last age day; a default instance holds 0.
     */
    private int daysRemaining;

    public WonderWeek() {
    }

    public WonderWeek(int number, boolean second, int daysRemaining) {
        this.number = number;
        this.second = second;
        this.daysRemaining = daysRemaining;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSecond() {
        return second;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    /**
     * The week of age at which the leap comes. Numbers outside 1 to 10, including the
     * default-constructed 0, return 0.
     */
    public int getLeapWeek() {
        switch (number) {
            case 1:
                return 5;
            case 2:
                return 8;
            case 3:
                return 12;
            case 4:
                return 19;
            case 5:
                return 26;
            case 6:
                return 37;
            case 7:
                return 46;
            case 8:
                return 55;
            case 9:
                return 64;
            case 10:
                return 75;
        }

        return 0;
    }
}
