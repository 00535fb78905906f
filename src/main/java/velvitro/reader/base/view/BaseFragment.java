/*
 * Gives fragments a base that forwards toolbar, dialog and progress requests to the host
 * BaseActivity captured in onAttach, and silently drops each request while that reference is null.
 * The last toolbar title and back-button choice are cached so that showing a hidden fragment again
 * restores them. The dialog wrappers go through the activity's methods that post to the UI thread,
 * and any ButterKnife binding is released when the view is destroyed.
 */
package velvitro.reader.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import es.velvitro.nswales.R;

public class BaseFragment extends Fragment {

    /**
     * Null until onAttach runs, which is why every forwarding method checks it first.
     */
    protected BaseActivity activity;
    /** A subclass that keeps its ButterKnife binding here has it released with its view. */
    protected Unbinder unbinder;
    /**
     * Last title passed to setLoadingState or showLoading, replayed by reapplyLoadingState; null
     * until one of them runs.
     */
    private String message;
    private boolean showBackButton;

    /**
     * Caches before forwarding, so a call made before attach is still replayed when the fragment
     * is shown again.
     */
    protected void setLoadingState(String title, boolean showBackButton) {
        message = title;
        this.showBackButton = showBackButton;

        if (activity != null) {
            activity.setToolbarState(title, showBackButton);
        }
    }

    /**
     * Wraps the action bar's current title in one color span from index 0 to its length; for a
     * title "Books" the span covers 0 to 5.
     */
    protected void tintToolbarTitle(int color) {
        if (activity != null) {
            Spannable colorTitle = new SpannableString(
                    activity.getSupportActionBar().getTitle());
            colorTitle.setSpan(new ForegroundColorSpan(color),
                    0, colorTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            activity.getSupportActionBar().setTitle(colorTitle);
        }
    }

    /**
     * Carga inicial de un fragment que aplica el mensaje de loading al titulo del toolbar.
     */
    protected void showLoading(String message) {
        this.message = message;
        // Always records a back button, so a later reapply shows it too.
        this.showBackButton = true;

        if (activity != null) {
            activity.setToolbarState(message, true);
        }
    }

    /**
     * With nothing cached this passes a null title and false, so setToolbarState hides the home
     * button.
     */
    protected void reapplyLoadingState() {
        setLoadingState(message, showBackButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after unbind keeps a second onDestroyView from unbinding again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden fragments drop out of the accessibility tree, so screen readers skip their views.
        if (getView() != null) {
            getView().setImportantForAccessibility(hidden ?
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO :
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // Only showing restores the toolbar; the subclass hook below then runs with the toolbar
        // already set.
        if (!hidden) {
            reapplyLoadingState();
        }
        onUserVisibilityChanged(hidden);
    }

    /**
     * Called with the hidden flag each time the fragment is hidden or shown again; subclasses
     * refresh or pause their content here.
     */
    public void onUserVisibilityChanged(boolean hidden) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host extends BaseActivity.
        activity = (BaseActivity) context;
    }

    /**
     * @return El mensaje cacheado de loading para el titulo actual (jamas null)
     */
    protected String getLoadingMessage() {
        // Gives an empty string when nothing was cached.
        return message == null ? "" : message;
    }

    /**
     * Uses existing activity to RUN it in UI thread.
     *
     * @param runnable Runnable
     */
    protected void runOnUiThread(Runnable runnable) {
        if (activity != null) activity.runOnUiThread(runnable);
    }

    /**
     * Show error resources based in error response.
     *
     * @param errorResource string resource id
     */
    public void showErrorResource(int errorResource) {
        if (activity != null) {
            activity.showErrorMessage(activity.getString(errorResource));
        }
    }

    /**
     * showErrorUnlessCdn
     *
     * @param error String
     */
    public void showErrorUnlessCdn(String error) {
        // Errors containing "cloudfront" are dropped; a null error passes this check and is then
        // ignored by showErrorMessage.
        if (error != null && error.contains("cloudfront"))
            return;

        if (activity != null) {
            activity.showErrorMessage(error);
        }
    }

    public void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        if (activity != null) {
            activity.postMessageDialog(message, onClickListener);
        }
    }
    /**
     * The activity method takes secondKey before the listeners, so the arguments are reordered
     * when forwarded.
     */
    public void showTwoButtonDialogRes(int title, int message,
                                       int key,
                                       DialogInterface.OnClickListener onClickListener,
                                       int secondKey,
                                       DialogInterface.OnClickListener onSecondButtonClick) {
        if (activity != null) {
            activity.postTwoButtonResDialog(title, message, key, secondKey, onClickListener, onSecondButtonClick);
        }
    }

    public void showTwoButtonMessageDialog(String title, String message,
                                           int key,
                                           DialogInterface.OnClickListener onClickListener,
                                           int secondKey,
                                           DialogInterface.OnClickListener onSecondButtonClick) {
        if (activity != null) {
            activity.postTwoButtonDialog(title, message, key, secondKey, onClickListener, onSecondButtonClick);
        }
    }

    public void showResDialog(int title, int message, int key,
                              DialogInterface.OnClickListener onClickListener) {
        if (activity != null) {
            activity.postResDialog(title, message, key, onClickListener);
        }
    }

    /**
     * @param dialog DialogInterface
     * @param which  int
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    protected void showNoInternetDialog() {
        if (activity != null) {
            // The listener only dismisses the dialog, so closing it triggers nothing else.
            activity.postResDialog(R.string.STRING_ERROR,
                    R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                    R.string.REUSABLE_KEY_ACCEPT,
                    (dialog, which) -> dismissDialog(dialog, which));
        }
    }

    /**
     * showProgressDialog
     *
     * @param title   String
     * @param message String
     */
    protected void showProgressDialog(final String title, String message) {
        if (activity != null) {
            activity.showProgressOnUiThread(title, message);
        }
    }

    /**
     * dismissProgress
     */
    protected void dismissProgress() {
        // Runs on the caller's thread, unlike showProgressDialog, which posts to the UI thread.
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }
}
