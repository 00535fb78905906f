/*
 * Fills one notification row of the list and keeps its selection circle in step with selection
 * mode. The adapter sets the row's content through the setters. The select, deselect,
 * showSelectable and hideSelectable overrides switch the circle between hidden, empty and marked.
 * The circle itself holds the row's selected state, which isItemSelected reads back. Row taps and
 * deselection go out to the NotificationContract.View2 listener passed in at construction.
 */
package velvitro.reader.notification.presenter.adapter.model;

import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.notification.presenter.NotificationContract;
import velvitro.reader.utils.adapter.holder.BaseViewHolder;
import velvitro.reader.utils.widgets.SelectableCircle;

public class NotificationRowViewHolder extends BaseViewHolder {

    @BindView(R.id.container_list_item)
    ConstraintLayout containerListItem;

    @BindView(R.id.notiSubject)
    AppCompatTextView notificationSubject;

    @BindView(R.id.notiDate)
    AppCompatTextView notiDate;

    @BindView(R.id.ic_notRead)
    AppCompatImageView notiNotRead;

    @BindView(R.id.selectableNotification)
    SelectableCircle selectableCircle;

    private SimpleDateFormat dateFormat;
    private final NotificationContract.View2 listener;

    public NotificationRowViewHolder(View view, NotificationContract.View2 listener) {
        super(view);
        // Views must be bound before any setter runs, since each setter writes to a bound field.
        ButterKnife.bind(this, view);
        this.listener = listener;
        dateFormat = App.getDateFormat();
    }

    public void setSubject(String listItemSubject) {
        // Turning the parsed HTML back into a String drops its styling, so tags and entities show
        // only as plain text.
        notificationSubject.setText(Html.fromHtml(listItemSubject).toString());
    }

    public void setSelected(boolean selected) {
        // The circle is made visible first, so this call also shows it when the row was outside
        // selection mode.
        selectableCircle.setVisibility(View.VISIBLE);
        if (selected)
            selectableCircle.showSelected();
        else
            selectableCircle.showPreSelectable();
    }

    public void setDate(long date) {
        // A date of zero or below counts as unset, and the text view is cleared.
        if (date > 0) {
            notiDate.setText(dateFormat.format(new Date(date)));
        } else {
            notiDate.setText("");
        }
    }

    public void setDescription(String description) {

    }

    public void setUnread(boolean unread) {
        // INVISIBLE keeps the icon's space, so read and unread rows keep the same layout.
        notiNotRead.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showSelectable() {
        // Only clears the mark. The circle stays visible, unlike in hideSelectable.
        selectableCircle.showPreSelectable();
    }

    @Override
    public void select() {
        selectableCircle.setVisibility(View.VISIBLE);
        selectableCircle.showSelected();
    }

    @Override
    public void deselect() {
        selectableCircle.showPreSelectable();
        // Deselecting a row also clears the listener's select-all mark.
        listener.setAllSelected(false);
    }

    @Override
    public boolean isItemSelected() {
        return selectableCircle.isSelected();
    }

    @Override
    public void hideSelectable() {
        // The listener is told that selection mode has ended before the circle is hidden and
        // cleared.
        listener.onSelectionModeChanged(false);
        selectableCircle.setVisibility(View.GONE);
        selectableCircle.hideCircles();
    }

    @OnClick(R.id.container_list_item)
    public void onClick(View view) {
        // The switch has only a default branch, so every click on the container reaches the
        // listener with the whole row view and the NOTIFICATION_SELECTED plurals resource.
        switch (view.getId()) {
            default:
                listener.onItemClick(itemView, R.plurals.NOTIFICATION_SELECTED);
                break;
        }
    }
}
