/*
 * Shows a record's subjects as rows of text, one per string, in holders that receive the
 * RecordPresenter. setSubjects copies the strings into the adapter's own list without notifying.
 * Each position serves as its own view type and stable id.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.presenter.RecordPresenter;
import velvitro.reader.record.presenter.adapter.model.SubjectRecordRowViewHolder;

public class SubjectRowAdapter extends RecyclerView.Adapter {

    private List<String> subjects = new ArrayList<>();
    private final RecordPresenter presenter;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSubjectViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSubject((SubjectRecordRowViewHolder) holder, position);
    }

    public SubjectRowAdapter(RecordPresenter presenter){
        this.presenter = presenter;
        setHasStableIds(true);
    }

    public SubjectRecordRowViewHolder createSubjectViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_subjetcs_item_layout, parent, false);
        return new SubjectRecordRowViewHolder(view, presenter);
    }

    public void bindSubject(SubjectRecordRowViewHolder holder, int position){
        if(subjects.size() > position) {
            String current = subjects.get(position);

            // Strings are compared by reference, so an equal subject held in a different String
            // instance is set again, while the same instance is skipped.
            if(holder.itemView.getTag() != current) {
                holder.itemView.setTag(current);

                holder.setSubject(current);
            }
        }
    }

    public void setSubjects(List<String> subjects) {
        this.subjects.clear();
        this.subjects.addAll(subjects);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView does not
        // recycle a holder into another position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
