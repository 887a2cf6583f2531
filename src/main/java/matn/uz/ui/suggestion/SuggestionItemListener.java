/*
 * Callbacks from the suggestion list: row taps come from ItemClickListener and add() comes from
 * the trailing button.
 */
package matn.uz.ui.suggestion;

import matn.uz.base.ItemClickListener;

public interface SuggestionItemListener extends ItemClickListener {

    void add();
}
