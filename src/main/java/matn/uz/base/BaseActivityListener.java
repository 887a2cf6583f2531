/*
 * Callbacks that BaseActivity implements for retrying a failed request and replacing a word.
 */
package matn.uz.base;

public interface BaseActivityListener {
    void tryAgain(Integer requestId);

    void changedErrorWord(String errorWord, String correctWord);
}
