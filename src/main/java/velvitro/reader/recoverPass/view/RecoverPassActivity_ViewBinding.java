package velvitro.reader.recoverPass.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c_2;

import es.velvitro.nswales.R;

public class RecoverPassActivity_ViewBinding implements Unbinder {

    private RecoverPassActivity target;

    private View btnSend;

    public RecoverPassActivity_ViewBinding(RecoverPassActivity target, View source) {

        this.target = target;
        target.editIdentifier = c_2.b(source, R.id.editIdentifier, "field 'editIdentifier'", AppCompatEditText.class);
        target.mLoadingView = c_2.a(source, R.id.loading_view, "field 'mLoadingView'");

        // Routes btnSend clicks to RecoverPassActivity.onClick.
        btnSend = c_2.a(source, R.id.btnSend, "method 'onClick'");
        btnSend.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });

        // titleApp is resolved here at bind time, so it is only set after ButterKnife.bind.
        target.titleApp = source.getContext().getResources().getString(R.string.LOGIN_RECOVERPASS_TITLE);
    }
}
