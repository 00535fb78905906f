package velvitro.reader.more.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;

public class MoreFragment_ViewBinding implements Unbinder {
    private MoreFragment target;

    private View viewCircleUserLogo;
    private View viewUserName;
    private View viewNavHistory;
    private View viewNavVisualization;
    private View viewNavHold;
    private View viewNavStatistics;
    private View viewNavBookclub;
    private View viewNavPurchaseSuggestion;
    private View viewNavRecommended;
    private View viewNavIntroduction;
    private View viewNavGamification;
    private View viewSettings;
    private View viewAccount;
    private View viewNavHelp;
    private View viewNavOnBoarding;
    private View viewNavChallenges;
    private View viewNavNotification;

    public MoreFragment_ViewBinding(final MoreFragment target, View source) {
        this.target = target;

        target.mLogoView = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mLogoView'", AppCompatImageView.class);
        View view;
        target.mCircleUserPhoto = Utils.castView(view = Utils.findRequiredView(source, R.id.circle_user_logo, "field 'mCircleUserPhoto' and method 'onClick'"), R.id.circle_user_logo, "field 'mCircleUserPhoto'", CircleUserPhoto.class);
        viewCircleUserLogo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mUsername = Utils.castView(view = Utils.findRequiredView(source, R.id.user_name, "field 'mUsername' and method 'onClick'"), R.id.user_name, "field 'mUsername'", TextView.class);
        viewUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_history = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_history, "field 'nav_history' and method 'onClick'"), R.id.nav_history, "field 'nav_history'", AppCompatTextView.class);
        viewNavHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_visualization = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_visualization, "field 'nav_visualization' and method 'onClick'"), R.id.nav_visualization, "field 'nav_visualization'", AppCompatTextView.class);
        viewNavVisualization = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_hold = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_hold, "field 'nav_hold' and method 'onClick'"), R.id.nav_hold, "field 'nav_hold'", AppCompatTextView.class);
        viewNavHold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_statistics = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_statistics, "field 'nav_statistics' and method 'onClick'"), R.id.nav_statistics, "field 'nav_statistics'", AppCompatTextView.class);
        viewNavStatistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_bookclub = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_bookclub, "field 'nav_bookclub' and method 'onClick'"), R.id.nav_bookclub, "field 'nav_bookclub'", AppCompatTextView.class);
        viewNavBookclub = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_purchase_suggestion = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_purchase_suggestion, "field 'nav_purchase_suggestion' and method 'onClick'"), R.id.nav_purchase_suggestion, "field 'nav_purchase_suggestion'", AppCompatTextView.class);
        viewNavPurchaseSuggestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_recommended = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_recommended, "field 'nav_recommended' and method 'onClick'"), R.id.nav_recommended, "field 'nav_recommended'", AppCompatTextView.class);
        viewNavRecommended = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_introduction = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_introduction, "field 'nav_introduction' and method 'onClick'"), R.id.nav_introduction, "field 'nav_introduction'", AppCompatTextView.class);
        viewNavIntroduction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_gamification = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_gamification, "field 'nav_gamification' and method 'onClick'"), R.id.nav_gamification, "field 'nav_gamification'", AppCompatTextView.class);
        viewNavGamification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.settings = Utils.castView(view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'onClick'"), R.id.settings, "field 'settings'", AppCompatTextView.class);
        viewSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.account = Utils.castView(view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'onClick'"), R.id.account, "field 'account'", AppCompatTextView.class);
        viewAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_help = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_help, "field 'nav_help' and method 'onClick'"), R.id.nav_help, "field 'nav_help'", AppCompatTextView.class);
        viewNavHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nav_on_boarding = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_on_boarding, "field 'nav_on_boarding' and method 'onClick'"), R.id.nav_on_boarding, "field 'nav_on_boarding'", AppCompatTextView.class);
        viewNavOnBoarding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.notificationValue = Utils.findRequiredViewAsType(source, R.id.nav_notification_value, "field 'notificationValue'", AppCompatTextView.class);
        target.navChallenges = Utils.castView(view = Utils.findRequiredView(source, R.id.nav_challenges, "field 'navChallenges' and method 'onClick'"), R.id.nav_challenges, "field 'navChallenges'", AppCompatTextView.class);
        viewNavChallenges = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_notification, "method 'onClick'");
        viewNavNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoView = null;
        target.mCircleUserPhoto = null;
        target.mUsername = null;
        target.nav_history = null;
        target.nav_visualization = null;
        target.nav_hold = null;
        target.nav_statistics = null;
        target.nav_bookclub = null;
        target.nav_purchase_suggestion = null;
        target.nav_recommended = null;
        target.nav_introduction = null;
        target.nav_gamification = null;
        target.settings = null;
        target.account = null;
        target.nav_help = null;
        target.nav_on_boarding = null;
        target.notificationValue = null;
        target.navChallenges = null;

        viewCircleUserLogo.setOnClickListener(null);
        viewCircleUserLogo = null;
        viewUserName.setOnClickListener(null);
        viewUserName = null;
        viewNavHistory.setOnClickListener(null);
        viewNavHistory = null;
        viewNavVisualization.setOnClickListener(null);
        viewNavVisualization = null;
        viewNavHold.setOnClickListener(null);
        viewNavHold = null;
        viewNavStatistics.setOnClickListener(null);
        viewNavStatistics = null;
        viewNavBookclub.setOnClickListener(null);
        viewNavBookclub = null;
        viewNavPurchaseSuggestion.setOnClickListener(null);
        viewNavPurchaseSuggestion = null;
        viewNavRecommended.setOnClickListener(null);
        viewNavRecommended = null;
        viewNavIntroduction.setOnClickListener(null);
        viewNavIntroduction = null;
        viewNavGamification.setOnClickListener(null);
        viewNavGamification = null;
        viewSettings.setOnClickListener(null);
        viewSettings = null;
        viewAccount.setOnClickListener(null);
        viewAccount = null;
        viewNavHelp.setOnClickListener(null);
        viewNavHelp = null;
        viewNavOnBoarding.setOnClickListener(null);
        viewNavOnBoarding = null;
        viewNavChallenges.setOnClickListener(null);
        viewNavChallenges = null;
        viewNavNotification.setOnClickListener(null);
        viewNavNotification = null;
    }
}
