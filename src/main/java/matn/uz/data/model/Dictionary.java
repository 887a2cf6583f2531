/*
 * A Room entity keyed by the server's word id. It stays Serializable because WordFragment receives
 * it inside its arguments Bundle; time orders the history query newest first.
 */
package matn.uz.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A search result from GET dictionary, and a row of the history once the word is opened.
 */
@Entity(tableName = "dictionary")
public class Dictionary implements Serializable {
    /**
     * Boxed Integer kept non-null for Room's primary key; WordFragment passes it to the word
     * request.
     */
    @PrimaryKey
    @NonNull
    private Integer id;
    private String latin;
    private String cyrillic;
    /**
     * Sort key for the history: a larger value is more recent, and it is 0 until set.
     */
    private long time;

    @NonNull
    public Integer getId() {
        return id;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public String getLatin() {
        return latin;
    }

    public void setLatin(String latin) {
        this.latin = latin;
    }

    public String getCyrillic() {
        return cyrillic;
    }

    public void setCyrillic(String cyrillic) {
        this.cyrillic = cyrillic;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
