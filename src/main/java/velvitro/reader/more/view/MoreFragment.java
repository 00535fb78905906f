package velvitro.reader.more.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.intents.MenuItemIntent;
import velvitro.reader.more.presenter.MorePresenter;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.CircleUserPhoto;

public class MoreFragment extends BaseFragment implements View.OnClickListener, MoreView {
    @BindView(R.id.circle_user_logo)
    CircleUserPhoto mCircleUserPhoto;
    @BindView(R.id.imageView3)
    AppCompatImageView mLogoView;
    @BindView(R.id.user_name)
    TextView mUsername;
    @BindView(R.id.nav_history)
    AppCompatTextView nav_history;
    @BindView(R.id.nav_visualization)
    AppCompatTextView nav_visualization;
    @BindView(R.id.nav_hold)
    AppCompatTextView nav_hold;
    @BindView(R.id.nav_statistics)
    AppCompatTextView nav_statistics;
    @BindView(R.id.nav_bookclub)
    AppCompatTextView nav_bookclub;
    @BindView(R.id.nav_help)
    AppCompatTextView nav_help;
    @BindView(R.id.nav_purchase_suggestion)
    AppCompatTextView nav_purchase_suggestion;
    @BindView(R.id.nav_recommended)
    AppCompatTextView nav_recommended;
    @BindView(R.id.nav_introduction)
    AppCompatTextView nav_introduction;
    @BindView(R.id.nav_gamification)
    AppCompatTextView nav_gamification;
    @BindView(R.id.settings)
    AppCompatTextView settings;
    @BindView(R.id.account)
    AppCompatTextView account;
    @BindView(R.id.nav_on_boarding)
    AppCompatTextView nav_on_boarding;
    @BindView(R.id.nav_notification_value)
    AppCompatTextView notificationValue;

    @BindView(R.id.nav_challenges)
    AppCompatTextView navChallenges;

    private MainView host;
    private MorePresenter presenter;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(MoreFragment.this, view);
        refreshMenuVisibility();

        presenter = new MorePresenter(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mCircleUserPhoto.bringToFront();
        mCircleUserPhoto.setOnClickListener(this);
        refreshContent();
        super.onViewCreated(view, savedInstanceState);
    }

    public void refreshContent() {
        if (nav_bookclub != null) {
            // Falls back to the default title when no custom name is configured
            String bookclub = AppPreferences.getInstance().getConfigurationResponse().getBookClubName();
            if(bookclub == null){
                bookclub = "";
            }
            nav_bookclub.setText(bookclub.isEmpty() ? getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCES) : bookclub);
        }
        refreshUsername();
        refreshUserPhoto();
        refreshLogo();
    }

    private void refreshUserPhoto() {
        mCircleUserPhoto.loadUserImage();
    }

    private void refreshUsername() {
        if (mUsername != null && mUsername.getText() != null
                && !mUsername.getText().toString().equalsIgnoreCase(AppPreferences.getInstance().getUserName())) {
            mUsername.setText(AppPreferences.getInstance().getUserName());
        }
    }

    private void refreshLogo() {
        GlideHelper.getInstance().loadThumbnail(AppPreferences.getInstance().getLibraryLogo(), mLogoView, R.drawable.ic_app_logo);
        mLogoView.setContentDescription(getString(R.string.app_name_branding).concat(" ")
                .concat(getString(R.string.STRING_IMAGE_LOGO)));
    }

    @Override
    @OnClick(value = {R.id.nav_bookclub, R.id.nav_history, R.id.nav_visualization, R.id.nav_hold, R.id.nav_statistics,
            R.id.nav_recommended, R.id.nav_help, R.id.settings, R.id.nav_purchase_suggestion,
            R.id.nav_introduction, R.id.account, R.id.circle_user_logo, R.id.user_name,
            R.id.nav_on_boarding, R.id.nav_notification, R.id.nav_gamification, R.id.nav_challenges})
    public void onClick(View view) {
        new MenuItemIntent(activity, view.getId()).launch();
        activity.setMenuItemClicked(true);
        switch (view.getId()) {
            case R.id.circle_user_logo:
            case R.id.user_name:
                host.onUserProfileClicked();
                break;
        }
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if(!hidden) {
            host.applyMoreState();
            presenter.fetchNotificationCount();
        }else {
            host.clearMoreState();
        }
    }

    private void refreshMenuVisibility() {
        nav_history.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowCheckoutHistory() ?
                View.VISIBLE : View.GONE);
        nav_visualization.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowVisualizationHistory() ? View.VISIBLE : View.GONE);
        String bookclub = AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl();
        boolean bookclubEnable = AppPreferences.getInstance().getConfigurationResponse().getShowBookClubButton();
        nav_bookclub.setVisibility(bookclubEnable && bookclub != null && !bookclub.isEmpty() ? View.VISIBLE : View.GONE);
        nav_statistics.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowStatistics() ?
                View.VISIBLE : View.GONE);
        nav_help.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getHelpUrlApps().isEmpty() ? View.GONE : View.VISIBLE);
        settings.setVisibility(App.getBooleanResource(R.bool.hasMenuSettingEnabled) ? View.VISIBLE : View.GONE);
        nav_purchase_suggestion.setVisibility(AppPreferences.getInstance().getConfigurationResponse().getShowPurchaseSuggestions() ? View.VISIBLE : View.GONE);
        nav_recommended.setVisibility(AppPreferences.getInstance().getParamsResponse().isRecommendedEnabled() && AppPreferences.getInstance().isPatronRecommendationsEnabled() ? View.VISIBLE : View.GONE);
        nav_introduction.setVisibility(AppPreferences.getInstance().hasAppIntroPageConf() ? View.VISIBLE : View.GONE);
        nav_hold.setVisibility(!AppUtils.shouldHideHolds() ? View.VISIBLE : View.GONE);
        nav_on_boarding.setVisibility(AppPreferences.getInstance().hasInterestsForm() ? View.VISIBLE : View.GONE);
        navChallenges.setVisibility(AppPreferences.getInstance().hasChallengeFeatures() ? View.VISIBLE : View.GONE);
        boolean enabled = AppPreferences.getInstance().getConfigurationResponse().getShowBadgesFeatures();
        nav_gamification.setText(enabled ? R.string.GAMIFICATION_SECTION_TITLE : R.string.GAMIFICATION_RANKINGS_SECTION_TITLE);
        nav_gamification.setVisibility(!AppPreferences.getInstance().getConfigurationResponse().getShowGamificationFeatures() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (MainView) context;
    }

    public void reloadUserPhoto() {
        if(mCircleUserPhoto != null) {
            mCircleUserPhoto.loadUserImage();
        }
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    @Override
    public void showNotificationCount(int count) {
        if(count == 0) {
            notificationValue.setVisibility(View.GONE);
        }else {
            notificationValue.setVisibility(View.VISIBLE);
            notificationValue.setText(String.valueOf(count));
        }
    }
}
