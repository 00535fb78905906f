package velvitro.reader.deactivateDevice.view;

/**
 * A minimal abstraction to be used by a presenter and implemented by a
 * view to allow the presenter to delegate to it.
 */

public interface DeactivateView {

    /**
     * Calls the presenter uses to show or hide loading and to report errors.
     */
    void showLoading();

    void hideLoading();

    void showErrorDialog(String errorMessage);

}
