package matn.uz.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A brand name: its Latin key, the same key in Cyrillic, and the spelling kept in either script.
 */
@Entity(tableName = "brand")
public class Brand {
    @PrimaryKey
    @NonNull
    private String key = "";
    private String c_key;
    private String content;

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getC_key() {
        return c_key;
    }

    public void setC_key(String c_key) {
        this.c_key = c_key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
