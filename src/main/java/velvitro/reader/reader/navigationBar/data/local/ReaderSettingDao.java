/*
 * Persistence operations for ReaderSetting rows, addressed by record id.
 */
package velvitro.reader.reader.navigationBar.data.local;

public interface ReaderSettingDao {

    void insert(ReaderSetting setting);

    void update(ReaderSetting setting);

    void deleteAll();


    ReaderSetting findById(String recordId);

}
