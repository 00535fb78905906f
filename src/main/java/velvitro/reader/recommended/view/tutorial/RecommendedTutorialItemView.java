/*
 * Shows one tutorial page as a fragment. The image and text resource ids given to the constructor
 * are applied to the bound views each time onCreateView inflates the page layout.
 */
package velvitro.reader.recommended.view.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;

public class RecommendedTutorialItemView extends BaseFragment {

    @BindView(R.id.ic_img_tutorial)
    AppCompatImageView imageTutorial;
    @BindView(R.id.text_tutorial)
    TextView textTutorial;

    private int imageRes;
    private int textRes;

    public RecommendedTutorialItemView(int imageRes, int textRes) {
        this.imageRes = imageRes;
        this.textRes = textRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommended_tutorial_item, container, false);

        // Binding must come before the two setters below, because imageTutorial and textTutorial
        // stay null until ButterKnife fills them from this view.
        ButterKnife.bind(this, view);

        imageTutorial.setImageResource(imageRes);
        textTutorial.setText(textRes);

        return view;
    }
}
