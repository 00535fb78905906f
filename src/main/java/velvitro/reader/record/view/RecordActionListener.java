/*
 * Callbacks for confirming an action, cancelling it, and a change of the shown page position.
 */
package velvitro.reader.record.view;

public interface RecordActionListener {

    void onAction();

    void onCancel();

    void onPageChanged(int position);

}
