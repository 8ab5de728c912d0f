package com.renrimex.blockchain.model.bean.mall;

/**
 * 日历提醒, as sent by the web page. type 0 adds one event; type 1 adds one event a day for days days
 * when open is true and deletes the events otherwise. startTime and endTime are epoch milliseconds
 * of the first event; preMinute is how many minutes before the start the reminder fires.
 */
public class CalendarBean {

    private int type;
    private boolean open;
    private String title;
    private String description;
    private String displayName;
    private long startTime;
    private long endTime;
    private int preMinute;
    private int days;

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return open;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPreMinute() {
        return preMinute;
    }

    public int getDays() {
        return days;
    }
}
