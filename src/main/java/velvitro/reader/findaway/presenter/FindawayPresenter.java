/*
 * Marker interface that gives the audiobook presenter the player contract without adding members.
 */
package velvitro.reader.findaway.presenter;

import velvitro.reader.media.presenter.PlayerContract;

public interface FindawayPresenter extends PlayerContract {
}
