/*
 * ButterKnife binding that wires the activity's views, title string and send-button click when
 * constructed, and clears the view fields and click listener on unbind.
 */
package velvitro.reader.recoverPass.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class RecoverPassActivity_ViewBinding implements Unbinder {

    private RecoverPassActivity target;

    private View btnSend;

    public RecoverPassActivity_ViewBinding(RecoverPassActivity target, View source) {

        this.target = target;
        target.editIdentifier = Utils.findRequiredViewAsType(source, R.id.editIdentifier, "field 'editIdentifier'", AppCompatEditText.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");

        btnSend = Utils.findRequiredView(source, R.id.btnSend, "method 'onClick'");
        // The debouncing listener drops rapid repeat clicks, limiting duplicate recovery requests
        // from one tap burst.
        btnSend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // The title is resolved from the source view's context resources; unbind leaves this
        // string set.
        target.titleApp = source.getContext().getResources().getString(R.string.LOGIN_RECOVERPASS_TITLE);
    }

    @Override
    public void unbind() {
        RecoverPassActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editIdentifier = null;
        target.mLoadingView = null;

        btnSend.setOnClickListener(null);
        btnSend = null;
    }
}
