/*
 * Holds the views of one badge row and offers setters that an adapter calls while binding: title
 * and subtitle text, an icon loaded by URL through Glide and tinted from a color resource, a
 * progress bar with a position label, a won label and a divider. ButterKnife fills the view fields
 * in the constructor, so every setter assumes that binding has already happened. The show and hide
 * pairs switch between VISIBLE and INVISIBLE, never GONE, so hidden views keep their space in the
 * row's layout.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;

import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class BadgeItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(es.velvitro.nswales.R.id.title_badge)
    AppCompatTextView title;
    @BindView(es.velvitro.nswales.R.id.subtitle_badge)
    AppCompatTextView subtitle;
    @BindView(es.velvitro.nswales.R.id.icon_badge)
    AppCompatImageView icon;
    @BindView(es.velvitro.nswales.R.id.progressbar)
    ProgressBar progress;
    @BindView(es.velvitro.nswales.R.id.position)
    AppCompatTextView position;
    @BindView(es.velvitro.nswales.R.id.won)
    AppCompatTextView won;
    @BindView(es.velvitro.nswales.R.id.divider_line)
    View dividerLine;
    @BindView(es.velvitro.nswales.R.id.container)
    ConstraintLayout container;

    public BadgeItemViewHolder(View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView; until this runs the fields hold Java's
        // default null and any setter would throw.
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /**
     * Glide loads the URL asynchronously, scales the result to fit inside the icon view while
     * keeping its aspect ratio, and sets it on the icon when ready.
     */
    public void loadIcon(String iconUrl) {
        ((RequestBuilder) GlideHelper.getInstance().getRequestManager().load(iconUrl).fitCenter()).into(icon);
    }

    /**
     * Both the tint and the opacity come from the one resource: AppUtils turns it into a hex
     * string for Color.parseColor and, separately, into an alpha value.
     */
    public void applyIconStyle(int colorRes, Context context) {
        icon.setColorFilter(Color.parseColor(AppUtils.getHexColorString(colorRes)));
        icon.setAlpha(AppUtils.getAlphaFromResource(colorRes));
    }

    /**
     * INVISIBLE keeps the divider's height in the row instead of collapsing it.
     */
    public void hideDivider() {
        dividerLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Progress values are measured against this bound, so a max of 10 with setProgress(5) fills
     * half the bar.
     */
    public void setProgressMax(int progressMax) {
        progress.setMax(progressMax);
    }

    /**
     * Sets only the label text; the bar's fill is set separately through setProgress.
     */
    public void setPosition(String progressCurrent) {
        position.setText(progressCurrent);
    }

    public void setProgress(int progress) {
        this.progress.setProgress(progress);
    }

    public void hideProgress() {
        // Bar and label are hidden together, and showProgress restores both together.
        progress.setVisibility(View.INVISIBLE);
        position.setVisibility(View.INVISIBLE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        position.setVisibility(View.VISIBLE);
    }

    public void setWon(String won) {
        this.won.setText(won);
    }

    public void showWon() {
        won.setVisibility(View.VISIBLE);
    }

    public void hideWon() {
        won.setVisibility(View.INVISIBLE);
    }

}
