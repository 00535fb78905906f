/*
 * Adapts the presenter's annotation list to a RecyclerView. The presenter supplies the count and
 * fills each row, while this class inflates the row layouts and opens the annotation of a tapped
 * row.
 */
package velvitro.reader.reader.annotations.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.nswales.R;

import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.presenter.AnnotationPresenter;
import velvitro.reader.reader.annotations.presenter.adapter.model.AnnotationViewHolder;

public class AnnotationAdapter extends RecyclerView.Adapter {

    final private AnnotationPresenter presenter;
    int itemCount = 0;

    public AnnotationAdapter(AnnotationPresenter presenter) {
        this.presenter = presenter;
    }

    public AnnotationViewHolder createAnnotationViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflated with attachToRoot false because the RecyclerView attaches rows itself; the
        // parent still supplies the layout parameters.
        View view = inflater.inflate(R.layout.annotations_list_item, parent, false);

        AnnotationViewHolder holder = new AnnotationViewHolder(view);

        return holder;
    }

    /**
     * A fresh click listener is set on every bind. It reads the row tag at click time, so it opens
     * whichever annotation the presenter last bound to that row.
     */
    public void bindAnnotation(AnnotationViewHolder holder, final int position) {
        // The presenter binds the holders
        presenter.bindAnnotation(holder, position);

        // Create listener for the entire row
        holder.itemView.setOnClickListener(v -> onItemClick(v));
    }

    private void onItemClick(View view) {
        Annotation2 annotation = (Annotation2) view.getTag();

        presenter.openAnnotation(annotation);
    }

    @Override
    public int getItemCount() {
        // Asked by the RecyclerView whenever it needs the size; the latest answer is also kept in
        // itemCount.
        itemCount = presenter.getCount();

        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnnotationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindAnnotation((AnnotationViewHolder) holder, position);
    }
}
