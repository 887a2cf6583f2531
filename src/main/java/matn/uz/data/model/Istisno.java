package matn.uz.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Latin word and its Cyrillic form, which CyrillicLatin uses instead of its built-in words.
 */
@Entity(tableName = "istisno")
public class Istisno {
    @PrimaryKey
    @NonNull
    private String key = "";
    private String content;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
