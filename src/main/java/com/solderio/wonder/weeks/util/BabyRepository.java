/*
 * Persists babies and notification records as JSON lists in shared preferences under two keys, and
 * maps a baby's age in days to a leap phase. Each write loads the whole list, changes it in memory
 * and writes all of it back. getAgeInDays feeds both leap lookups: one finds the phase the age
 * falls in, the other matches only the last day of a phase.
 */
package com.solderio.wonder.weeks.util;

import android.content.Context;
import android.text.TextUtils;

import com.solderio.wonder.weeks.model.Baby;
import com.solderio.wonder.weeks.model.NotificationRecord;
import com.solderio.wonder.weeks.model.WonderWeek;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyRepository {

    public static boolean addBaby(Context context, Baby baby) {

        List<Baby> loaded = loadBabies(context);
        int maxId = 0;
        for (Baby item : loaded) {
            maxId = item.getId() > maxId ? item.getId() : maxId;
        }
        // New ids are one more than the largest stored id: with ids 1 and 4 the new baby gets 5,
        // and with none it gets 1. Removing the highest-id baby lets its id be handed out again.
        // The passed baby is changed in place.
        baby.setId(maxId + 1);

        loaded.add(baby);

        // Returns the commit result; the id stays set on the passed baby even when this is false.
        return PrefsUtils.putString(context, "BABY_IN_DB", new Gson().toJson(loaded));
    }

    public static boolean updateBaby(Context context, Baby baby) {
        List<Baby> loaded = loadBabies(context);

        // Every entry with a matching id is replaced. When none matches, the list is written back
        // unchanged and the baby is not added.
        for (int i = 0; i < loaded.size(); i++) {
            if (loaded.get(i).getId() == baby.getId()) {
                loaded.set(i, baby);
            }
        }

        return PrefsUtils.putString(context, "BABY_IN_DB", new Gson().toJson(loaded));
    }

    public static List<Baby> removeBaby(Context context, Baby baby) {
        List<Baby> loaded = loadBabies(context);
        // Removal goes through Baby.equals, so the first entry with the same id is removed
        // whatever its other fields hold.
        loaded.remove(baby);

        PrefsUtils.putString(context, "BABY_IN_DB", new Gson().toJson(loaded));
        return loaded;
    }

    public static List<Baby> loadBabies(Context context) {
        List<Baby> list = new ArrayList<>();

        String json = PrefsUtils.getString2(context, "BABY_IN_DB");
        // A missing key reads as an empty string, which gives a new empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return list;

        } else {
            // The anonymous TypeToken subclass keeps the element type that erasure would lose, so
            // Gson builds Baby objects instead of generic maps.
            Type listType = new TypeToken<List<Baby>>() {}.getType();
            list = new Gson().fromJson(json, listType);
            return list;
        }
    }

    public static boolean addNotification(Context context, int babyId, int week, boolean sent) {
        List<NotificationRecord> loaded = loadNotifications(context);
        // Appends without checking for an existing match, so the same triple can be stored more
        // than once.
        loaded.add(new NotificationRecord(babyId, week, sent));

        return PrefsUtils.putString(context, "BABY_NOTIFIED", new Gson().toJson(loaded));
    }

    public static boolean hasNotification(Context context, int babyId, int week, boolean sent) {
        List<NotificationRecord> loaded = loadNotifications(context);

        // A record counts only if baby id, week and sent flag all match; a record stored with sent
        // false does not answer a query for sent true.
        for (NotificationRecord record : loaded) {
            if (record.getBabyId() == babyId
                    && record.getWeek() == week
                    && record.isSent() == sent) {
                return true;
            }
        }
        return false;
    }

    public static List<NotificationRecord> loadNotifications(Context context) {
        List<NotificationRecord> list = new ArrayList<>();

        String json = PrefsUtils.getString2(context, "BABY_NOTIFIED");
        // Same empty-string and TypeToken handling as loadBabies, applied to notification records.
        if (TextUtils.isEmpty(json)) {
            return list;

        } else {
            Type listType = new TypeToken<List<NotificationRecord>>() {}.getType();
            list = new Gson().fromJson(json, listType);
            return list;
        }
    }

    public static WonderWeek getWonderWeek(Baby baby) {
        WonderWeek wonderWeek = new WonderWeek();

        int ageInDays = getAgeInDays(baby);
        // The branches test upper bounds in rising order, so the first bound at or above the age
        // picks the phase, and daysRemaining counts to the day after that bound. Age 45 passes 31
        // and 38, stops at 52 and yields leap 2, first phase, 8 days. A future birth date gives an
        // age of 0 or less and lands in leap 1.
        if (ageInDays <= 31) {
            wonderWeek = new WonderWeek(1, false, 32 - ageInDays);

        } else if (ageInDays <= 38) {
            wonderWeek = new WonderWeek(1, true, 39 - ageInDays);

        } else if (ageInDays <= 52) {
            wonderWeek = new WonderWeek(2, false, 53 - ageInDays);

        } else if (ageInDays <= 66) {
            wonderWeek = new WonderWeek(2, true, 67 - ageInDays);

        } else if (ageInDays <= 80) {
            wonderWeek = new WonderWeek(3, false, 81 - ageInDays);

        } else if (ageInDays <= 87) {
            wonderWeek = new WonderWeek(3, true, 88 - ageInDays);

        } else if (ageInDays <= 101) {
            wonderWeek = new WonderWeek(4, false, 102 - ageInDays);

        } else if (ageInDays <= 136) {
            wonderWeek = new WonderWeek(4, true, 137 - ageInDays);

        } else if (ageInDays <= 157) {
            wonderWeek = new WonderWeek(5, false, 158 - ageInDays);

        } else if (ageInDays <= 185) {
            wonderWeek = new WonderWeek(5, true, 186 - ageInDays);

        } else if (ageInDays <= 234) {
            wonderWeek = new WonderWeek(6, false, 235 - ageInDays);

        } else if (ageInDays <= 262) {
            wonderWeek = new WonderWeek(6, true, 263 - ageInDays);

        } else if (ageInDays <= 290) {
            wonderWeek = new WonderWeek(7, false, 291 - ageInDays);

        } else if (ageInDays <= 325) {
            wonderWeek = new WonderWeek(7, true, 326 - ageInDays);

        } else if (ageInDays <= 353) {
            wonderWeek = new WonderWeek(8, false, 354 - ageInDays);

        } else if (ageInDays <= 381) {
            wonderWeek = new WonderWeek(8, true, 382 - ageInDays);

        } else if (ageInDays <= 416) {
            wonderWeek = new WonderWeek(9, false, 417 - ageInDays);

        } else if (ageInDays <= 451) {
            wonderWeek = new WonderWeek(9, true, 452 - ageInDays);

        } else if (ageInDays <= 493) {
            wonderWeek = new WonderWeek(10, false, 494 - ageInDays);

        } else if (ageInDays <= 535) {
            wonderWeek = new WonderWeek(10, true, 536 - ageInDays);
        }

        // Ages above 535 match no branch and return the default instance with number 0, which
        // getLeapWeek maps to 0.
        return wonderWeek;
    }

    public static WonderWeek getExactWonderWeek(Baby baby) {
        WonderWeek wonderWeek = new WonderWeek();

        int ageInDays = getAgeInDays(baby);
        // Matches only the last age day of each phase, where daysRemaining is always 1; any other
        // age returns the default instance with number 0.
        if (ageInDays == 31) {
            wonderWeek = new WonderWeek(1, false, 32 - ageInDays);

        } else if (ageInDays == 38) {
            wonderWeek = new WonderWeek(1, true, 39 - ageInDays);

        } else if (ageInDays == 52) {
            wonderWeek = new WonderWeek(2, false, 53 - ageInDays);

        } else if (ageInDays == 66) {
            wonderWeek = new WonderWeek(2, true, 67 - ageInDays);

        } else if (ageInDays == 80) {
            wonderWeek = new WonderWeek(3, false, 81 - ageInDays);

        } else if (ageInDays == 87) {
            wonderWeek = new WonderWeek(3, true, 88 - ageInDays);

        } else if (ageInDays == 101) {
            wonderWeek = new WonderWeek(4, false, 102 - ageInDays);

        } else if (ageInDays == 136) {
            wonderWeek = new WonderWeek(4, true, 137 - ageInDays);

        } else if (ageInDays == 157) {
            wonderWeek = new WonderWeek(5, false, 158 - ageInDays);

        } else if (ageInDays == 185) {
            wonderWeek = new WonderWeek(5, true, 186 - ageInDays);

        } else if (ageInDays == 234) {
            wonderWeek = new WonderWeek(6, false, 235 - ageInDays);

        } else if (ageInDays == 262) {
            wonderWeek = new WonderWeek(6, true, 263 - ageInDays);

        } else if (ageInDays == 290) {
            wonderWeek = new WonderWeek(7, false, 291 - ageInDays);

        } else if (ageInDays == 325) {
            wonderWeek = new WonderWeek(7, true, 326 - ageInDays);

        } else if (ageInDays == 353) {
            wonderWeek = new WonderWeek(8, false, 354 - ageInDays);

        } else if (ageInDays == 381) {
            wonderWeek = new WonderWeek(8, true, 382 - ageInDays);

        } else if (ageInDays == 416) {
            wonderWeek = new WonderWeek(9, false, 417 - ageInDays);

        } else if (ageInDays == 451) {
            wonderWeek = new WonderWeek(9, true, 452 - ageInDays);

        } else if (ageInDays == 493) {
            wonderWeek = new WonderWeek(10, false, 494 - ageInDays);

        } else if (ageInDays == 535) {
            wonderWeek = new WonderWeek(10, true, 536 - ageInDays);
        }

        return wonderWeek;
    }

    public static int getAgeInDays(Baby baby) {
        // Counts calendar days by stepping one day at a time in the default time zone, so the
        // loops run about as many times as the age in days.
        int diff = 0;

        Date birthDate = new Date(baby.getBirthDate());
        Calendar start = Calendar.getInstance();
        start.setTime(birthDate);
        // The birth time is truncated to midnight while end keeps the current time, which makes
        // the count inclusive: born today gives 1, born yesterday 2, born tomorrow 0.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();

        // Runs only for a birth date after today: it moves end forward and counts down, and the
        // second loop may then add one back.
        while (end.before(start)) {
            end.add(Calendar.DATE, 1);
            diff--;
        }

        while (start.before(end)) {
            start.add(Calendar.DATE, 1);
            diff++;
        }

        return diff;
    }
}
