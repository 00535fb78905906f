/*
 * Shows the title, body and date of one notification. getInstance hands out a single shared
 * instance. Each time that instance is attached, it copies three strings from its parent
 * fragment's arguments, and onViewCreated then writes them into the bound text views.
 */
package velvitro.reader.notification.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseFragment;

public class NotificationInfoFragment extends BaseFragment {

    private NotificationView listener;
    @BindString(R.string.NOTIFICATION_DETAIL_TITLE)
    String mTitleApp;
    @BindView(R.id.textDate)
    AppCompatTextView textDate;
    @BindView(R.id.textDescription)
    AppCompatTextView textDescription;
    @BindView(R.id.textTitle)
    AppCompatTextView textTitle;
    private String title;
    private String description;
    private String date;
    private static NotificationInfoFragment instance;
    public NotificationInfoFragment() {
    }

    /**
     * The static instance is created on the first call and returned on every later call, so all
     * callers share one fragment and its stored strings.
     */
    public static NotificationInfoFragment getInstance() {
        if (instance == null){
            instance = new NotificationInfoFragment();
        }
        return instance;
    }

    /**
     * The override has no body, so calls to showLoading do nothing for this fragment.
     */
    @Override public void showLoading(String sectionName) {

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        setLoadingState(mTitleApp, true);
        // With the options menu enabled, onCreateOptionsMenu runs, and there the main menu
        // replaces any items already present.
        setHasOptionsMenu(true);
        return view;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getContext();
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // title, description and date are filled in onAttach, which runs before the view exists,
        // so the values are in place here.
        textTitle.setText(Html.fromHtml(title).toString());
        // Unlike the title, the description is set as the parsed Spanned, so its HTML styling is
        // kept.
        textDescription.setText(Html.fromHtml(description));
        textDate.setText(date);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Values are read only when getParentFragment() implements NotificationView and getParentFragment().getArguments() is non-null.
        // Otherwise the reused instance keeps its previous values.
        if (getParentFragment() instanceof NotificationView) {
            listener = (NotificationView) getParentFragment();
            if (getParentFragment().getArguments() != null){
                title = getParentFragment().getArguments().getString("bundler_noti_title");
                description = getParentFragment().getArguments().getString("bundler_noti_des");
                date = getParentFragment().getArguments().getString("bundler_noti_date");
            }
        }
    }
}
