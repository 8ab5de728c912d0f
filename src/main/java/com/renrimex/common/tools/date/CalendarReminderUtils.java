package com.renrimex.common.tools.date;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

/**
 * Adds events with a reminder to the system calendar and deletes them again, through
 * {@link CalendarContract}. The events go to a local calendar of this app, made on first use.
 * Needs READ_CALENDAR and WRITE_CALENDAR.
 */
public class CalendarReminderUtils {
    private static final String TAG = "CalendarReminderUtils";

    /** No calendar of this app could be found or made. */
    public static final int ERROR_NO_CALENDAR = 1;
    /** The event or its reminder could not be written, or the events could not be deleted. */
    public static final int ERROR_WRITE = 2;

    public interface OnCalendarRemindListener {
        void onFailed(int errorCode);

        void onSuccess();
    }

    /**
     * Adds an event from startTime to endTime (milliseconds) with an alert remindMinutes before
     * its start. The calendar made on first use is named displayName (the app's label when
     * empty). The listener, which may be null, is told the result.
     */
    public static void addCalendarEvent(Context context, String title, String description, String displayName,
                                        long startTime, long endTime, int remindMinutes,
                                        OnCalendarRemindListener listener) {
        try {
            long calendarId = obtainCalendarId(context, displayName);
            if (calendarId < 0) {
                notifyFailed(listener, ERROR_NO_CALENDAR);
                return;
            }

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                notifyFailed(listener, ERROR_WRITE);
                return;
            }

            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            if (reminderUri == null) {
                notifyFailed(listener, ERROR_WRITE);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "add calendar event failed: " + e);
            notifyFailed(listener, ERROR_WRITE);
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Deletes every event with this title and description from all calendars; their reminders go
     * with them. Deleting nothing counts as success.
     */
    public static void deleteAllCalendarEventRemind(Context context, String title, String description,
                                                    OnCalendarRemindListener listener) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DESCRIPTION + " = ?",
                    new String[]{title, description}, null);
            if (cursor == null) {
                notifyFailed(listener, ERROR_WRITE);
                return;
            }
            while (cursor.moveToNext()) {
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursor.getLong(0));
                context.getContentResolver().delete(eventUri, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "delete calendar events failed: " + e);
            notifyFailed(listener, ERROR_WRITE);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The id of this app's local calendar, made when missing; -1 when it can be neither found
     * nor made.
     */
    private static long obtainCalendarId(Context context, String displayName) {
        String accountName = context.getPackageName();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{accountName, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(displayName)) {
            displayName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, displayName);
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        // Only a sync adapter may make a calendar.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri calendarUri = context.getContentResolver().insert(uri, calendar);
        return calendarUri == null ? -1 : ContentUris.parseId(calendarUri);
    }

    private static void notifyFailed(OnCalendarRemindListener listener, int errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }
}
