/*
 * Wires a PlayerController to its inflated views. Each of the five buttons is looked up, cast into
 * the controller's field and given a debounced click listener that forwards to onViewClicked. Then
 * the seek bar, the two time labels and the two format strings are filled in. unbind may run once
 * per binding and nulls the view fields; the string fields and the button listeners stay as they
 * are.
 */
package velvitro.reader.media.view.widgets;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.DottedSeekBar;

public class PlayerController_ViewBinding implements Unbinder {
    private PlayerController target;

    /**
     * The button views are kept here after their listeners are attached.
     */
    private View viewPrevious, viewBackReplay, viewPlayPause, viewForwardReplay, viewNext;

    public PlayerController_ViewBinding(PlayerController target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, so the audio and video layouts must each
        // contain every one of these ids. The quoted text names the field in that error.
        view = Utils.findRequiredView(source, R.id.exo_prev, "field 'previous' and method 'onViewClicked'");
        target.previous = Utils.castView(view, R.id.exo_prev, "field 'previous'", AppCompatImageView.class);
        viewPrevious = view;
        // A debounced listener drops a click that arrives before the main thread re-enables clicks
        // after an earlier one on any debounced view.
        viewPrevious.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, and onViewClicked picks the action from its
                // id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exo_rew, "field 'backReplay' and method 'onViewClicked'");
        target.backReplay = Utils.castView(view, R.id.exo_rew, "field 'backReplay'", AppCompatImageView.class);
        viewBackReplay = view;
        viewBackReplay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exo_play, "field 'playPause' and method 'onViewClicked'");
        target.playPause = Utils.castView(view, R.id.exo_play, "field 'playPause'", AppCompatImageView.class);
        viewPlayPause = view;
        viewPlayPause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exo_ffwd, "field 'forwardReplay' and method 'onViewClicked'");
        target.forwardReplay = Utils.castView(view, R.id.exo_ffwd, "field 'forwardReplay'", AppCompatImageView.class);
        viewForwardReplay = view;
        viewForwardReplay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exo_next, "field 'next' and method 'onViewClicked'");
        target.next = Utils.castView(view, R.id.exo_next, "field 'next'", AppCompatImageView.class);
        viewNext = view;
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These typed lookups fail the same way if a view is missing or of another class.
        target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", DottedSeekBar.class);
        target.exoPosition = Utils.findRequiredViewAsType(source, R.id.exo_position_player, "field 'exoPosition'", TextView.class);
        target.exoDuration = Utils.findRequiredViewAsType(source, R.id.exo_duration_player, "field 'exoDuration'", TextView.class);
        // The strings come from the source view's context, so they follow that context's locale
        // and configuration.
        Resources res = source.getContext().getResources();
        target.strTimePlayed = res.getString(R.string.STRING_MEDIA_TIME_PLAYED);
        target.strTimeLeft = res.getString(R.string.STRING_MEDIA_TIME_LEFT);
    }

    @Override
    public void unbind() {
        PlayerController target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the controller; the player, presenter and
        // handlers are untouched.
        target.previous = null;
        target.backReplay = null;
        target.playPause = null;
        target.forwardReplay = null;
        target.next = null;
        target.playerProgress = null;
        target.exoPosition = null;
        target.exoDuration = null;
    }
}
