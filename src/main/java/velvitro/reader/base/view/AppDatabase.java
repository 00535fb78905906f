/*
 * Room database over 22 entity tables at schema version 21, stored in a file named
 * database-reader. Twenty Migration objects each raise the schema one version by adding columns or
 * creating tables, and getInstance registers all of them so Room can chain steps from any older
 * version up to 21. getInstance builds one shared instance on first call and allows queries on the
 * main thread. The abstract DAO getters are implemented by Room's generated subclass, and
 * deleteAllThroughDaos calls a delete on them for App.clearAllData.
 */
package velvitro.reader.base.view;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import velvitro.reader.favorites.model.db.Favorite;
import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.findaway.model.database.LoanDao;
import velvitro.reader.findaway.model.database.LoanRecord;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.history.model.db.HistoryEntry;
import velvitro.reader.holds.model.db.Hold;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.library.model.storage.AudioTrack;
import velvitro.reader.library.model.storage.AudioTrackDao;
import velvitro.reader.library.model.storage.Book;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.library.model.storage.BookDao;
import velvitro.reader.library.model.storage.BookDao2;
import velvitro.reader.library.model.storage.BookInfo;
import velvitro.reader.library.model.storage.BookInfoDao;
import velvitro.reader.library.model.storage.BookStream;
import velvitro.reader.library.model.storage.BookStreamDao;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.library.model.storage.LastReadingDao;
import velvitro.reader.notification.model.database.Notification2;
import velvitro.reader.notification.model.database.NotificationDao;
import velvitro.reader.nubePlayer.model.storage.Bookmark;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.model.note.AnnotationDao;
import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.data.local.ReaderSettingDao;
import velvitro.reader.recommended.model.storage.RecommendedDao;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.settings.model.reminders.Reminder;
import velvitro.reader.settings.model.reminders.ReminderDao;
import velvitro.reader.statistics.model.storage.ReadingDao;
import velvitro.reader.statistics.model.storage.ReadingEvent;
import velvitro.reader.statistics.model.storage.ReadingTotal;
import velvitro.reader.statistics_new.framework.data.local.StatisticsDao;
import velvitro.reader.statistics_new.framework.data.request.EBookEvent;
import velvitro.reader.statistics_new.framework.data.request.MediaEvent;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDao;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser;
import velvitro.reader.visualization.model.local.Visualization;
import velvitro.reader.visualization.model.local.VisualizationDao;

/**
 * Raising the version means adding a Migration from 21 and registering it in getInstance; without
 * it, opening an existing version-21 file fails, as no destructive fallback is set. The entities
 * listed here define the schema Room checks after migrating.
 */
