/*
 * Wraps the settings DAO from the app database with per-book lookup, insert and update. Its
 * get-or-create step makes sure a row exists for a record id before callers change it.
 */
package velvitro.reader.reader.navigationBar.data;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.data.local.ReaderSettingDao;

public class SettingsRepository {


    final ReaderSettingDao dao = App.getDatabase().getReaderSettingDao();

    public ReaderSetting getSetting(String recordId) {
        return dao.findById(recordId);
    }

    public void insertSetting(ReaderSetting setting) {
        dao.insert(setting);
    }

    /**
     * When no row is found, a default ReaderSetting is stored at once so that later updateSetting
     * calls have a row to change.
     */
    public ReaderSetting getOrCreateSetting(String recordId) {
        ReaderSetting setting = getSetting(recordId);
        if (setting == null) {
            ReaderSetting newSetting = new ReaderSetting();
            newSetting.recordId = recordId;
            insertSetting(newSetting);
            return newSetting;
        }
        return setting;
    }

    public void updateSetting(ReaderSetting setting) {
        dao.update(setting);
    }
}
