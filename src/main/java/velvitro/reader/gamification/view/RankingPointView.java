/*
 * Callbacks for a points screen: show the loaded total or an error.
 */
package velvitro.reader.gamification.view;

public interface RankingPointView {
    void showPoints(int total);
    void showErrorDialog(String errorMessage);
}