@Database(entities = {Annotation2.class, Book.class, Book2.class, BookInfo.class, BookStream.class, LastReading.class, AudioTrack.class, Favorite.class, LoanRecord.class, HistoryEntry.class, Hold.class, ReaderSetting.class, Notification2.class, Bookmark.class, MediaEvent.class, EBookEvent.class, ReadingEvent.class, ReadingTotal.class, RecommendedRecord.class, Reminder.class, SuggestPurchaseUser.class, Visualization.class}, version = 21)
public abstract class AppDatabase extends RoomDatabase {
    // Shared instance, written only inside the synchronized getInstance.
    private static AppDatabase instance;
    // Each migration starts from the schema left by the one before; a file at version 3 opened now
    // runs 3_4, 4_5 and so on through 20_21, in that order.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The new column is nullable, so existing Loan rows get NULL.
            database.execSQL("ALTER TABLE Loan  ADD COLUMN issue_date TEXT");
        }
    };
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a default is given; existing rows
            // get 1 here.
            database.execSQL("ALTER TABLE Annotation  ADD COLUMN is_sync INTEGER DEFAULT 1 NOT NULL");
        }
    };
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN chapter TEXT");
            // Existing rows get 0 in both flags; chapter is nullable and starts as NULL.
            database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN is_audio INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN is_video INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE BookInfo  ADD COLUMN media_id TEXT");
            database.execSQL("ALTER TABLE BookInfo  ADD COLUMN format TEXT");
            // LastReading gains a nullable id; rows already present get NULL, so code reading old
            // rows has to allow that.
            database.execSQL("ALTER TABLE LastReading  ADD COLUMN id TEXT");
        }
    };
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Room validates the tables against their entities after migrating, so column names,
            // types, nullability and primary key here must match the entity exactly or opening the
            // database fails.
            database.execSQL("CREATE TABLE Holds ( 'id' TEXT NOT NULL, 'record_id' TEXT, 'available' INTEGER NOT NULL DEFAULT 0, 'start_time' INTEGER NOT NULL DEFAULT 0, 'notified_time' INTEGER NOT NULL DEFAULT 0, 'available_until_time' INTEGER NOT NULL DEFAULT 0, 'status' TEXT, 'issue_date' TEXT , 'title' TEXT , 'author' TEXT , 'cover_url' TEXT , 'format' TEXT,PRIMARY KEY('id') )");
            // SQLite reads these single-quoted names as identifiers, so 'id' creates a column
            // named id.
            database.execSQL("CREATE TABLE Favorites ( 'id' TEXT NOT NULL, 'record_id' TEXT , 'available_for_checkout' INTEGER NOT NULL DEFAULT 0, 'available' INTEGER NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT ,  'date' INTEGER NOT NULL DEFAULT 0, 'cover_url' TEXT ,'format' TEXT , PRIMARY KEY('id'))");
            database.execSQL("CREATE TABLE History ( 'checkout_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'format' TEXT , 'start_time' INTEGER  NOT NULL DEFAULT 0, 'end_time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('checkout_id')) ");
        }
    };
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookInfo  ADD COLUMN response_size INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Visualization ( 'visualization_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'type' TEXT , 'date' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('visualization_id')) ");
        }
    };
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // year is unquoted while the rest are quoted; SQLite gives both forms the same column
            // name.
            database.execSQL("CREATE TABLE Recommended ( 'record_id' TEXT NOT NULL, 'author' TEXT , 'title' TEXT , 'resume' TEXT ,  'image' TEXT , year TEXT , 'is_deleted'  INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('record_id')) ");
            database.execSQL("CREATE TABLE Reminder ( 'reminder_id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'repeat' TEXT , 'is_active' INTEGER  NOT NULL DEFAULT 0, 'time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('reminder_id')) ");
        }
    };
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Recommended  ADD COLUMN publisher TEXT");
        }
    };
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // id, creationDate and modificationDate are NOT NULL with default 0; title, author,
            // status and nInf may be NULL.
            database.execSQL("CREATE TABLE SuggestPurchaseUser ( 'id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT , 'status' TEXT, 'nInf' TEXT , 'creationDate' INTEGER  NOT NULL DEFAULT 0, 'modificationDate' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('id')) ");
        }
    };
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookInfo  ADD COLUMN language TEXT");
        }
    };
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // renewed defaults to 0 for loans stored before this version.
            database.execSQL("ALTER TABLE Loan  ADD COLUMN renewed  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };
    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates MediaInfo keyed by id; its counters and flags default to 0 and its text
            // columns are nullable.
            database.execSQL("CREATE TABLE MediaInfo ( 'id' INTEGER  NOT NULL DEFAULT 0,'resource_id' TEXT ,'numero_informatico' TEXT ,'titulo' TEXT ,'path' TEXT ,'in_cloud' INTEGER  NOT NULL DEFAULT 0 ,'longitud_segundos_mp3' INTEGER  NOT NULL DEFAULT 0 ,'language' TEXT ,'subtitle' TEXT ,'id_externo' TEXT ,'nubeplayer_id' TEXT ,'ocs_id' TEXT ,'ocs_resource_id' TEXT ,'size' INTEGER  NOT NULL DEFAULT 0 ,'physical' INTEGER  NOT NULL DEFAULT 0 ,'external_type'  TEXT ,'file_format' TEXT ,PRIMARY KEY('id'))");
        }
    };
    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Loan  ADD COLUMN title TEXT");
            database.execSQL("ALTER TABLE Loan  ADD COLUMN author TEXT");
            // Three nullable text columns in one step; existing loans get NULL for each.
            database.execSQL("ALTER TABLE Loan  ADD COLUMN cover TEXT");
        }
    };
    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // file_error starts at 0 for existing loans.
            database.execSQL("ALTER TABLE Loan  ADD COLUMN file_error  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };
    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Notification table keyed by the text id; dateCreated and unread default to 0.
            database.execSQL("CREATE TABLE Notification ( 'id' TEXT NOT NULL,'subject' TEXT ,'content' TEXT ,'dateCreated' INTEGER  NOT NULL DEFAULT 0 ,'unread' INTEGER  NOT NULL DEFAULT 0 ,PRIMARY KEY('id'))");
        }
    };
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Bookmark table keyed by text id; chapter, cueTime, pendingAdd and pendingDel are
            // integers defaulting to 0.
            database.execSQL("CREATE TABLE Bookmark ( 'id' TEXT NOT NULL,'title' TEXT ,'mediaId' TEXT ,'userId' TEXT ,'chapter' INTEGER NOT NULL DEFAULT 0 ,'cueTime' INTEGER NOT NULL DEFAULT 0 ,'pendingAdd' INTEGER NOT NULL DEFAULT 0 ,'pendingDel' INTEGER NOT NULL DEFAULT 0 ,'image' TEXT ,PRIMARY KEY('id'))");
        }
    };
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // EBookStatistics is keyed on user_id alone, so it holds at most one row per user.
            database.execSQL("CREATE TABLE EBookStatistics ( 'user_id' TEXT NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'time_reading' INTEGER NOT NULL DEFAULT 0 ,'pages_read' INTEGER NOT NULL DEFAULT 0 ,'total_pages' INTEGER NOT NULL DEFAULT 0 ,'total_e_books' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id'))");
            // MultimediaStatistics is keyed on user_id and type together, so one user can have one
            // row per type.
            database.execSQL("CREATE TABLE MultimediaStatistics ( 'user_id' TEXT NOT NULL,'type' INTEGER NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'total_reproduced' INTEGER NOT NULL DEFAULT 0 ,'total_media' INTEGER NOT NULL DEFAULT 0 ,'completed' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id','type'))");
        }
    };
    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Adds the same nullable special_format column to four tables in one version step.
            database.execSQL("ALTER TABLE Favorites  ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Holds  ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE History  ADD COLUMN special_format TEXT");
            database.execSQL("ALTER TABLE Loan  ADD COLUMN special_format TEXT");
        }
    };
    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Holds  ADD COLUMN parent_record_id TEXT");
        }
    };
    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Favorites  ADD COLUMN iconId TEXT");
            // iconId is added to Favorites and Visualization; rows already present get NULL.
            database.execSQL("ALTER TABLE Visualization ADD COLUMN iconId TEXT");
        }
    };

    // Each abstract getter is implemented by Room's generated subclass and returns a DAO of the
    // declared type.
    public abstract AnnotationDao getAnnotationDao();

    public abstract BookDao getBookDao();

    public abstract FavoriteDao getFavoritesDao();

    public abstract LoanDao getFindawayDao();

    public abstract HistoryDao getHistoryDao();

    public abstract HoldDao getHoldDao();

    // Returns BookDao2 under the name getLoanDao; deleteAllThroughDaos calls it first.
    public abstract BookDao2 getLoanDao();

    public abstract AudioTrackDao getMediaInfoDao();

    public abstract ReaderSettingDao getReaderSettingDao();

    public abstract NotificationDao getNotificationDao();

    public abstract BookmarkDao getBookmarkDao();

    public abstract StatisticsDao getStatisticsDao();

    public abstract ReadingDao getReadingDao();

    public abstract LastReadingDao getLastReadingDao();

    public abstract RecommendedDao getRecommendedListDao();

    public abstract ReminderDao getReminderDao();

    // Same return type as getSuggestPurchaseUserDao below, so both getters give a
    // SuggestPurchaseDao and deleteAllThroughDaos calls deleteAll on that type twice.
    public abstract SuggestPurchaseDao getSuggestPurchaseDao();

    public abstract SuggestPurchaseDao getSuggestPurchaseUserDao();

    public abstract BookInfoDao getBookInfoDao();

    public abstract BookStreamDao getBookStreamDao();

    public abstract VisualizationDao getVisualizationDao();

    // synchronized makes concurrent first calls build only one instance; later calls return it and
    // ignore the context passed.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // All twenty steps are registered so Room finds a path from any version 1 to 20;
        // allowMainThreadQueries turns off Room's check that otherwise throws when a query runs on
        // the main thread.
        instance = Room.databaseBuilder(context, AppDatabase.class, "database-reader").addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21).allowMainThreadQueries().build();
        return instance;
    }

    // Package-private; App.clearAllData calls it right after clearAllTables. The deletes run one
    // after another and are not wrapped in a transaction here, so an exception stops the ones
    // after it.
    void deleteAllThroughDaos() {
        getLoanDao().deleteAll();
        getBookInfoDao().clear();
        getMediaInfoDao().clear();
        getBookDao().clear();
        getLastReadingDao().deleteAll();
        getAnnotationDao().clearAll();
        getReaderSettingDao().deleteAll();
        // Reading events and totals are cleared by two separate calls on the same DAO.
        getReadingDao().deleteAllEvents();
        getReadingDao().deleteTotals();
        getFindawayDao().deleteAll();
        getHoldDao().deleteAll();
        getHistoryDao().deleteAll();
        getFavoritesDao().deleteAll();
        getVisualizationDao().deleteAll();
        getRecommendedListDao().deleteAll();
        getReminderDao().deleteAll();
        getNotificationDao().deleteAll();
        getSuggestPurchaseDao().deleteAll();
        getSuggestPurchaseUserDao().deleteAll();
        getBookmarkDao().deleteAll();
    }
}
