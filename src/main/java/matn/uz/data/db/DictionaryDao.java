/*
 * Room queries for the four app tables: each has a read and a REPLACE insert, and every table
 * except save_word has a delete-all. MatnApplication builds the database to allow these calls on
 * the main thread.
 */
package matn.uz.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import matn.uz.data.model.Brand;
import matn.uz.data.model.Dictionary;
import matn.uz.data.model.Istisno;
import matn.uz.data.model.SaveWord;

@Dao
public interface DictionaryDao {

    /**
     * The history of opened words, newest first.
     */
    @Query("SELECT * FROM dictionary ORDER BY time DESC")
    List<Dictionary> getDictionary();

    /**
     * REPLACE on the id key means opening a word again overwrites its row, so a newer time moves
     * it to the top of the history instead of adding a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDictionary(Dictionary dictionary);

    @Query("DELETE FROM dictionary")
    void deleteDictionaries();

    @Query("SELECT * FROM istisno")
    List<Istisno> getIstisno();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertListIstisno(List<Istisno> istisno);

    @Query("DELETE FROM istisno")
    void deleteIstisno();

    @Query("SELECT * FROM brand")
    List<Brand> getBrands();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertListBrand(List<Brand> brands);

    @Query("DELETE FROM brand")
    void deleteBrand();

    /**
     * Answers the text of the row with the lowest id, or null when the table holds no row.
     */
    @Query("SELECT text FROM save_word ORDER BY id LIMIT 1")
    String getSavedText();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSaveWord(SaveWord saveWord);
}
