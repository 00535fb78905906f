/*
 * Manages one row of a tutor email list in a RecyclerView form. Its views are bound by
 * ButterKnife, and its hint is numbered per row. A typed email goes back to the presenter's
 * adapter only when it passes Validators.isEmail. Non-empty invalid text instead puts the layout
 * into its error state. The add and remove icons hand control to the same adapter, which inserts a
 * row or deletes the row at this holder's position. The holder and its watcher share the presenter
 * reference and the row position.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.nswales.R;

import velvitro.reader.userData.presenter.TutorsPresenter;
import velvitro.reader.userData.view.widgets.SelectorWithTitle;
import velvitro.reader.utils.Validators;

public class TutorsFieldRowViewHolder extends RecyclerView.ViewHolder implements SelectorWithTitle.SelectorListener{

    @BindView(R.id.tutorTitle)
    TextInputLayout tutorTitle;
    @BindView(R.id.tutorEmail)
    AppCompatEditText tutorEmail;
    @BindView(R.id.addTutor)
    AppCompatImageView addTutor;
    @BindView(R.id.removeTutor)
    AppCompatImageView removeTutor;

    @BindString(R.string.TUTORS_EMAIL)
    String title;

    private TutorsPresenter presenter;

    /**
     * One watcher instance per holder, so that bindEmail removes exactly the listener it added
     * earlier; a fresh instance on each bind would leave the old watchers attached to a recycled
     * row.
     */
    private final TutorEmailWatcher emailWatcher = new TutorEmailWatcher();



    /**
     * Both the button clicks and the watcher reach the adapter through this presenter, so it is
     * stored before any view can fire.
     */
    public TutorsFieldRowViewHolder(View view, TutorsPresenter presenter) {
        super(view);
        this.presenter = presenter;
        ButterKnife.bind(this, view);
    }

    public void setTitleHint(String number) {
        // Joins the localized title with the row number, e.g. number "2" gives the title followed
        // by " 2".
        tutorTitle.setHint(title + " " + number);
    }

    public void bindEmail(String email) {
        // The watcher is detached while the bound value is set, so a programmatic setText does not
        // run afterTextChanged and write the same email back to the adapter as if it were typed.
        tutorEmail.removeTextChangedListener(emailWatcher);
        tutorEmail.setText(email);
        tutorEmail.addTextChangedListener(emailWatcher);
    }

    public void setAddVisible(boolean show){
        addTutor.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRemoveVisible(boolean show){
        removeTutor.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChosen(int i) {

    }

    @OnClick({R.id.addTutor, R.id.removeTutor})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.addTutor:
                presenter.getAdapter().addTutorRow();
                break;
            case R.id.removeTutor:
                // Removes the row at the holder's current adapter position, which can differ from
                // the position it was bound at after earlier inserts or removals.
                presenter.getAdapter().removeTutor(getAdapterPosition());
                break;
            default:
                break;
        }
    }


    private class TutorEmailWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            //chequeamos si es un email válido
            if ((editable == null) || (tutorTitle.getEditText() == null) || Validators.isEmail(editable.toString())) {
                if (editable != null){
                    presenter.getAdapter().setTutorEmail(editable.toString(), getAdapterPosition());
                    tutorTitle.setErrorEnabled(false);
                }

            } else if (!editable.toString().isEmpty()){
                // A single space switches the layout to its error styling without a visible
                // message; empty text skips this branch, leaving any earlier error as it was.
                tutorTitle.setError(" ");
            }
        }
    }
}
