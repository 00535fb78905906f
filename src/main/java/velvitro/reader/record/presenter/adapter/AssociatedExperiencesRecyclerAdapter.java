/*
 * Shows a list of RecordSummary items as title rows and reports a tapped row's item to an optional
 * listener. Callers fill the list through setItems. RecyclerView then builds rows through
 * onCreateViewHolder, which calls inflateViewHolder, and fills them through onBindViewHolder,
 * which calls bindItem. The inner ViewHolder shares the adapter's item list and listener, and on a
 * click it looks up the tapped item by adapter position.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.record.model.network.dto.RecordSummary;

public class AssociatedExperiencesRecyclerAdapter extends RecyclerView.Adapter<AssociatedExperiencesRecyclerAdapter.ViewHolder> {
    /**
     * Final and refilled in place by setItems, so inner ViewHolders reading it see the latest
     * contents.
     */
    private final List<RecordSummary> items = new ArrayList<>();

    /**
     * May stay null; clicks are then ignored by the ViewHolder.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClickItem(RecordSummary item);
    }

    public AssociatedExperiencesRecyclerAdapter() {
        super();
        setHasStableIds(true);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_associated_experiences_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(AssociatedExperiencesRecyclerAdapter.ViewHolder holder, int position) {

        // A position past the end of the list leaves the holder untouched.
        if (items.size() > position) {

            RecordSummary recordInfo = items.get(position);

            // The tag holds the bound item, so rebinding the same item is skipped
            if (holder.itemView.getTag() != recordInfo) {
                holder.itemView.setTag(recordInfo);
                holder.setName(recordInfo.getTitle());

            }

        }

    }

    /**
     * Copies the elements into the owned list, so a later change to newItems does not reach the
     * adapter.
     */
    public void setItems(List<RecordSummary> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each position is its own view type, so a row view is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the position, so the third row has id 2, which fits the stable-ids flag set in the
     * constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        AppCompatTextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // getAdapterPosition gives NO_POSITION while a row is being removed or not yet laid
            // out, and the check keeps get from being called with -1.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onClickItem(items.get(position));
        }

        public void setName(String title) {
            tvName.setText(title);
        }
    }
}
