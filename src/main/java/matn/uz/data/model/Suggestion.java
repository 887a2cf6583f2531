/*
 * Wraps the suggested spellings under the key suggestions; the list is null when the answer lacks
 * that key.
 */
package matn.uz.data.model;

import java.util.List;

public class Suggestion {
    private List<String> suggestions;

    public List<String> getSuggestions() {
        return suggestions;
    }
}
