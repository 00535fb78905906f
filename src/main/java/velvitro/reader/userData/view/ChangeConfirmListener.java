package velvitro.reader.userData.view;

/**
 * <p>
 * CHANGE CONFIRM LISTENER INTERFACE
 */
public interface ChangeConfirmListener {

    void onConfirm();
}
