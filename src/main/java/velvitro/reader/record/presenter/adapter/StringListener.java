/*
 * Callback that receives the string value of a selected item.
 */
package velvitro.reader.record.presenter.adapter;

public interface StringListener {
    void onItemSelected(String value);
}
