/*
 * Entity for the editor's text. It has no setters, so Room builds rows back through the
 * two-argument constructor, and getSavedText reads the row with the lowest id.
 */
package matn.uz.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The editor's text, kept when it pauses.
 */
@Entity(tableName = "save_word")
public class SaveWord {
    @PrimaryKey
    private int id;
    private String text;

    public SaveWord(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
