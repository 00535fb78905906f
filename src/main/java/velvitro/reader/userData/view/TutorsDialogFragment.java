/*
 * Shows a dialog that cannot be cancelled and holds a tutors email frame. Its confirm button
 * closes the dialog only when the frame's submitIfNotEmpty returns true, and a second button
 * closes it without submitting. getInstance hands out one shared instance, which onDestroy
 * forgets. ButterKnife binding attaches the button clicks in onCreateView and is released in
 * onDestroyView.
 */
package velvitro.reader.userData.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import es.velvitro.nswales.R;

import velvitro.reader.userData.view.widgets.TutorsEmailFrame;

/**
 * <p>
 * TUTORS DIALOG FRAGMENT
 */
public class TutorsDialogFragment extends DialogFragment {

    private static TutorsDialogFragment instance = null;
    private TutorsEmailFrame emailFrame;
    private Unbinder unbinder;

    /**
     * <p>
     * GET INSTANCE METHOD
     */
    public static TutorsDialogFragment getInstance() {
        // Created lazily. Callers share one fragment until it is destroyed.
        if (instance == null) instance = new TutorsDialogFragment();
        return instance;
    }

    /**
     * <p>
     * LIFECYCLE METHODS
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutors_layout, container);
        emailFrame = view.findViewById(R.id.tutorField);
        unbinder = ButterKnife.bind(this, view);
        // The frame is looked up directly rather than bound, and it is initialized with the whole
        // inflated view.
        emailFrame.initialize(view);
        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Null when no binding exists or unbind has already run, which keeps unbind from being
        // called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only the instance being destroyed clears the shared reference, so the next getInstance
        // builds a new fragment.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * <p>
     * ON CLICK EVENT
     */
    @OnClick({R.id.btnConfirm, R.id.btnRemember})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // The dialog stays open when submitIfNotEmpty returns false. With no dialog, the
                // frame is not asked to submit at all.
                if (getDialog() != null
                        && emailFrame.submitIfNotEmpty()) getDialog().cancel();
                break;

            case R.id.btnRemember:
                if (getDialog() != null) getDialog().cancel();
                break;
        }
    }
}
