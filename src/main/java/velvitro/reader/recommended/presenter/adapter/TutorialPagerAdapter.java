/*
 * Supplies the four fixed pages of the recommendations tutorial, each pairing an illustration with
 * a label.
 */
package velvitro.reader.recommended.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.velvitro.nswales.R;

import velvitro.reader.recommended.view.tutorial.RecommendedTutorialItemView;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    private RecommendedTutorialItemView[] items;

    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // The pages are built once here, so getItem returns the same page object for a position
        // every time.
        items = new RecommendedTutorialItemView[4];
        items[0] = new RecommendedTutorialItemView(R.drawable.ic_img_recommendation_tutorial_1, R.string.STRING_RECOMMENDED_TUTORIAL_LABEL_1);
        items[1] = new RecommendedTutorialItemView(R.drawable.ic_img_recommendation_tutorial_2, R.string.STRING_RECOMMENDED_TUTORIAL_LABEL_2);
        items[2] = new RecommendedTutorialItemView(R.drawable.ic_img_recommendation_tutorial_3, R.string.STRING_RECOMMENDED_TUTORIAL_LABEL_3);
        items[3] = new RecommendedTutorialItemView(R.drawable.ic_img_recommendation_tutorial_4, R.string.STRING_RECOMMENDED_TUTORIAL_LABEL_4);
    }

    @Override
    public Fragment getItem(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        // Fixed to match the array size; getItem with a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return 4;
    }
}
