/*
 * Callback for a tapped or long-pressed link, given its string value.
 */
package velvitro.reader.record.presenter.adapter;

public interface StringActionListener {
    void onLinkClicked(String value);
    void onLinkLongClicked(String value);
}
