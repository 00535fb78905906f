/*
 * Shows editable tutor e-mail rows, seeded from the tutors cached in AppPreferences or, when none
 * are cached, from one blank row. Each row shows a 1-based title, an add button only on the last
 * row and a remove button only when several rows exist. Adds and removes change the list and then
 * call presenter.confirmChange. getTutorEmails reduces the rows to the non-blank e-mails to send.
 */
package velvitro.reader.userData.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.userData.presenter.TutorsPresenter;
import velvitro.reader.userData.presenter.adapter.model.TutorsFieldRowViewHolder;
import velvitro.reader.utils.AppPreferences;

public class TutorsAdapter extends RecyclerView.Adapter {

    private final TutorsPresenter presenter;
    /**
     * Never empty: the constructor adds at least one row, and removeTutor refuses a removal unless
     * another row has a non-null e-mail, so one row always remains.
     */
    private List<TutorInfo> tutors = new ArrayList<>();
    /**
     * Set on attach; addTutorRow posts to it, so adding a row needs the adapter attached first.
     */
    private RecyclerView recyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTutorHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTutor((TutorsFieldRowViewHolder) viewHolder, i);
    }

    public TutorsAdapter(TutorsPresenter presenter) {
        this.presenter = presenter;
        if (AppPreferences.getInstance().getPatronsTutors() != null
                && AppPreferences.getInstance().getPatronsTutors().length > 0) {
            tutors.addAll(Arrays.asList(AppPreferences.getInstance().getPatronsTutors()));
        } else {
            tutors.add(new TutorInfo());
        }
    }

    public TutorsFieldRowViewHolder createTutorHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.user_data_tutor_list_layout, viewGroup, false);
        return new TutorsFieldRowViewHolder(view, presenter);
    }

    public void bindTutor(TutorsFieldRowViewHolder holder, int position) {
        if (tutors.size() > position) {
            TutorInfo tutor = tutors.get(position);
            holder.itemView.setTag(tutor);
            holder.setTitleHint(String.valueOf(position + 1));
            holder.bindEmail(tutor.getTutorMail());
            updateRowButtons(position, holder);
        }
    }

    public void setTutorEmail(String email, int position) {
        tutors.get(position).setTutorMail(email);
    }

    @Override
    public int getItemCount() {
        return tutors.size();
    }

    public List<String> getTutorEmails() {
        List<String> emails = new ArrayList<>();
        for (TutorInfo tutor : tutors) {
            // Rows with a null or empty e-mail are skipped, so rows A, blank, B yield [A, B].
            if (tutor.getTutorMail() != null && !tutor.getTutorMail().isEmpty()) {
                emails.add(tutor.getTutorMail());
            }
        }

        return emails;
    }

    public void removeTutor(int position) {
        // Removal needs another row with a non-null e-mail. For example, with rows [mail, null],
        // removing row 1 works but removing row 0 does nothing.
        if (position >= 0 && !isOnlyEmptyRow(position)) {
            tutors.remove(position);
            // A full refresh rebinds every row, renumbering titles and resetting both buttons.
            notifyDataSetChanged();
            presenter.confirmChange();
        }
    }

    public void addTutorRow() {
        // Adds only while fewer than three rows exist and the last e-mail is non-null; an empty
        // string passes this check.
        if (tutors.size() < 3 && tutors.get(getItemCount() - 1).getTutorMail() != null) {
            tutors.add(new TutorInfo());
            notifyItemInserted(getItemCount() - 1);
            // The insert binds only the new row, so the previous last row keeps its add button
            // until refreshLastRows updates both.
            recyclerView.post(this::refreshLastRows);
        }
    }

    private void refreshLastRows() {
        updateRowButtons(getItemCount() - 2, (TutorsFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(getItemCount() - 2));
        updateRowButtons(getItemCount() - 1, (TutorsFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(getItemCount() - 1));
        presenter.confirmChange();
    }

    private boolean isOnlyEmptyRow(int row) {
        for (int x = 0; x < tutors.size(); x++) {
            if (x != row && tutors.get(x).getTutorMail() != null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    private void updateRowButtons(int position, TutorsFieldRowViewHolder holder) {
        if (holder != null) {
            holder.setAddVisible(position == tutors.size() - 1);
            holder.setRemoveVisible(tutors.size() > 1);
        }
    }
}
