/*
 * One word's Latin and Cyrillic forms, as WordFragment reads them from GET words/{id}.
 */
package matn.uz.data.model;

public class Word {
    private String latin;
    private String cyrillic;

    public String getLatin() {
        return latin;
    }

    public String getCyrillic() {
        return cyrillic;
    }
}
