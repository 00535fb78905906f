/*
 * Shows the promo-code entry and sends the typed code to its host. onAttach keeps the hosting
 * context as a SignUpView, and the validate button passes the field's text to that view's
 * submitPromoCode. The footer shows the configured registration message as HTML with clickable
 * links, the same way SignUpActivity does.
 */
package velvitro.reader.signUp.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.AppPreferences;

public class ValidateCodeFragment extends BaseFragment {

    /**
     * This is set in onAttach, and the validate click relies on it being set.
     */
    private SignUpView listener;

    @BindView(es.velvitro.nswales.R.id.edit_promo_code)
    AppCompatEditText editPromoCode;

    @BindView(es.velvitro.nswales.R.id.footerLogin)
    AppCompatTextView footerLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(es.velvitro.nswales.R.layout.fragment_promotional_code, container, false);
        ButterKnife.bind(this, root);

        // This mirrors the activity footer: a non-empty registration message becomes clickable
        // HTML, and the message must not be null.
        if (!AppPreferences.getInstance().getConfigurationResponse().getRegistrationMessage().isEmpty()){
            footerLogin.setVisibility(View.VISIBLE);
            footerLogin.setText(Html.fromHtml(AppPreferences.getInstance().getConfigurationResponse().getRegistrationMessage()));
            footerLogin.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return root;
    }

    @OnClick(es.velvitro.nswales.R.id.button_validate_promo_code)
    public void onValidateClick(View view) {
        // The text is passed as typed, with no trimming or empty check, so an empty field submits
        // an empty string.
        listener.submitPromoCode(editPromoCode.getText().toString());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements SignUpView.
        listener = (SignUpView) context;
    }
}
