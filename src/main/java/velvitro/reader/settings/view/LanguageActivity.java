/*
 * Lists languages in a RecyclerView backed by a LanguageAdapter that receives this activity, and
 * tracks whether the settings screen needs rebuilding. When saveLanguageAndRestart saves a
 * language, localized info for it is fetched and saved. The back button then reopens MainActivity
 * on the settings fragment instead of returning normally. The refresh flag can also arrive in the
 * starting intent, so it is carried between screens. Transition animations are turned off on
 * finish and pause.
 */
package velvitro.reader.settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.settings.model.ReaderSettings;
import velvitro.reader.settings.model.sync.SettingsSaveSubscriber;
import velvitro.reader.settings.presenter.adapter.LanguageAdapter;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class LanguageActivity extends BaseActivity {

    // UI
    @BindView(R.id.recycler_settings_language)
    RecyclerView mLanguageRecycler;

    @BindString(R.string.LANGUAGE)
    String mTitleApp;

    View contentView;
    /**
     * Defaults to false. It is set from the intent extra or after a language save, and nothing
     * here clears it.
     */
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_settings_language, null);

        showBackButton();
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        mLanguageRecycler.setAdapter(new LanguageAdapter(this));
        mLanguageRecycler.setLayoutManager(new CustomLinearLayoutManager(this));
        mLanguageRecycler.setItemAnimator(new DefaultItemAnimator());

        setTitleOnUiThread(mTitleApp);

        // A missing extra leaves needRefresh false. A true extra means a back press reopens
        // MainActivity even if no language is picked on this visit.
        if(getIntent() != null && getIntent().hasExtra("bundle_need_refresh")){
            needRefresh = getIntent().getBooleanExtra("bundle_need_refresh", false);
        }
    }

    @Override
    public void saveLanguageAndRestart(String language) {
        super.saveLanguageAndRestart(language);
        // The fetch runs after the base class has saved the language. SettingsSaveSubscriber
        // handles the result, and nothing here waits for it.
        new ReaderSettings().fetchLocalizedInfo(language).subscribe(new SettingsSaveSubscriber());
        needRefresh = true;
    }

    @Override
    public void onBackPressed() {
        if(needRefresh){
            // The intent tells MainActivity to load SettingsFragment and passes the flag on; this
            // activity then finishes so it is not left under the new one.
            Intent openSettingsIntent = new Intent (this, MainActivity.class);
            openSettingsIntent.setAction("action_settings_language");
            openSettingsIntent.putExtra("action_load_view_settings", SettingsFragment.class.getName());
            openSettingsIntent.putExtra("bundle_need_refresh", needRefresh);
            startActivity(openSettingsIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Passing 0 for both animations makes the screen change with no transition.
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Doing the same on pause covers leaving by routes other than finish.
        this.overridePendingTransition(0, 0);
    }

}
