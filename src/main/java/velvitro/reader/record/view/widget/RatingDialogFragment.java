/*
 * A rating dialog whose starting value travels in the fragment arguments set by newInstance.
 * onCreateView binds the views, shows the stored rate and picks the title from it. Tapping the
 * request_rating view reports the bar's value to the listener and closes the dialog.
 */
package velvitro.reader.record.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;

public class RatingDialogFragment extends DialogFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    private RatingListener ratingListener;

    public static RatingDialogFragment newInstance(float rate) {
        RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("key_args_user_rate", rate);
        ratingDialogFragment.setArguments(bundle);
        return ratingDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_rating, container, true);
        ButterKnife.bind(this, view);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_corner_shadow_transparent_10);
        }
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        if (getArguments() != null) {
            // Defaults to 0 when the key is absent, and 0 counts as no rating yet.
            float mRateLong = getArguments().getFloat("key_args_user_rate", 0);
            // Posted to the bar's message queue, so the value is applied after onCreateView
            // returns.
            ratingBar.post(() -> setUserRating(mRateLong));
            // For example, a stored 3.0 shows the your-rating title, while 0 asks the user to
            // rate.
            if (mRateLong > 0) {
                mTitle.setText(R.string.RATINGS_YOUR_RATING);
            } else {
                mTitle.setText(R.string.RATINGS_WANNA_RATE);
            }
        }

        return view;
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only changes made by the user switch the title; the posted setRating call above reports
        // fromUser as false and leaves the title as chosen.
        if (fromUser) {
            mTitle.setText(R.string.RATINGS_YOUR_RATING);
        }
    }

    private void setUserRating(float mRateLong) {
        ratingBar.setRating(mRateLong);
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public void show() {
        // Uses the fragment manager of whichever activity App reports as current.
        show(App.getCurrentActivity().getSupportFragmentManager(), RatingDialogFragment.class.getName());
    }

    @OnClick(R.id.request_rating)
    public void onViewClicked() {
        if (ratingListener != null) {
            // The cast truncates, so a bar value of 3.5 is saved as 3.
            ratingListener.onSaveRating((int) ratingBar.getRating());
        }
        dismiss();
    }

    public interface RatingListener {
        void onSaveRating(int rating);
    }
}
