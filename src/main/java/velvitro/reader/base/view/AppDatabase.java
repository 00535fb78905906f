package velvitro.reader.base.view;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.findaway.model.database.LoanDao;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.library.model.storage.BookDao;
import velvitro.reader.library.model.storage.BookInfoDao;
import velvitro.reader.library.model.storage.EntityDao;
import velvitro.reader.library.model.storage.LastReadingDao;
import velvitro.reader.library.model.storage.MediaInfoDao;
import velvitro.reader.library.model.storage.SuggestPurchaseUserDao;
import velvitro.reader.notification.model.database.NotificationDao;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.reader.annotations.model.note.AnnotationDao;
import velvitro.reader.reader.navigationBar.data.local.ReaderSettingDao;
import velvitro.reader.recommended.model.storage.RecommendedDao;
import velvitro.reader.settings.model.reminders.ReminderDao;
import velvitro.reader.statistics.model.storage.ReadingDao;
import velvitro.reader.statistics_new.framework.data.local.StatisticsDao;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDao;
import velvitro.reader.visualization.model.local.VisualizationDao;

/**
 * Room database for the app's local tables, shared through the single instance kept by
 * getInstance.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    /**
     * Each migration moves the schema exactly one version, from its first number to its second.
     * They run in sequence, so a version 1 database passes through all twenty steps to reach 21.
     * The resulting schema has to match what Room expects from the entities, or opening fails.
     */
    private static final androidx.room.a.a_2 MIGRATION_1_2 = new androidx.room.a.a_2(1, 2) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            // Existing rows get null in a column added without a default.
            database.c("ALTER TABLE Loan  ADD COLUMN issue_date TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_2_3 = new androidx.room.a.a_2(2, 3) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            // SQLite accepts NOT NULL on an added column only when a default is given, so existing
            // rows get 1 here.
            database.c("ALTER TABLE Annotation  ADD COLUMN is_sync INTEGER DEFAULT 1 NOT NULL");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_3_4 = new androidx.room.a.a_2(3, 4) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE StatisticsEventReader  ADD COLUMN chapter TEXT");
            // Existing rows get 0 for both media flags.
            database.c("ALTER TABLE StatisticsEventReader  ADD COLUMN is_audio INTEGER NOT NULL DEFAULT 0");
            database.c("ALTER TABLE StatisticsEventReader  ADD COLUMN is_video INTEGER NOT NULL DEFAULT 0");
            database.c("ALTER TABLE BookInfo  ADD COLUMN media_id TEXT");
            database.c("ALTER TABLE BookInfo  ADD COLUMN format TEXT");
            database.c("ALTER TABLE LastReading  ADD COLUMN id TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_4_5 = new androidx.room.a.a_2(4, 5) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            // These tables are created by hand rather than by Room. Column names, types,
            // nullability, defaults and primary keys must therefore match the entities exactly.
            database.c("CREATE TABLE Holds ( 'id' TEXT NOT NULL, 'record_id' TEXT, 'available' INTEGER NOT NULL DEFAULT 0, 'start_time' INTEGER NOT NULL DEFAULT 0, 'notified_time' INTEGER NOT NULL DEFAULT 0, 'available_until_time' INTEGER NOT NULL DEFAULT 0, 'status' TEXT, 'issue_date' TEXT , 'title' TEXT , 'author' TEXT , 'cover_url' TEXT , 'format' TEXT,PRIMARY KEY('id') )");
            database.c("CREATE TABLE Favorites ( 'id' TEXT NOT NULL, 'record_id' TEXT , 'available_for_checkout' INTEGER NOT NULL DEFAULT 0, 'available' INTEGER NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT ,  'date' INTEGER NOT NULL DEFAULT 0, 'cover_url' TEXT ,'format' TEXT , PRIMARY KEY('id'))");
            database.c("CREATE TABLE History ( 'checkout_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'format' TEXT , 'start_time' INTEGER  NOT NULL DEFAULT 0, 'end_time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('checkout_id')) ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_5_6 = new androidx.room.a.a_2(5, 6) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE BookInfo  ADD COLUMN response_size INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_6_7 = new androidx.room.a.a_2(6, 7) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE Visualization ( 'visualization_id' TEXT NOT NULL, 'record_id' TEXT , 'title' TEXT , 'author' TEXT , 'cover' TEXT , 'type' TEXT , 'date' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('visualization_id')) ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_7_8 = new androidx.room.a.a_2(7, 8) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE Recommended ( 'record_id' TEXT NOT NULL, 'author' TEXT , 'title' TEXT , 'resume' TEXT ,  'image' TEXT , year TEXT , 'is_deleted'  INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('record_id')) ");
            database.c("CREATE TABLE Reminder ( 'reminder_id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'repeat' TEXT , 'is_active' INTEGER  NOT NULL DEFAULT 0, 'time' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('reminder_id')) ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_8_9 = new androidx.room.a.a_2(8, 9) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Recommended  ADD COLUMN publisher TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_9_10 = new androidx.room.a.a_2(9, 10) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE SuggestPurchaseUser ( 'id' INTEGER  NOT NULL DEFAULT 0, 'title' TEXT , 'author' TEXT , 'status' TEXT, 'nInf' TEXT , 'creationDate' INTEGER  NOT NULL DEFAULT 0, 'modificationDate' INTEGER  NOT NULL DEFAULT 0, PRIMARY KEY('id')) ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_10_11 = new androidx.room.a.a_2(10, 11) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE BookInfo  ADD COLUMN language TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_11_12 = new androidx.room.a.a_2(11, 12) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Loan  ADD COLUMN renewed  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_12_13 = new androidx.room.a.a_2(12, 13) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE MediaInfo ( 'id' INTEGER  NOT NULL DEFAULT 0,'resource_id' TEXT ,'numero_informatico' TEXT ,'titulo' TEXT ,'path' TEXT ,'in_cloud' INTEGER  NOT NULL DEFAULT 0 ,'longitud_segundos_mp3' INTEGER  NOT NULL DEFAULT 0 ,'language' TEXT ,'subtitle' TEXT ,'id_externo' TEXT ,'nubeplayer_id' TEXT ,'ocs_id' TEXT ,'ocs_resource_id' TEXT ,'size' INTEGER  NOT NULL DEFAULT 0 ,'physical' INTEGER  NOT NULL DEFAULT 0 ,'external_type'  TEXT ,'file_format' TEXT ,PRIMARY KEY('id'))");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_13_14 = new androidx.room.a.a_2(13, 14) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Loan  ADD COLUMN title TEXT");
            database.c("ALTER TABLE Loan  ADD COLUMN author TEXT");
            database.c("ALTER TABLE Loan  ADD COLUMN cover TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_14_15 = new androidx.room.a.a_2(14, 15) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Loan  ADD COLUMN file_error  INTEGER  NOT NULL DEFAULT 0 ");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_15_16 = new androidx.room.a.a_2(15, 16) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE Notification ( 'id' TEXT NOT NULL,'subject' TEXT ,'content' TEXT ,'dateCreated' INTEGER  NOT NULL DEFAULT 0 ,'unread' INTEGER  NOT NULL DEFAULT 0 ,PRIMARY KEY('id'))");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_16_17 = new androidx.room.a.a_2(16, 17) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE Bookmark ( 'id' TEXT NOT NULL,'title' TEXT ,'mediaId' TEXT ,'userId' TEXT ,'chapter' INTEGER NOT NULL DEFAULT 0 ,'cueTime' INTEGER NOT NULL DEFAULT 0 ,'pendingAdd' INTEGER NOT NULL DEFAULT 0 ,'pendingDel' INTEGER NOT NULL DEFAULT 0 ,'image' TEXT ,PRIMARY KEY('id'))");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_17_18 = new androidx.room.a.a_2(17, 18) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("CREATE TABLE EBookStatistics ( 'user_id' TEXT NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'time_reading' INTEGER NOT NULL DEFAULT 0 ,'pages_read' INTEGER NOT NULL DEFAULT 0 ,'total_pages' INTEGER NOT NULL DEFAULT 0 ,'total_e_books' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id'))");
            // The primary key is composite: one row per user and type.
            database.c("CREATE TABLE MultimediaStatistics ( 'user_id' TEXT NOT NULL,'type' INTEGER NOT NULL,'record_id' TEXT ,'title' TEXT ,'minutes_hour' TEXT ,'first_date' INTEGER NOT NULL DEFAULT 0,'last_date' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0 ,'total_time' INTEGER NOT NULL DEFAULT 0 ,'total_reproduced' INTEGER NOT NULL DEFAULT 0 ,'total_media' INTEGER NOT NULL DEFAULT 0 ,'completed' INTEGER NOT NULL DEFAULT 0 ,PRIMARY KEY('user_id','type'))");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_18_19 = new androidx.room.a.a_2(18, 19) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            // The same column is added to four tables in a single version step.
            database.c("ALTER TABLE Favorites  ADD COLUMN special_format TEXT");
            database.c("ALTER TABLE Holds  ADD COLUMN special_format TEXT");
            database.c("ALTER TABLE History  ADD COLUMN special_format TEXT");
            database.c("ALTER TABLE Loan  ADD COLUMN special_format TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_19_20 = new androidx.room.a.a_2(19, 20) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Holds  ADD COLUMN parent_record_id TEXT");
        }
    };
    private static final androidx.room.a.a_2 MIGRATION_20_21 = new androidx.room.a.a_2(20, 21) {
        @Override
        public void a(androidx.j.a.b_2 database) {
            database.c("ALTER TABLE Favorites  ADD COLUMN iconId TEXT");
            // Adds iconId to two tables in one version step.
            database.c("ALTER TABLE Visualization ADD COLUMN iconId TEXT");
        }
    };

    public abstract AnnotationDao getAnnotationDao();

    public abstract EntityDao getEntityDao();

    public abstract FavoriteDao getFavoritesDao();

    public abstract LoanDao getFindawayDao();

    public abstract HistoryDao getHistoryDao();

    public abstract HoldDao getHoldDao();

    public abstract BookDao getLoanDao();

    public abstract MediaInfoDao getMediaInfoDao();

    public abstract ReaderSettingDao getNavigationBarDao();

    public abstract NotificationDao getNotificationDao();

    public abstract BookmarkDao getNubePlayerDao();

    public abstract StatisticsDao getStatisticsDao();

    public abstract ReadingDao getReadingDao();

    public abstract LastReadingDao getRecommendedDao();

    public abstract RecommendedDao getRecommendedListDao();

    public abstract ReminderDao getSettingsDao();

    public abstract SuggestPurchaseDao getSuggestPurchaseDao();

    public abstract SuggestPurchaseUserDao getSuggestPurchaseUserDao();

    public abstract BookInfoDao getBookInfoDao();

    public abstract VisualizationDao getVisualizationDao();

    public static AppDatabase getInstance(Context context) {
        // Returns the cached instance; the context passed on later calls is ignored.
        AppDatabase appDatabase = instance;
        if (appDatabase != null) {
            return appDatabase;
        }
        // Every migration must be listed here. A step left out breaks the chain for databases
        // still on that version.
        AppDatabase appDatabase2 = (AppDatabase) Room.databaseBuilder(context, AppDatabase.class, "database-reader").a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21).a().b();
        instance = appDatabase2;
        return appDatabase2;
    }

    /**
     * Empties every table through its DAO while the schema and database file remain.
     */
    void warmUpDaos() {
        getLoanDao().deleteAll();
        getBookInfoDao().clear();
        getMediaInfoDao().clear();
        getEntityDao().clear();
        getRecommendedDao().deleteAll();
        getAnnotationDao().clearAll();
        getNavigationBarDao().deleteAll();
        // Reading events and totals are cleared by separate calls, and both are needed for a full
        // wipe.
        getReadingDao().deleteAllEvents();
        getReadingDao().deleteTotals();
        getFindawayDao().deleteAll();
        getHoldDao().deleteAll();
        getHistoryDao().deleteAll();
        getFavoritesDao().deleteAll();
        getVisualizationDao().deleteAll();
        getRecommendedListDao().deleteAll();
        getSettingsDao().deleteAll();
        getNotificationDao().deleteAll();
        getSuggestPurchaseDao().deleteAll();
        getSuggestPurchaseUserDao().deleteAll();
        getNubePlayerDao().deleteAll();
    }
}
