/*
 * Room database holding four tables: the word history, the Istisno words, the brands and the saved
 * editor text. It exposes all of them through the one DictionaryDao.
 */
package matn.uz.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import matn.uz.data.model.Brand;
import matn.uz.data.model.Dictionary;
import matn.uz.data.model.Istisno;
import matn.uz.data.model.SaveWord;

@Database(entities = {Dictionary.class, Istisno.class, Brand.class, SaveWord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract DictionaryDao dictionaryDao();
}
