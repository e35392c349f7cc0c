package ir.cylanor.map.database.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A mail received by push and kept only on the device. The table is the one MIGRATION_1_2
 * creates: id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title, body, date and time TEXT, and
 * read INTEGER NOT NULL.
 */
@Entity(tableName = "MyMails")
public class MyMails {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String body;
    private String date;
    private String time;
    /**
     * Stored as 0 or 1.
     */
    private boolean read;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
