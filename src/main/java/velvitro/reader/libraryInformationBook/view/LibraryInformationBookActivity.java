/*
 * Shows the detail screen for one library book. onCreate reads the record id from the launching
 * intent, binds the layout and writes placeholders, and then hands the id to a BookInfoPresenter.
 * The presenter calls back through the LibraryInformationBookView methods, which format each value
 * into its widget. On phones, a MotionLayout section can be collapsed and expanded by tapping it,
 * and an arrow rotates to match; on tablets those views are never looked up.
 */
package velvitro.reader.libraryInformationBook.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.Date;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.library.model.LibraryModelImpl;
import velvitro.reader.libraryInformationBook.presenter.BookInfoPresenter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.DateHelper;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class LibraryInformationBookActivity extends BaseActivity implements LibraryInformationBookView {

    /**
     * Duration, in milliseconds, of the arrow rotation in toggleContainerInfo.
     */
    private final int animationDuration = 500;
    @BindView(R.id.info_title)
    TextView txTitle;
    @BindView(R.id.info_author)
    TextView txAuthor;
    @BindView(R.id.info_resume)
    TextView txResume;
    @BindView(R.id.info_publisher)
    TextView txPublisher;
    @BindView(R.id.info_isbn)
    TextView txISBN;
    @BindView(R.id.info_materials)
    TextView txMaterials;
    @BindView(R.id.info_expired)
    TextView txExpired;
    @BindView(R.id.info_page)
    TextView txCurrentPage;
    @BindView(R.id.info_progress_page)
    ProgressBar pbCurrentPage;
    @BindView(R.id.info_last_reading)
    TextView txLastReading;
    @BindView(R.id.last_reading_label)
    TextView lbLastReading;
    @BindView(R.id.info_thumbnail)
    ThumbnailImageView thumbnail;
    @BindView(R.id.info_size)
    TextView txSIZE;
    @BindDrawable(R.drawable.acsm_thumbnail)
    Drawable thumbDefault;
    @BindDimen(R.dimen.dimen_margin_info_book_left_right_thumbnail_view) int marginInfoBookLeftrightThumbnailview;

    /**
     * Used as a format string with one argument, the formatted file size, in showSize.
     */
    @BindString(R.string.STRING_DOWNLOAD_BOOK)
    String labelSize;
    @BindString(R.string.STRING_PAGE_READ_FORMAT)
    String pageReadFormat;
    @BindString(R.string.STRING_INFORMATION_LOAN_LAST_READING)
    String labelLastReading;
    @BindString(R.string.STRING_INFORMATION_LOAN_LAST_LISTENING)
    String labelLastListening;

    /**
     * Set only on phones; it stays null on tablets, and toggleContainerInfo checks isTablet before
     * using it.
     */
    private MotionLayout infoContainer;
    private AppCompatImageView arrowView;

    /**
     * Stays empty when the intent has no extras, and that empty id is still passed to the
     * presenter.
     */
    private String bookId = "";

    /**
     * Starts true, so the first tap transitions the MotionLayout to its end state.
     */
    private boolean infoExpanded = true;

    private void readBookId(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The id must arrive under the "bundler_record_id" extra; when that key is absent the
            // empty default is kept.
            bookId = extras.getString("bundler_record_id", "");
        }
    }

    /**
     * Order matters here. The layout must be set and bound before clearFields writes the
     * placeholders. The placeholders must be written before the presenter, which overwrites them
     * with real values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_information_book);
        ButterKnife.bind(this);
        // The collapsible container and the arrow exist only in the phone layout, so they are
        // looked up only when the device is not a tablet.
        if (!AppUtils.isTablet()) {
            infoContainer = findViewById(R.id.container_info);
            RelativeLayout containerInfo = findViewById(R.id.container_info_book);
            arrowView = findViewById(R.id.info_container_arrow);
        }
        readBookId(getIntent());
        clearFields();

        new BookInfoPresenter(this, new LibraryModelImpl()).loadBook(bookId);
        // Provided by BaseActivity.
        showBackButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
    }

    private void clearFields() {
        txAuthor.setText("");
        txTitle.setText("");
        txPublisher.setText("");
        txResume.setText("");
        txISBN.setText(" ");
        txMaterials.setText("");
        txExpired.setText("");
        txLastReading.setText("--");
        thumbnail.setImageDrawable(thumbDefault);
    }

    @OnClick(R.id.container_info)
    void toggleContainerInfo() {
        // Without braces, the else belongs to the inner if, so tablets skip the transition
        // entirely. The arrow is still guarded separately by its own null check.
        if (!AppUtils.isTablet())
            if (infoExpanded) infoContainer.transitionToEnd(); else infoContainer.transitionToStart();

        if (arrowView != null) {
            // Rotation flips between 0 and 180 degrees. A tap during the animation reads a value
            // that is not 0 and so heads back to 0.
            arrowView.animate()
                     .rotation(arrowView.getRotation() == 0 ? 180 : 0)
                     .setDuration(animationDuration)
                     .start();
        }

        infoExpanded = !infoExpanded;
    }

    @Override
    public void showAuthor(String author) {
        // The same bracket stripping is applied to the title in showTitle.
        txAuthor.setText(AppUtils.stripTrailingBracket(author));
    }

    @Override
    public void showTitle(String title) {
        // The raw title goes to the window title, while the text view gets the stripped version.
        setTitleOnUiThread(title);
        txTitle.setText(AppUtils.stripTrailingBracket(title));
    }

    @Override
    public void showPublisher(String publisher) {
        txPublisher.setText(publisher);
    }

    @Override
    public void showResume(String resume) {
        // The resume is interpreted as HTML, so tags are rendered rather than shown as text.
        txResume.setText(Html.fromHtml(resume));
    }

    @Override
    public void showIsbn(String isbn) {
        txISBN.setText(isbn);
    }

    @Override
    public void showSize(long size) {
        // A size of 0 or less hides the size row instead of showing a zero size. A positive byte
        // count is turned into a short human-readable unit by Formatter.formatShortFileSize and
        // then inserted into labelSize.
        if (size > 0) {
            txSIZE.setVisibility(View.VISIBLE);
            txSIZE.setText(String.format(labelSize, Formatter.formatShortFileSize(this, size)));
        } else {
            txSIZE.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMaterials(String materials) {
        txMaterials.setText(materials);
    }

    @Override
    public void showExpiration(long expiration) {
        // Example of the padding: 1234567890 becomes "1234567890   " and then 1234567890000. A
        // value with 13 or more digits passes through unchanged, because %-13s only sets a minimum
        // width. DAY_IN_MILLIS makes the relative text count at least in days.
        if (expiration > 0) {
            txExpired.setVisibility(View.VISIBLE);
            // Pads the timestamp with trailing zeros to 13 digits so it is read as milliseconds
            txExpired.setText(
                    DateUtils.getRelativeTimeSpanString(Long.parseLong(String.format("%-13s", expiration).replace(' ', '0')),
                            System.currentTimeMillis(),
                            DateUtils.DAY_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_MONTH)
            );
        } else {
            // This branch sets the placeholder text but leaves the visibility unchanged.
            txExpired.setText("--");
        }
    }

    @Override
    public void showLastReading(long lastReading, boolean isAudioOrVideo) {
        // A time of 0 or less shows "--". isAudioOrVideo carries the presenter's audio flag and switches
        // the label to the listening wording.
        if (lastReading > 0) {
            Date dateLastReading = new Date(lastReading);
            // The Date round trip returns the same millisecond value, which DateHelper then turns
            // into relative wording.
            txLastReading.setText(DateHelper.getRelativeDate(dateLastReading.getTime()));
        } else {
            txLastReading.setText("--");
        }

        // The label is reset on every call, so it always matches the latest format flag.
        lbLastReading.setText(isAudioOrVideo ? labelLastListening : labelLastReading);
    }

    @Override
    public void showThumbnail(String image) {
        // Glide loads the image with authentication and uses the acsm_thumbnail drawable as its
        // fallback resource.
        GlideHelper.getInstance().loadImageWithAuth(image, thumbnail, R.drawable.acsm_thumbnail, false);

        // Each call adds a new listener. While no drawable is set, the thumbnail stays invisible.
        // Once a drawable is present, the shadow background is applied, the listener removes
        // itself so later layouts do not repeat this, and the image is shown.
        thumbnail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                if (thumbnail.getDrawable() != null) {
                    thumbnail.setBackgroundResource(R.drawable.cover_shadow);
                    thumbnail.removeOnLayoutChangeListener(this);
                    thumbnail.setVisibility(View.VISIBLE);
                } else {
                    thumbnail.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showCurrentPage(int currentPage) {
        // The same number drives the progress bar and the text, so pageReadFormat must accept an
        // int argument.
        pbCurrentPage.setProgress(currentPage);
        txCurrentPage.setText(String.format(pageReadFormat, currentPage));
    }

}
