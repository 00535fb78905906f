/*
 * Callback that receives two string values from one action.
 */
package velvitro.reader.record.presenter.adapter;

public interface PairStringListener {
    void onPairAction(String value1, String value2);
}
