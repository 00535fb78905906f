/*
 * Callback the presenter uses to show an error message.
 */
package velvitro.reader.information.view;

public interface InformationView {

    void showError(String message);
}
