/*
 * Holds one reminder row with its id, title, active flag, time and repeat value, which
 * ReminderDaoImpl maps to table columns.
 */
package velvitro.reader.settings.model.reminders;

public class Reminder {

    private int id;

    private String title;

    /**
     * ReaderSettings sets this to true after scheduling and to false after cancelling alarms.
     */
    private boolean active;

    /**
     * Epoch milliseconds, loaded into a Calendar as the alarm's base time.
     */
    private long time;

    /**
     * ReaderSettings splits this on ':' into weekday indexes; an empty value schedules nothing.
     */
    private String repeat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

}
