/*
 * Tests of BabyRepository against a Robolectric context: age counting, which leap and which half a
 * given age falls in and how many days remain, exact matches on a range's last day, and storage of
 * babies and of notifications keyed by leap fields.
 */
package com.solderio.wonder.weeks;

import static org.junit.Assert.*;

import android.content.Context;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.model.WonderWeek;
import com.solderio.wonder.weeks.util.BabyRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BabyRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Births are placed by calendar days from now, so aged(n) has age n under the today-is-day-one
     * rule; n below 1 puts the birth in the future.
     */
    private static Baby aged(int ageInDays) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DATE, 1 - ageInDays);
        return new Baby("Ann", 0, birth.getTimeInMillis(), null, null);
    }

    private static void assertLeap(int age, int number, boolean second, int daysRemaining) {
        WonderWeek week = BabyRepository.getWonderWeek(aged(age));
        assertEquals("number at " + age, number, week.getNumber());
        assertEquals("second at " + age, second, week.isSecond());
        assertEquals("days remaining at " + age, daysRemaining, week.getDaysRemaining());
    }

    @Test
    public void ageCountsTodayAsDayOne() {
        // aged(n) is born n - 1 days ago: today, yesterday, tomorrow.
        assertEquals(1, BabyRepository.getAgeInDays(aged(1)));
        assertEquals(2, BabyRepository.getAgeInDays(aged(2)));
        assertEquals(0, BabyRepository.getAgeInDays(aged(0)));
    }

    @Test
    public void leapRangesEndOnTheirLastDay() {
        // A future birth still maps to leap 1 with 35 days left; day 31 is the last first-half day
        // of leap 1, and day 32 starts its second half with 7 days.
        assertLeap(-3, 1, false, 35);
        assertLeap(31, 1, false, 1);
        assertLeap(32, 1, true, 7);
        assertLeap(45, 2, false, 8);
        assertLeap(66, 2, true, 1);
        assertLeap(67, 3, false, 14);
        assertLeap(137, 5, false, 21);
        // Days 494 and 535 both fall in leap 10's second half: 42 days left at 494 drops to 1 at
        // 535, 41 days later.
        assertLeap(494, 10, true, 42);
        assertLeap(535, 10, true, 1);
        // Past the end of leap 10 the result is number 0, not second, with 0 days.
        assertLeap(536, 0, false, 0);
    }

    @Test
    public void exactLeapMatchesOnlyARangesLastDay() {
        // Day 101 is the last day of leap 4's first part, so it matches with 1 day left; the days
        // on either side give number 0.
        WonderWeek last = BabyRepository.getExactWonderWeek(aged(101));
        assertEquals(4, last.getNumber());
        assertFalse(last.isSecond());
        assertEquals(1, last.getDaysRemaining());
        assertTrue(BabyRepository.getExactWonderWeek(aged(262)).isSecond());
        assertEquals(0, BabyRepository.getExactWonderWeek(aged(100)).getNumber());
        assertEquals(0, BabyRepository.getExactWonderWeek(aged(102)).getNumber());
    }

    @Test
    public void babiesAreAddedUpdatedAndRemovedById() {
        Baby first = aged(10);
        Baby second = aged(20);
        BabyRepository.addBaby(context, first);
        BabyRepository.addBaby(context, second);
        // Ids start at 1 in an empty store and are written back onto the Baby that was passed in.
        assertEquals(1, first.getId());
        assertEquals(2, second.getId());

        // Removal matches the id alone; the next id is the highest left + 1.
        first.setName("gone");
        List<Baby> left = BabyRepository.removeBaby(context, first);
        assertEquals(1, left.size());
        Baby third = aged(5);
        BabyRepository.addBaby(context, third);
        // With id 2 left, the new baby gets 3 rather than reusing the freed 1.
        assertEquals(3, third.getId());

        second.setName("Bo");
        second.setColor("#2196F3");
        assertTrue(BabyRepository.updateBaby(context, second));
        List<Baby> stored = BabyRepository.loadBabies(context);
        assertEquals(2, stored.size());
        // The update is in place: the edited baby keeps position 0, ahead of the one added later.
        assertEquals("Bo", stored.get(0).getName());
        assertEquals("#2196F3", stored.get(0).getColor());
        assertEquals(3, stored.get(1).getId());
    }

    @Test
    public void notificationsMatchOnAllThreeFields() {
        assertFalse(BabyRepository.hasNotification(context, 1, 5, true));
        BabyRepository.addNotification(context, 1, 5, true);
        BabyRepository.addNotification(context, 2, 8, false);

        assertEquals(2, BabyRepository.loadNotifications(context).size());
        assertTrue(BabyRepository.hasNotification(context, 1, 5, true));
        assertTrue(BabyRepository.hasNotification(context, 2, 8, false));
        // Each near miss differs from a stored entry in one field, and none of them matches.
        assertFalse(BabyRepository.hasNotification(context, 1, 5, false));
        assertFalse(BabyRepository.hasNotification(context, 1, 8, true));
        assertFalse(BabyRepository.hasNotification(context, 2, 5, false));
    }
}
