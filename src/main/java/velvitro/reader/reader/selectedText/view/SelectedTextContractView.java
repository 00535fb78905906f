package velvitro.reader.reader.selectedText.view;

import velvitro.reader.reader.navigationBar.view.options.HighlightColor;

/**
 * Actions the highlight menu and the note editor take on the selected text.
 */
public interface SelectedTextContractView {

    void highlightSelection(HighlightColor color);

    void saveNote(String note);

    void openNoteEditor();

    void removeSelectedHighlight();

    void clearSelectedText();

    void resetSelectionPosition();
}
