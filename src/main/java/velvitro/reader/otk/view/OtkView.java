/*
 * States that a web content screen switches between: disconnection, maintenance, loading and
 * content.
 */
package velvitro.reader.otk.view;

public interface OtkView
{
    void showDisconnection(final boolean dataConnectionError);

    void showMaintenance();

    void showLoading();

    void showContent();
}
