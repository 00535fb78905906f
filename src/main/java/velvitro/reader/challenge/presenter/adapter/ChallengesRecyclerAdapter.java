/*
 * Shows a list of reading challenges in a RecyclerView: the adapter owns one mutable list of
 * Challenge records, inflates a card or a plain row depending on the layout type fixed at
 * construction, and hands each position to ViewHolder.bind. Binding fills name, creator label,
 * type icon, start date, status circle or days left, progress bar and a localized goal sentence.
 * The holder is an inner class, so it reads the adapter's layoutType and removeListener directly.
 * removeChallenge and appendChallenges change the list with item-level notifications.
 */
package velvitro.reader.challenge.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.view.ChallengeStatus;
import velvitro.reader.challenge.view.ChallengeTimeUnit;
import velvitro.reader.challenge.view.ChallengeType;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Adapter for the challenge list. It also receives the pagination list's load-more callback and
 * forwards it to the load-more listener.
 */
public class ChallengesRecyclerAdapter extends RecyclerView.Adapter<ChallengesRecyclerAdapter.ViewHolder>
        implements PaginationRecyclerView.OnLoadMoreListener {

    /**
     * Single backing list for all positions; getChallenges returns this same object, so changes
     * made through it bypass the adapter's notifications.
     */
    private final List<Challenge> challenges = new ArrayList<>();
    private RemoveListener removeListener;
    private ItemMoveListener loadMoreListener;
    /**
     * Value 1 selects the card layout and the creator labels used for cards; any other value
     * selects the plain row.
     */
    private int layoutType;

    public ChallengesRecyclerAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Every position reports the same type, the constructor's layoutType, so all holders built by
     * this adapter share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return layoutType;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Chooses the layout from the field, not from viewType, though the two are equal because
     * getItemViewType returns the field. Inflating with attachToRoot false leaves attaching to the
     * RecyclerView.
     */
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (layoutType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_challenge_card_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_challenge, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        holder.bind(challenges.get(position));
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    /**
     * Replaces the contents in place by copying the given elements, so later changes to the
     * caller's list do not reach this one; no change notification is sent here.
     */
    public void setChallenges(List<Challenge> challenges) {
        this.challenges.clear();
        this.challenges.addAll(challenges);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setLoadMoreListener(ItemMoveListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The index is read before removal because notifyItemRemoved needs it and it cannot be found
     * once the item is gone; indexOf and remove both match by equals, so the first equal challenge
     * is the one removed.
     */
    public void removeChallenge(Challenge c) {
        int removed = challenges.indexOf(c);
        challenges.remove(c);
        notifyItemRemoved(removed);
    }

    @Override
    public void onLoadMore(int limit, int offset) {
        // Without a load-more listener, load-more events are dropped.
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(limit, offset);
        }
    }

    /**
     * The old size is taken before addAll so it marks where the new range starts: with 20 items
     * and a page of 10, positions 20 to 29 are reported inserted.
     */
    public void appendChallenges(List<Challenge> result) {
        int previousCount = this.challenges.size();
        this.challenges.addAll(result);
        notifyItemRangeInserted(previousCount, result.size());
    }

    public List<Challenge> getChallenges() {
        return challenges;
    }

    /**
     * Notified with the challenge whose remove icon was tapped.
     */
    public interface RemoveListener {
        void onRemove(Challenge c);
    }

    public interface ItemMoveListener {
        void onLoadMore(int limit, int offset);
    }

    /**
     * Non-static so it can read layoutType and removeListener from the enclosing adapter; its view
     * fields are filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        protected AppCompatTextView tvName;

        @BindView(R.id.ivIcon)
        protected AppCompatImageView ivIcon;

        @BindView(R.id.ivRemove)
        protected AppCompatImageView ivRemove;

        @BindView(R.id.tvDescription)
        protected AppCompatTextView tvDescription;

        @BindView(R.id.tvDaysRemaining)
        protected AppCompatTextView tvDaysRemaining;

        @BindView(R.id.tvCreatedBy)
        protected AppCompatTextView tvCreatedBy;

        @BindView(R.id.tvStartDate)
        protected AppCompatTextView tvStartDate;

        @BindView(R.id.progressBar)
        protected ProgressBar progressBar;

        @BindView(R.id.ivCircleState)
        protected AppCompatImageView ivCircleState;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Every view is set on each call because holders are reused for other positions; the click
         * listener is replaced too, so a tap reports the challenge currently shown.
         */
        public void bind(Challenge challenge) {
            setRemoveClickListener(challenge);

            tvName.setText(challenge.getName());

            setCreatedBy(challenge.getCreatedBy());

            setIcon(challenge.getType());

            setStartDate(challenge.getStartDate());

            setState(ChallengeStatus.valueOf(challenge.getStatus()), challenge.isSuccess(), challenge.getEndDate());

            setProgress(challenge.getProgress(), challenge.getTarget());

            bindDescription(challenge);

            // Compares the raw status string with the FINISHED constant's name; only finished
            // challenges hide the remove icon.
            boolean isRemovable = !challenge.getStatus()
                    .equals(ChallengeStatus.FINISHED.name());

            setRemoveVisible(isRemovable);
        }

        private void setRemoveVisible(boolean visible) {
            ivRemove.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Builds the goal sentence in two steps: the time unit chooses which lookup runs, and that
         * lookup picks the string for the challenge type, singular when amount is 1. The end date
         * is formatted in medium style for the default locale. For example, a weekly
         * TITLES_READ_CHALLENGE with amount 3 uses END_X_BOOKS_PER_WEEK formatted with 3 and the
         * date.
         */
        private void bindDescription(Challenge challenge) {
            int amount = AppUtils.parseIntSafe(challenge.getAmount());
            String date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                    .format(challenge.getEndDate());
            int descriptionResource = -1;
            switch (ChallengeTimeUnit.fromString(challenge.getTimeUnit())) {
                case DAY:
                    descriptionResource = getDailyDescriptionRes(ChallengeType.fromString(challenge.getType()), amount);
                    break;
                case WEEK:
                    descriptionResource = getWeeklyDescriptionRes(ChallengeType.fromString(challenge.getType()), amount);
                    break;
                case MONTH:
                    descriptionResource = getMonthlyDescriptionRes(ChallengeType.fromString(challenge.getType()), amount);
                    break;
                case NO_TIME_UNIT:
                    descriptionResource = getDescriptionRes(ChallengeType.fromString(challenge.getType()), amount);
                    break;
            }
            String description;
            // Singular strings take only the date, plural strings take the amount first and then
            // the date, so the arguments must match the chosen resource.
            if (amount == 1) {
                description = String.format(tvDescription.getContext().getString(descriptionResource), date);
            } else {
                description = String.format(tvDescription.getContext().getString(descriptionResource),
                        amount, date);
            }
            tvDescription.setText(description);
        }

        /**
         * Used for challenges without a time unit, the only lookup that also covers
         * CHECKOUT_TITLES_CHALLENGE; any other type throws IllegalStateException.
         */
        @StringRes
        private int getDescriptionRes(ChallengeType type, int amount) {
            @StringRes
            int descriptionResource;
            switch (type) {
                case TITLES_READ_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_END_1_BOOK :
                                    R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS;
                    break;
                case CHECKOUT_TITLES_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_BORROW_1_BOOK :
                                    R.string.CHALLENGES_DESCRIPTION_BORROW_X_BOOKS;
                    break;
                case READING_TIME_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR :
                                    R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + type);
            }
            return descriptionResource;
        }

        /**
         * Daily goals exist only for books read and reading time; a daily
         * CHECKOUT_TITLES_CHALLENGE reaches the default branch and throws.
         */
        @StringRes
        private int getDailyDescriptionRes(ChallengeType type, int amount) {
            @StringRes
            int descriptionResource;
            switch (type) {
                case TITLES_READ_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_DAY :
                                    R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_DAY;
                    break;
                case READING_TIME_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_DAY :
                                    R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_DAY;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + type);
            }
            return descriptionResource;
        }

        /**
         * Monthly counterpart of the daily lookup, with the same two supported types and the same
         * exception for others.
         */
        @StringRes
        private int getMonthlyDescriptionRes(ChallengeType type, int amount) {
            @StringRes
            int descriptionResource;
            switch (type) {
                case TITLES_READ_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_MONTH :
                                    R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_MONTH;
                    break;
                case READING_TIME_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_MONTH :
                                    R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_MONTH;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + type);
            }
            return descriptionResource;
        }

        /**
         * Weekly counterpart, likewise limited to books read and reading time.
         */
        @StringRes
        private int getWeeklyDescriptionRes(ChallengeType type, int amount) {
            @StringRes
            int descriptionResource;
            switch (type) {
                case TITLES_READ_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_WEEK :
                                    R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_WEEK;
                    break;
                case READING_TIME_CHALLENGE:
                    descriptionResource =
                            amount == 1 ? R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_WEEK :
                                    R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_WEEK;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + type);
            }
            return descriptionResource;
        }

        private void onRemoveClicked(Challenge c, View v) {
            removeListener.onRemove(c);
        }

        private void setRemoveClickListener(Challenge challenge) {
            ivRemove.setOnClickListener(v -> ViewHolder.this.onRemoveClicked(challenge, v));
        }

        /**
         * When AppUtils.isTablet is true and the row is not a card, the administrator or you
         * labels are used, otherwise the created-by strings; in both cases only the exact string
         * ADMIN counts as the administrator and any other creator is shown as the user.
         */
        private void setCreatedBy(String createdBy) {

            if (AppUtils.isTablet() && layoutType != 1) {

                if (createdBy.equals("ADMIN")) {
                    tvCreatedBy.setText(R.string.REUSABLE_KEY_ADMINISTRATOR);
                } else {
                    tvCreatedBy.setText(R.string.REUSABLE_KEY_YOU);
                }
            } else {
                if (createdBy.equals("ADMIN")) {
                    tvCreatedBy.setText(R.string.CHALLENGES_CREATED_BY_ADMIN);
                } else {
                    tvCreatedBy.setText(R.string.CHALLENGES_CREATED_BY_USER);
                }
            }
        }

        /**
         * Picks one drawable per type: book, loan and clock icons for books read, checkouts and
         * reading time.
         */
        private void setIcon(String type) {
            switch (ChallengeType.fromString(type)) {

                case TITLES_READ_CHALLENGE:
                    ivIcon.setImageResource(R.drawable.ic_book);
                    break;

                case CHECKOUT_TITLES_CHALLENGE:
                    ivIcon.setImageResource(R.drawable.ic_loan_svg);
                    break;

                case READING_TIME_CHALLENGE:
                    ivIcon.setImageResource(R.drawable.ic_clock);
                    break;
            }
        }

        /**
         * Max is set before progress because ProgressBar clamps progress to the current max: if a
         * reused bar had max 10 and the new target is 20 with progress 15, setting progress first
         * would store 10.
         */
        private void setProgress(String progress, String target) {
            progressBar.setMax(AppUtils.parseIntSafe(target));
            progressBar.setProgress(AppUtils.parseIntSafe(progress));
        }

        /**
         * DateFormat.format receives the long boxed as a Number and reads it as epoch
         * milliseconds.
         */
        private void setStartDate(long startDate) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            tvStartDate.setText(df.format(startDate));
        }

        /**
         * Finished challenges show a colored circle and a completed or not-completed label chosen
         * by success; all others hide the circle and show the time left until endDate.
         */
        private void setState(ChallengeStatus challengeStatus, boolean success, long endDate) {
            if (challengeStatus == ChallengeStatus.FINISHED) {
                if (success) {
                    ivCircleState.setColorFilter(ContextCompat
                            .getColor(ivCircleState.getContext(), R.color.color_104));

                    tvDaysRemaining.setText(itemView.getContext()
                            .getString(R.string.REUSABLE_KEY_COMPLETED));
                } else {
                    ivCircleState.setColorFilter(ContextCompat
                            .getColor(ivCircleState.getContext(), R.color.color_110));

                    tvDaysRemaining.setText(itemView.getContext()
                            .getString(R.string.REUSABLE_KEY_NOT_COMPLETED));
                }
                ivCircleState.setVisibility(View.VISIBLE);
            } else {
                ivCircleState.setVisibility(View.GONE);
                // Integer division by 86,400,000 (24·60·60·1000) truncates toward zero, so less
                // than a whole day either way gives 0 and the ends-today text: one hour past the
                // end date, remainingTime is -3,600,000 and remainingDays is 0.
                long remainingTime = endDate - System.currentTimeMillis();
                double left = remainingTime % 86_400_000;
                int remainingDays = (int) (remainingTime / 86_400_000);
                if (remainingDays == 0) {
                    tvDaysRemaining.setText(itemView.getContext()
                            .getString(R.string.REUSABLE_KEY_ENDS_TODAY));
                } else if (remainingDays < 0) {
                    // At least a whole day past endDate, for example -90,000,000 ms giving -1,
                    // shows the finished text even though the status is not FINISHED.
                    tvDaysRemaining.setText(itemView.getContext()
                            .getString(R.string.CHALLENGES_STATUS_FINISHED));
                } else {
                    // A partial day rounds the count up: 90,000,000 ms left gives 1 whole day plus
                    // a remainder of 3,600,000, so the row shows 2.
                    if (left > 0) {
                        remainingDays++;
                    }

                    // The trailing space separates the label from the number appended next.
                    String remainingText = itemView.getContext()
                            .getString(R.string.REUSABLE_KEY_REMAINING_DAYS) + " ";

                    tvDaysRemaining.setText(remainingText + remainingDays);
                }
            }
        }
    }
}
