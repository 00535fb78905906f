/*
 * Groups the success and error callbacks for hold operations. Cancelling yields a HoldDto,
 * checking out yields a Loan, and listing yields Hold rows. Listing errors arrive as a String
 * rather than a Throwable.
 */
package velvitro.reader.holds.model;

import java.util.List;

import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.network.dto.HoldDto;
import velvitro.reader.library.model.network.dto.Loan;

public interface HoldsCallbacks {

    interface HoldCancelCallback {
        void onSuccess(HoldDto holdDeleteResult);

        void onError(Throwable throwable);
    }

    interface HoldAddCallback {
        void onSuccess(Loan loan);

        void onError(Throwable throwable);
    }

    interface HoldsListCallback {
        void onSuccess(List<Hold> holds);

        void onError(String error);
    }
}
