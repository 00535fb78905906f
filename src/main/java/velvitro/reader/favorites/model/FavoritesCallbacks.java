/*
 * Groups the callbacks the favorites model reports through: one for a list of stored favorites
 * with a string error, and three for a single favorite item, loan or hold, each reporting failure
 * as a Throwable.
 */
package velvitro.reader.favorites.model;

import java.util.List;

import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.network.dto.FavoriteItem;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.dto.Loan;

public interface FavoritesCallbacks {

  interface FavoriteListCallback {

      void onSuccess(List<Favorite> items);

      void onError(String error);

  }

  interface FavoriteItemCallback {

      void onSuccess(FavoriteItem item);

      void onError(Throwable error);

  }

  interface LibraryItemCallback {

      void onSuccess(Loan item);

      void onError(Throwable error);

  }

  interface HoldCallback {

      void onSuccess(HoldDto item);

      void onError(Throwable error);

  }

}
