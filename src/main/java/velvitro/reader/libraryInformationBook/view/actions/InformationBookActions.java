/*
 * Holds a shared prefix string for this screen's action names.
 */
package velvitro.reader.libraryInformationBook.view.actions;

public class InformationBookActions {
	public static String ACTION_PREFIX = "velvitro.reader.libraryInformationBook.view.action";
}
