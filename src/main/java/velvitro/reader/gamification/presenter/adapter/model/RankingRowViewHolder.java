/*
 * Shows one ranking entry: position, name, points, an optional medal, and a user image that is
 * either a tinted circle with initials or a rounded avatar loaded from a URL. reset puts the row
 * into a placeholder state with dashes and hidden images, and setHighlighted switches the row
 * background between two colors. Numeric values are shown as plain decimal text through
 * String.valueOf.
 */
package velvitro.reader.gamification.presenter.adapter.model;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.glide.GlideHelper;

public class RankingRowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtPosition)
    AppCompatTextView txtPosition;
    @BindView(R.id.txtNameRanking)
    AppCompatTextView txtNameRanking;
    @BindView(R.id.txtPoints)
    AppCompatTextView txtPoints;
    @BindView(R.id.imgMedal)
    AppCompatImageView imgMedal;
    @BindView(R.id.imgUser)
    AppCompatImageView imgUser;
    @BindView(R.id.txtInitial)
    AppCompatTextView txtInitial;

    public RankingRowViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setPosition(int position) {
        txtPosition.setText(String.valueOf(position));
    }

    public void setName(String name) {
        txtNameRanking.setText(name);
    }

    public void setPoints(int points) {
        txtPoints.setText(String.valueOf(points));
    }

    public void setMedalVisible(boolean isVisible) {
        // INVISIBLE keeps the medal's space in the layout when it is not shown.
        imgMedal.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void bindUser(String color, String initials) {
        // The transparent circle drawable is what the color filter on the next line tints with the
        // user's color.
        imgUser.setImageDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.circle_color_transparent));
        // Color.parseColor throws IllegalArgumentException for text that is neither a #RRGGBB or
        // #AARRGGBB value nor a color name it recognises.
        imgUser.setColorFilter(Color.parseColor(color));
        imgUser.setVisibility(View.VISIBLE);
        txtInitial.setVisibility(View.VISIBLE);
        txtInitial.setText(initials);
    }

    public void loadAvatar(String profileUrl) {
        // Initials are hidden and the tint cleared first so a color left by bindUser does not tint
        // the loaded photo.
        txtInitial.setVisibility(View.GONE);
        imgUser.clearColorFilter();
        imgUser.setVisibility(View.VISIBLE);
        GlideHelper.getInstance().loadRoundedImage(profileUrl, imgUser, 100);
    }

    /**
     * Placeholder state: dashes in the three text fields, no medal, initials removed with GONE
     * while the user image is only INVISIBLE so its slot stays, and the default background.
     */
    public void reset() {
        txtNameRanking.setText("--");
        txtPoints.setText("--");
        txtPosition.setText("--");
        imgMedal.setVisibility(View.INVISIBLE);
        txtInitial.setVisibility(View.GONE);
        imgUser.setVisibility(View.INVISIBLE);
        // color_02 is the same background that setHighlighted(false) applies.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_02));
    }

    /**
     * true selects color_12 and false color_02, the background reset also uses.
     */
    public void setHighlighted(boolean highlighted) {
        itemView.setBackgroundColor(
                ContextCompat.getColor(itemView.getContext(), highlighted ? R.color.color_12 : R.color.color_02)
        );
    }

}
