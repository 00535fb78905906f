/*
 * Lists the answers of one onboarding question in a RecyclerView, drawn either as radio rows or as
 * tags depending on the question type string given at construction. Each answer's selected flag
 * decides how its row is drawn; toggleItem and deselectItem change that flag on the FormAnswer
 * objects and redraw a single row. Row clicks are reported by adapter position to one
 * ItemClickListener, which decides what gets selected and calls back into the adapter.
 */
package velvitro.reader.onboarding.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.main.model.network.config.AppConfig.UserInterests.FormQuestion.FormAnswer;

public class ResponsesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds references to the same FormAnswer objects passed to setItems, so selection changes
     * made here are visible to other holders of those objects.
     */
    private final ArrayList<FormAnswer> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Any type other than exactly RADIOBUTTON, TAGS included, gets the tag layout; questionType
     * must not be null because equals is called on it.
     */
    private String type = "TAGS";

    public ResponsesAdapter(String questionType) {
        this.type = questionType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row of one adapter uses the same layout, chosen by the
        // question type.
        if (type.equals("RADIOBUTTON")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.radio_responses_list_item, parent, false);
            return new ViewHolderRadio(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_responses_list_item, parent, false);
        return new ViewHolderTags(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast matches the holder made in onCreateViewHolder because both branch on the same
        // type field.
        if (type.equals("RADIOBUTTON")) {
            ((ViewHolderRadio) viewHolder).bind(items.get(position));
        } else {
            ((ViewHolderTags) viewHolder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears before copying so repeated calls replace the list rather than append to it; the
     * caller's list object itself is not kept.
     */
    public void setItems(List<FormAnswer> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Flips the stored flag, e.g. selected true becomes false, then redraws only that row;
     * position must lie within the current items.
     */
    public void toggleItem(int position) {
        items.get(position).setSelected(!items.get(position).isSelected());
        notifyItemChanged(position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike toggleItem, the row always ends unselected, so on an already unselected row this just
     * redraws it.
     */
    public void deselectItem(int position) {
        items.get(position).setSelected(false);
        notifyItemChanged(position);
    }

    public interface ItemClickListener {
        void onClickListener(int position);
    }

    public class ViewHolderRadio extends RecyclerView.ViewHolder {
        @BindView(R.id.tvResponse)
        protected AppCompatTextView tvResponse;
        @BindView(R.id.ivRadioButton)
        protected ImageView ivRadioButton;

        public ViewHolderRadio(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (listener != null) {
                // The position is read at click time from the holder, so it follows the row even
                // after items above it change.
                listener.onClickListener(getAdapterPosition());
            }
        }

        /**
         * Both states are set on every bind because recycled holders would otherwise keep the
         * image of a previous answer.
         */
        public void bind(FormAnswer answer) {
            tvResponse.setText(answer.getText());
            if (answer.isSelected()) {
                ivRadioButton.setImageResource(R.drawable.ic_radio_button_checked);
            } else {
                ivRadioButton.setImageResource(R.drawable.ic_radio_button_unchecked);
            }
        }
    }

    public class ViewHolderTags extends RecyclerView.ViewHolder {
        @BindView(R.id.tvResponse)
        protected AppCompatTextView tvResponse;

        public ViewHolderTags(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (listener != null) {
                listener.onClickListener(getAdapterPosition());
            }
        }

        /**
         * Selected tags get the selected background and color_04 text, others the defaults;
         * setting both branches keeps recycled rows free of stale styling.
         */
        public void bind(FormAnswer answer) {
            tvResponse.setText(answer.getText());
            if (answer.isSelected()) {
                tvResponse.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                tvResponse.setTextColor(
                        androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.color_04));
            } else {
                tvResponse.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
                tvResponse.setTextColor(
                        androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.text_color_default));
            }
        }
    }
}
