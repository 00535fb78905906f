/*
 * A compound view of a checkbox and a text made of the terms sentence followed by a link. The text
 * is built as HTML from three bound strings. Each link span is then swapped for a clickable span
 * that opens the in-app terms page instead of the URL. Tapping the text toggles the checkbox. The
 * public checked-state methods and the change listener all forward to the inner checkbox.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.information.view.intents.InformationIntent;
import velvitro.reader.otk.pagetype.PageType;

public class CheckBoxTermsAndConditions extends ConstraintLayout {

    @BindView(R.id.check_box)
    AppCompatCheckBox checkBox;
    /**
     * The id is taken from butterknife.R, and the binding class looks the view up by the same id.
     */
    @BindView(butterknife.R.id.text)
    AppCompatTextView textView;

    @BindString(R.string.SIGNUP_TERMS_LINK)
    String strTermLink;
    @BindString(R.string.SIGNUP_TERMS_TEXT)
    String strTermText;
    @BindString(R.string.termsUrl)
    String termUrl;

    /**
     * Placeholders in order are the href, a six-digit hex colour and the link label. The space
     * before the label keeps it apart from the terms text.
     */
    private String linkFormat = "<a href=\"%s\" style=\"color:#%s;\"> %s</a>";

    // region LIFE CYCLE
    public CheckBoxTermsAndConditions(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxTermsAndConditions(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckBoxTermsAndConditions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    // endregion

    private void init(Context context) {
        // Inflating must come before binding, because findRequiredViewAsType throws when the views
        // are not yet in this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_checkbox_terms_and_conditions, this, true);
        ButterKnife.bind(this);

        // Terms text followed by the link; the colour is the RGB part of app_color written as
        // six hex digits.
        String html = strTermText.concat(
                String.format(
                        linkFormat,
                        termUrl,
                        String.format("%06x", ContextCompat.getColor(context, R.color.app_color) & 0xFFFFFF),
                        strTermLink
                )
        );
        // For example, if app_color were 0xFF1A73E8, the masked value would be written as 1a73e8
        // in the style attribute.
        setLinkText(textView, html);
        // A tap anywhere on the text toggles the checkbox.
        textView.setOnClickListener(this::onTextClicked);
    }

    // region EVENTS
    private void onTextClicked(View view) {
        checkBox.toggle();
    }
    // endregion

    protected void addClickableLink(SpannableStringBuilder stringBuilder, final URLSpan urlSpan) {
        // Copying the URL span's range and flags makes the clickable span cover exactly the link
        // text.
        int start = stringBuilder.getSpanStart(urlSpan);
        int end = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Always opens the terms information page, whatever href the HTML held.
                new InformationIntent(getContext(), PageType.TERMS).start();
            }
        };
        stringBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves only the clickable span, so a tap does not also try to open
        // the URL.
        stringBuilder.removeSpan(urlSpan);
    }

    protected void setLinkText(TextView _textView, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // All URL spans are collected before the loop, because addClickableLink replaces each one
        // as it goes.
        URLSpan[] urlSpans = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for(URLSpan urlSpan : urlSpans) {
            addClickableLink(strBuilder, urlSpan);
        }

        _textView.setText(strBuilder);
        // Without LinkMovementMethod, taps are not passed to the ClickableSpan.
        _textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }
}
