/*
 * Links LibraryFragment's annotated fields to the layout and string resources. The constructor
 * finds the list, the refresh layout, the empty view and the loading view inside the given view by
 * id; a missing id makes the lookup fail. It then reads the string fields from that view's context
 * resources. unbind clears only the four view fields, so the strings remain. A second unbind
 * throws because target is already null.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class LibraryFragment_ViewBinding implements Unbinder {
    private LibraryFragment target;

    public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
        this.target = target;
        target.mLibraryRecyclerView = Utils
                .findRequiredViewAsType(source, R.id.library_list, "field 'mLibraryRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils
                .findRequiredViewAsType(source, R.id.librarySwipeRefresh, "field 'mSwipeRefreshLayout'",
                        SwipeRefreshLayout.class);
        target.libraryEmpty = Utils.findRequiredView(source, R.id.library_empty, "field 'libraryEmpty'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mTitle = res.getString(R.string.BOOKSHELVES);
        target.strTitleDownloadBook = res.getString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD_TITLE);
        target.strDownloadBook = res.getString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD);
        target.strReturnLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL);
        target.strDeletingLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL);
        target.strInformationPopUpLabel = res.getString(R.string.MENU_POPUP_INFORMATION_LABEL);
        target.strDeletePopUpLabel = res.getString(R.string.STRING_MENU_POPUP_DELETE_LABEL);
        target.strReturnLoanPopUpLabel = res.getString(R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL);
        target.strLoadingPopUpLabel = res.getString(R.string.STRING_POPUP_MESSAGE_LOADING);
        target.msgDownloadCompleted = res.getString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD);
        target.msgDownloading = res.getString(R.string.BOOKSHELF_DOWNLOADING);
        target.msgFileError = res.getString(R.string.BOOKSHELF_DAMAGED_FILE);
        target.msgDownloadError = res.getString(R.string.BOOKSHELF_FAILED_DOWNLOAD);
    }

    @Override
    public void unbind() {
        LibraryFragment target = this.target;
        // Clearing target first makes later unbind calls fail instead of touching a released
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLibraryRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.libraryEmpty = null;
        target.loadingView = null;
    }
}
