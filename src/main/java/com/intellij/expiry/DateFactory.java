package com.intellij.expiry;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

/**
 * Makes dates.
 */
class DateFactory {
    /** Midnight UTC of the given day; month is 1-based. */
    static Date create(int year, char key, int month, int day, int key2, int key3) {
        return Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant());
    }
}
