/*
 * Gives Room the concrete database for AppDatabase: an open helper that creates, drops and checks
 * the version 21 schema, the list of tables whose changes are tracked, a method that empties every
 * table, and one lazily built DAO per getter. Room calls createOpenHelper and
 * createInvalidationTracker while it sets the database object up, and the helper then runs the
 * delegate's callbacks as the file is created, migrated or opened. The same 22 tables appear in
 * the same order in the create, drop, validation, tracker and clear lists, so a table added to one
 * list has to be added to all of them.
 */
package velvitro.reader.base.view;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import velvitro.reader.favorites.model.db.FavoriteDao;
import velvitro.reader.favorites.model.db.FavoriteDaoImpl;
import velvitro.reader.findaway.model.database.LoanDao;
import velvitro.reader.findaway.model.database.LoanDaoImpl;
import velvitro.reader.history.model.db.HistoryDao;
import velvitro.reader.history.model.db.HistoryDaoImpl;
import velvitro.reader.holds.model.db.HoldDao;
import velvitro.reader.holds.model.db.HoldDaoImpl;
import velvitro.reader.library.model.storage.AudioTrackDao;
import velvitro.reader.library.model.storage.AudioTrackDaoImpl;
import velvitro.reader.library.model.storage.BookDao;
import velvitro.reader.library.model.storage.BookDao2;
import velvitro.reader.library.model.storage.BookDao2Impl;
import velvitro.reader.library.model.storage.BookDaoImpl;
import velvitro.reader.library.model.storage.BookInfoDao;
import velvitro.reader.library.model.storage.BookInfoDaoImpl;
import velvitro.reader.library.model.storage.BookStreamDao;
import velvitro.reader.library.model.storage.BookStreamDaoImpl;
import velvitro.reader.library.model.storage.LastReadingDao;
import velvitro.reader.library.model.storage.LastReadingDaoImpl;
import velvitro.reader.notification.model.database.NotificationDao;
import velvitro.reader.notification.model.database.NotificationDaoImpl;
import velvitro.reader.nubePlayer.model.storage.BookmarkDao;
import velvitro.reader.nubePlayer.model.storage.BookmarkDaoImpl;
import velvitro.reader.reader.annotations.model.note.AnnotationDao;
import velvitro.reader.reader.annotations.model.note.AnnotationDaoImpl;
import velvitro.reader.reader.navigationBar.data.local.ReaderSettingDao;
import velvitro.reader.reader.navigationBar.data.local.ReaderSettingDaoImpl;
import velvitro.reader.recommended.model.storage.RecommendedDao;
import velvitro.reader.recommended.model.storage.RecommendedDaoImpl;
import velvitro.reader.settings.model.reminders.ReminderDao;
import velvitro.reader.settings.model.reminders.ReminderDaoImpl;
import velvitro.reader.statistics.model.storage.ReadingDao;
import velvitro.reader.statistics.model.storage.ReadingDaoImpl;
import velvitro.reader.statistics_new.framework.data.local.StatisticsDao;
import velvitro.reader.statistics_new.framework.data.local.StatisticsDaoImpl;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDao;
import velvitro.reader.suggestPurchase.model.db.SuggestPurchaseDaoImpl;
import velvitro.reader.visualization.model.local.VisualizationDao;
import velvitro.reader.visualization.model.local.VisualizationDaoImpl;

/**
 * The companion Room.databaseBuilder looks up for AppDatabase: it creates the version 21 schema on
 * a new install, checks the schema after the migrations of AppDatabase have run, and hands out one
 * DAO of each kind per database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its getter below. The fields are volatile so
  // that a thread reading one outside the synchronized block sees a fully constructed DAO, not a
  // reference published before its constructor finished.
  private volatile AnnotationDao _annotationDao;

  private volatile BookDao _bookDao;

  // Handed out by getFavoritesDao; the getter's name uses the plural while the field and type use
  // the singular.
  private volatile FavoriteDao _favoriteDao;

  // Handed out by getFindawayDao, not by getLoanDao, which returns the BookDao2 below.
  private volatile LoanDao _loanDao;

  private volatile HistoryDao _historyDao;

  private volatile HoldDao _holdDao;

  // Handed out by getLoanDao, so the DAO named for loans here is of type BookDao2.
  private volatile BookDao2 _bookDao2;

  // Handed out by getMediaInfoDao; the table checked against the AudioTrack entity is MediaInfo.
  private volatile AudioTrackDao _audioTrackDao;

  private volatile ReaderSettingDao _readerSettingDao;

  private volatile NotificationDao _notificationDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile StatisticsDao _statisticsDao;

  private volatile ReadingDao _readingDao;

  private volatile LastReadingDao _lastReadingDao;

  // Handed out by getRecommendedListDao.
  private volatile RecommendedDao _recommendedDao;

  private volatile ReminderDao _reminderDao;

  // Shared by getSuggestPurchaseDao and getSuggestPurchaseUserDao, so both getters return this
  // single instance.
  private volatile SuggestPurchaseDao _suggestPurchaseDao;

  private volatile BookInfoDao _bookInfoDao;

  private volatile BookStreamDao _bookStreamDao;

  private volatile VisualizationDao _visualizationDao;

  // Room calls this once while it initialises the database object. The returned helper doesn't
  // open the file yet; on first use its callback, the RoomOpenHelper built here, decides whether
  // to create the schema, migrate it or only check it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 21 is the version the file is brought to. A new file gets createAllTables. An older
    // file runs the builder's migrations from its stored version up to 21, followed by
    // onValidateSchema. When no migration path exists and destructive fallback is allowed,
    // dropAllTables and then createAllTables run instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(21) {
      // Runs only for a file with no schema yet, or right after dropAllTables. Because each
      // statement uses IF NOT EXISTS, a table already present is left as it is, so this method
      // never reshapes an existing table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The TEXT id is the primary key, so two annotations can't share an id. The text,
        // location, note, selector and cfi columns may be null, while color, highlighted,
        // modified, timestamp, progress and is_sync are NOT NULL and every row must carry them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Annotation` (`id` TEXT NOT NULL, `color` INTEGER NOT NULL, `text` TEXT, `location` TEXT, `highlighted` INTEGER NOT NULL, `note` TEXT, `start_selector` TEXT, `end_selector` TEXT, `cfi` TEXT, `modified` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `progress` REAL NOT NULL, `is_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by record_id, with loan_id as the only nullable column. page_number is REAL, so
        // fractional positions are stored as they are, while total_page is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`record_id` TEXT NOT NULL, `loan_id` TEXT, `download_progress` INTEGER NOT NULL, `page_number` REAL NOT NULL, `total_page` INTEGER NOT NULL, `is_audio_book` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        // This table uses camelCase column names such as recordId and sortIndex, while Book uses
        // snake_case. Queries and migrations must spell each name exactly as created here, because
        // onValidateSchema compares columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Loan` (`recordId` TEXT NOT NULL, `baseId` TEXT, `timestamp` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, `fullId` TEXT, `url` TEXT, `available` INTEGER NOT NULL, `sample` INTEGER NOT NULL, `bookmarked` INTEGER NOT NULL, `date` TEXT, `author` TEXT, `publisher` TEXT, `language` TEXT, `pending` INTEGER NOT NULL, PRIMARY KEY(`recordId`))");
        // The author column is spelled with a capital A and the publisher column as publiser. Keep
        // these exact spellings, since the validation map below is keyed by them and a migration
        // that creates other names fails the check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookInfo` (`record_id` TEXT NOT NULL, `Author` TEXT, `title` TEXT, `publiser` TEXT, `resume` TEXT, `materials` TEXT, `image` TEXT, `isbn` TEXT, `file_format` TEXT, `format` TEXT, `file_size` INTEGER NOT NULL, `response_size` INTEGER NOT NULL, `media_id` TEXT, `language` TEXT, PRIMARY KEY(`record_id`))");
        // AUTOINCREMENT makes SQLite hand out ids larger than any id ever used and record the
        // highest one in sqlite_sequence, so the id of a deleted row is never reused. pctOverTotal
        // is the only nullable REAL column in the schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookStream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT, `stream_id` TEXT, `href` TEXT, `pctOverTotal` REAL, `streamSize` INTEGER NOT NULL)");
        // Keyed by book_id rather than by the nullable id column, so there is at most one row per
        // book_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastReading` (`book_id` TEXT NOT NULL, `id` TEXT, `date_last_read` INTEGER NOT NULL, `content_cfi` TEXT, `hRef` TEXT, `progress` REAL NOT NULL, PRIMARY KEY(`book_id`))");
        // The INTEGER id key has no AUTOINCREMENT. in_cloud, longitud_segundos_mp3, size and
        // physical are NOT NULL integers that every row carries, while path, the external ids and
        // the format columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaInfo` (`id` INTEGER NOT NULL, `resource_id` TEXT, `numero_informatico` TEXT, `titulo` TEXT, `path` TEXT, `in_cloud` INTEGER NOT NULL, `longitud_segundos_mp3` INTEGER NOT NULL, `language` TEXT, `subtitle` TEXT, `id_externo` TEXT, `nubeplayer_id` TEXT, `ocs_id` TEXT, `ocs_resource_id` TEXT, `size` INTEGER NOT NULL, `physical` INTEGER NOT NULL, `external_type` TEXT, `file_format` TEXT, PRIMARY KEY(`id`))");
        // Keyed by its own TEXT id rather than by record_id. record_id has no index and no
        // uniqueness rule, so the same record_id can appear in more than one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` TEXT NOT NULL, `record_id` TEXT, `available_for_checkout` INTEGER NOT NULL, `available` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` INTEGER NOT NULL, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `iconId` TEXT, PRIMARY KEY(`id`))");
        // Holds three columns: the loan_id key and two nullable TEXT values. findawaResources must
        // keep this spelling here and in the validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FindawayLoan` (`loan_id` TEXT NOT NULL, `findawaResources` TEXT, `contentId` TEXT, PRIMARY KEY(`loan_id`))");
        // Keyed by checkout_id, so repeated checkouts of one record_id are separate rows.
        // start_time and end_time are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`checkout_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `format` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `special_format` TEXT, PRIMARY KEY(`checkout_id`))");
        // Keyed by id. available and the three *_time columns are NOT NULL integers, while
        // issue_date and status are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Holds` (`id` TEXT NOT NULL, `record_id` TEXT, `available` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `notified_time` INTEGER NOT NULL, `available_until_time` INTEGER NOT NULL, `status` TEXT, `issue_date` TEXT, `title` TEXT, `author` TEXT, `cover_url` TEXT, `format` TEXT, `special_format` TEXT, `parent_record_id` TEXT, PRIMARY KEY(`id`))");
        // One row per record_id. Every setting column is a NOT NULL INTEGER, so a stored row can't
        // leave any setting unset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReaderSetting` (`record_id` TEXT NOT NULL, `font_family` INTEGER NOT NULL, `interline_size` INTEGER NOT NULL, `margin_size` INTEGER NOT NULL, `text_size` INTEGER NOT NULL, `themes` INTEGER NOT NULL, `brightness` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        // unread and dateCreated are NOT NULL integers; SQLite has no boolean type, so a flag is
        // stored as an integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `subject` TEXT, `content` TEXT, `dateCreated` INTEGER NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // chapter, cueTime, pendingAdd and pendingDel are NOT NULL integers, while mediaId,
        // userId, title and image may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` TEXT NOT NULL, `mediaId` TEXT, `userId` TEXT, `title` TEXT, `chapter` INTEGER NOT NULL, `cueTime` INTEGER NOT NULL, `image` TEXT, `pendingAdd` INTEGER NOT NULL, `pendingDel` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by user_id alone, so this table holds at most one row per user. Besides the key,
        // its TEXT columns record_id, title and minutes_hour are the nullable ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EBookStatistics` (`user_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `first_date` INTEGER NOT NULL, `last_date` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `total_time` INTEGER NOT NULL, `minutes_hour` TEXT, `time_reading` INTEGER NOT NULL, `pages_read` INTEGER NOT NULL, `total_pages` INTEGER NOT NULL, `total_e_books` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The primary key is the pair (user_id, type). For example, rows ('u', 1) and ('u', 2) can
        // coexist, but a second ('u', 1) breaks the key. The validation below gives user_id key
        // position 1 and type position 2, in the order of this PRIMARY KEY clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MultimediaStatistics` (`user_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `record_id` TEXT, `title` TEXT, `first_date` INTEGER NOT NULL, `last_date` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `total_time` INTEGER NOT NULL, `minutes_hour` TEXT, `total_reproduced` INTEGER NOT NULL, `total_media` INTEGER NOT NULL, `completed` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `type`))");
        // _id is declared without NOT NULL, unlike the other AUTOINCREMENT keys in this schema,
        // and the validation below expects notNull false for it. A migration that declared it NOT
        // NULL would therefore fail that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsEventReader` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `st_id` TEXT, `date_open` INTEGER NOT NULL, `date_close` INTEGER NOT NULL, `checkoutid` TEXT, `recordId` TEXT, `pages` REAL NOT NULL, `reading_percentage` REAL NOT NULL, `is_closed` INTEGER NOT NULL, `chapter` TEXT, `is_audio` INTEGER NOT NULL, `is_video` INTEGER NOT NULL)");
        // One row per userId. ebookTitle and minutesReadByHourInLast30days are the only nullable
        // columns; every count and date column is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsTotalReader` (`userId` TEXT NOT NULL, `ebookFirstDate` INTEGER NOT NULL, `ebookLastDate` INTEGER NOT NULL, `ebookTimeReading` INTEGER NOT NULL, `ebookPagesRead` INTEGER NOT NULL, `ebookReadingPercentage` INTEGER NOT NULL, `totalEbooks` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `ebookTitle` TEXT, `minutesReadByHourInLast30days` TEXT, PRIMARY KEY(`userId`))");
        // Keyed by record_id. is_deleted is the only NOT NULL column besides the key, and year is
        // stored as nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Recommended` (`record_id` TEXT NOT NULL, `author` TEXT, `title` TEXT, `resume` TEXT, `image` TEXT, `year` TEXT, `is_deleted` INTEGER NOT NULL, `publisher` TEXT, PRIMARY KEY(`record_id`))");
        // reminder_id is an AUTOINCREMENT key. Ids keep rising across deletes, including the
        // deletes in clearAllTables, because DELETE leaves sqlite_sequence as it was.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`reminder_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `is_active` INTEGER NOT NULL, `time` INTEGER NOT NULL, `repeat` TEXT)");
        // The INTEGER id key has no AUTOINCREMENT. creationDate and modificationDate are NOT NULL
        // integers, and status is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SuggestPurchaseUser` (`id` INTEGER NOT NULL, `nInf` TEXT, `title` TEXT, `author` TEXT, `creationDate` INTEGER NOT NULL, `modificationDate` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`id`))");
        // Keyed by visualization_id. date is a NOT NULL integer, while type, cover and iconId may
        // be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Visualization` (`visualization_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `type` TEXT, `date` INTEGER NOT NULL, `iconId` TEXT, PRIMARY KEY(`visualization_id`))");
        // Room's bookkeeping table. It isn't in the drop, clear or tracker lists of this class, so
        // it survives dropAllTables and clearAllTables and raises no change notifications.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE overwrites any earlier row 42. The
        // string must equal the first hash passed to RoomOpenHelper at the end of this delegate,
        // because Room compares the stored value with it on every open and refuses to open the
        // file when they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a781857b7c260e20158feea824b78d76')");
      }

      // Room calls this for destructive migration. It drops the 22 entity tables, leaves
      // room_master_table, and tells every registered callback; createAllTables then rebuilds the
      // schema. Every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets each drop succeed on a file where some of these tables were never
        // created, such as a file at an older version.
        _db.execSQL("DROP TABLE IF EXISTS `Annotation`");
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `Loan`");
        _db.execSQL("DROP TABLE IF EXISTS `BookInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `BookStream`");
        _db.execSQL("DROP TABLE IF EXISTS `LastReading`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `FindawayLoan`");
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        _db.execSQL("DROP TABLE IF EXISTS `Holds`");
        _db.execSQL("DROP TABLE IF EXISTS `ReaderSetting`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `EBookStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `MultimediaStatistics`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsEventReader`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsTotalReader`");
        _db.execSQL("DROP TABLE IF EXISTS `Recommended`");
        _db.execSQL("DROP TABLE IF EXISTS `Reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `SuggestPurchaseUser`");
        _db.execSQL("DROP TABLE IF EXISTS `Visualization`");
        // mCallbacks holds the callbacks registered on the builder and may be null, hence the
        // check. Each callback is told only after the tables are gone, so one that reads them here
        // finds nothing.
        if (mCallbacks != null) {
          // The size is read once before the loop, and callbacks are called in the order they were
          // registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once the tables exist on a new file. Callbacks get the database with its tables in
      // place but without rows, so they can insert starting data.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // As in dropAllTables, a null callback list simply means no callbacks are notified.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set here rather than in onCreate because onOpen runs for every open, including the
        // first, so mDatabase always refers to the connection currently open.
        mDatabase = _db;
        // The tracker is set up on this connection before the callbacks run, so writes made by a
        // callback are already seen by it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          // Callbacks are told last, once the connection and tracking are ready.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the migrations and removes any content-sync triggers Room made for FTS tables.
      // None are expected here, since the shadow-table map in createInvalidationTracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called once the migrations have passed validation; this schema needs nothing done at that
      // point.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds, table by table, the layout the entities expect and compares it with what
      // TableInfo.read finds in the file. The first mismatch ends the check with a failed result
      // that names the table and entity, and Room then refuses to open the database. Tables are
      // checked in creation order, so only the first broken table is reported.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column is given its name, declared type, notNull flag, primary-key position,
        // default value and origin. Position 0 means the column isn't part of the key, and 1 means
        // it is the first key column. The map's capacity is the column count, 13 here.
        final HashMap<String, TableInfo.Column> _columnsAnnotation = new HashMap<String, TableInfo.Column>(13);
        // id is key position 1 with notNull true, matching its TEXT NOT NULL primary key in
        // createAllTables. A null default means no DEFAULT clause is expected.
        _columnsAnnotation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("highlighted", new TableInfo.Column("highlighted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("start_selector", new TableInfo.Column("start_selector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("end_selector", new TableInfo.Column("end_selector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("cfi", new TableInfo.Column("cfi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // progress is expected as REAL, as in the CREATE statement. Declaring it INTEGER in a
        // migration would fail the comparison, even though SQLite would store values in either
        // column.
        _columnsAnnotation.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotation.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both sets are empty. A foreign key or index
        // that a migration adds to this table would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnnotation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnnotation = new TableInfo("Annotation", _columnsAnnotation, _foreignKeysAnnotation, _indicesAnnotation);
        // Reads the table's current layout from the file. A table that doesn't exist at all reads
        // with no columns, which also fails the comparison.
        final TableInfo _existingAnnotation = TableInfo.read(_db, "Annotation");
        // On a mismatch, the message holds both layouts after the table name and the entity class
        // in parentheses, so the failing column can be found by comparing Expected with Found.
        if (! _infoAnnotation.equals(_existingAnnotation)) {
          return new RoomOpenHelper.ValidationResult(false, "Annotation(velvitro.reader.reader.annotations.model.note.Annotation2).\n"
                  + " Expected:\n" + _infoAnnotation + "\n"
                  + " Found:\n" + _existingAnnotation);
        }
        // The same pattern for Book, with 6 columns: record_id at key position 1 and loan_id as
        // the one column with notNull false.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(6);
        _columnsBook.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("loan_id", new TableInfo.Column("loan_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // page_number is expected as REAL and total_page as INTEGER, the same split as in
        // createAllTables.
        _columnsBook.put("page_number", new TableInfo.Column("page_number", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("is_audio_book", new TableInfo.Column("is_audio_book", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          return new RoomOpenHelper.ValidationResult(false, "Book(velvitro.reader.library.model.storage.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // The message below names Book2 as the entity for this table, so that class defines the 14
        // columns expected here.
        final HashMap<String, TableInfo.Column> _columnsLoan = new HashMap<String, TableInfo.Column>(14);
        _columnsLoan.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("baseId", new TableInfo.Column("baseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("fullId", new TableInfo.Column("fullId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("sample", new TableInfo.Column("sample", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoan.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pending is the last of 14 columns. For a NOT NULL column such as this, SQLite rejects
        // ALTER TABLE ADD COLUMN unless the migration gives a non-null default for the existing
        // rows.
        _columnsLoan.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoan = new TableInfo("Loan", _columnsLoan, _foreignKeysLoan, _indicesLoan);
        final TableInfo _existingLoan = TableInfo.read(_db, "Loan");
        if (! _infoLoan.equals(_existingLoan)) {
          return new RoomOpenHelper.ValidationResult(false, "Loan(velvitro.reader.library.model.storage.Book2).\n"
                  + " Expected:\n" + _infoLoan + "\n"
                  + " Found:\n" + _existingLoan);
        }
        // The keys of this map use the spellings of the CREATE statement, Author with a capital A
        // and publiser, because the map is compared key by key with the columns read from the
        // file.
        final HashMap<String, TableInfo.Column> _columnsBookInfo = new HashMap<String, TableInfo.Column>(14);
        _columnsBookInfo.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("Author", new TableInfo.Column("Author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("publiser", new TableInfo.Column("publiser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("resume", new TableInfo.Column("resume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("materials", new TableInfo.Column("materials", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // file_size and response_size are the two NOT NULL integers, and every other BookInfo
        // column apart from the key may be null.
        _columnsBookInfo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("response_size", new TableInfo.Column("response_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("media_id", new TableInfo.Column("media_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookInfo = new TableInfo("BookInfo", _columnsBookInfo, _foreignKeysBookInfo, _indicesBookInfo);
        final TableInfo _existingBookInfo = TableInfo.read(_db, "BookInfo");
        if (! _infoBookInfo.equals(_existingBookInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BookInfo(velvitro.reader.library.model.storage.BookInfo).\n"
                  + " Expected:\n" + _infoBookInfo + "\n"
                  + " Found:\n" + _existingBookInfo);
        }
        // id is expected with notNull true at key position 1. AUTOINCREMENT isn't among the
        // properties a Column holds, so this check alone doesn't show whether a migrated table
        // kept it.
        final HashMap<String, TableInfo.Column> _columnsBookStream = new HashMap<String, TableInfo.Column>(6);
        _columnsBookStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStream.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStream.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStream.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pctOverTotal is the one REAL column expected with notNull false, in line with its
        // nullable declaration in createAllTables.
        _columnsBookStream.put("pctOverTotal", new TableInfo.Column("pctOverTotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookStream.put("streamSize", new TableInfo.Column("streamSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookStream = new TableInfo("BookStream", _columnsBookStream, _foreignKeysBookStream, _indicesBookStream);
        final TableInfo _existingBookStream = TableInfo.read(_db, "BookStream");
        if (! _infoBookStream.equals(_existingBookStream)) {
          return new RoomOpenHelper.ValidationResult(false, "BookStream(velvitro.reader.library.model.storage.BookStream).\n"
                  + " Expected:\n" + _infoBookStream + "\n"
                  + " Found:\n" + _existingBookStream);
        }
        // book_id, not id, is at key position 1; id is an ordinary nullable column.
        final HashMap<String, TableInfo.Column> _columnsLastReading = new HashMap<String, TableInfo.Column>(6);
        _columnsLastReading.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastReading.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastReading.put("date_last_read", new TableInfo.Column("date_last_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastReading.put("content_cfi", new TableInfo.Column("content_cfi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastReading.put("hRef", new TableInfo.Column("hRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastReading.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastReading = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastReading = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastReading = new TableInfo("LastReading", _columnsLastReading, _foreignKeysLastReading, _indicesLastReading);
        final TableInfo _existingLastReading = TableInfo.read(_db, "LastReading");
        if (! _infoLastReading.equals(_existingLastReading)) {
          return new RoomOpenHelper.ValidationResult(false, "LastReading(velvitro.reader.library.model.storage.LastReading).\n"
                  + " Expected:\n" + _infoLastReading + "\n"
                  + " Found:\n" + _existingLastReading);
        }
        // Seventeen columns are checked against the AudioTrack entity named in the message. Those
        // expected with notNull true are id, in_cloud, longitud_segundos_mp3, size and physical.
        final HashMap<String, TableInfo.Column> _columnsMediaInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsMediaInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("numero_informatico", new TableInfo.Column("numero_informatico", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("titulo", new TableInfo.Column("titulo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("in_cloud", new TableInfo.Column("in_cloud", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("longitud_segundos_mp3", new TableInfo.Column("longitud_segundos_mp3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("id_externo", new TableInfo.Column("id_externo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("nubeplayer_id", new TableInfo.Column("nubeplayer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("ocs_id", new TableInfo.Column("ocs_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("ocs_resource_id", new TableInfo.Column("ocs_resource_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("physical", new TableInfo.Column("physical", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("external_type", new TableInfo.Column("external_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaInfo = new TableInfo("MediaInfo", _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo);
        final TableInfo _existingMediaInfo = TableInfo.read(_db, "MediaInfo");
        if (! _infoMediaInfo.equals(_existingMediaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaInfo(velvitro.reader.library.model.storage.AudioTrack).\n"
                  + " Expected:\n" + _infoMediaInfo + "\n"
                  + " Found:\n" + _existingMediaInfo);
        }
        // Eleven columns, with id at key position 1. available_for_checkout, available and date
        // are the other NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(11);
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("available_for_checkout", new TableInfo.Column("available_for_checkout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("iconId", new TableInfo.Column("iconId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorites(velvitro.reader.favorites.model.db.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // The smallest table, with 3 columns; the message names LoanRecord as its entity.
        final HashMap<String, TableInfo.Column> _columnsFindawayLoan = new HashMap<String, TableInfo.Column>(3);
        _columnsFindawayLoan.put("loan_id", new TableInfo.Column("loan_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFindawayLoan.put("findawaResources", new TableInfo.Column("findawaResources", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFindawayLoan.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFindawayLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFindawayLoan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFindawayLoan = new TableInfo("FindawayLoan", _columnsFindawayLoan, _foreignKeysFindawayLoan, _indicesFindawayLoan);
        final TableInfo _existingFindawayLoan = TableInfo.read(_db, "FindawayLoan");
        if (! _infoFindawayLoan.equals(_existingFindawayLoan)) {
          return new RoomOpenHelper.ValidationResult(false, "FindawayLoan(velvitro.reader.findaway.model.database.LoanRecord).\n"
                  + " Expected:\n" + _infoFindawayLoan + "\n"
                  + " Found:\n" + _existingFindawayLoan);
        }
        // checkout_id is the key, and start_time and end_time are the only other NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsHistory.put("checkout_id", new TableInfo.Column("checkout_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "History(velvitro.reader.history.model.db.HistoryEntry).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Fourteen columns. available, start_time, notified_time and available_until_time are
        // expected NOT NULL, and the last one, parent_record_id, is nullable.
        final HashMap<String, TableInfo.Column> _columnsHolds = new HashMap<String, TableInfo.Column>(14);
        _columnsHolds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("notified_time", new TableInfo.Column("notified_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("available_until_time", new TableInfo.Column("available_until_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("special_format", new TableInfo.Column("special_format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHolds.put("parent_record_id", new TableInfo.Column("parent_record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolds = new TableInfo("Holds", _columnsHolds, _foreignKeysHolds, _indicesHolds);
        final TableInfo _existingHolds = TableInfo.read(_db, "Holds");
        if (! _infoHolds.equals(_existingHolds)) {
          return new RoomOpenHelper.ValidationResult(false, "Holds(velvitro.reader.holds.model.db.Hold).\n"
                  + " Expected:\n" + _infoHolds + "\n"
                  + " Found:\n" + _existingHolds);
        }
        // All 7 columns are expected with notNull true. A migration that adds a setting column
        // therefore has to give existing rows a non-null default, since SQLite requires one for a
        // NOT NULL column added by ALTER TABLE.
        final HashMap<String, TableInfo.Column> _columnsReaderSetting = new HashMap<String, TableInfo.Column>(7);
        _columnsReaderSetting.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("font_family", new TableInfo.Column("font_family", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("interline_size", new TableInfo.Column("interline_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("margin_size", new TableInfo.Column("margin_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("text_size", new TableInfo.Column("text_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("themes", new TableInfo.Column("themes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSetting.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderSetting = new TableInfo("ReaderSetting", _columnsReaderSetting, _foreignKeysReaderSetting, _indicesReaderSetting);
        final TableInfo _existingReaderSetting = TableInfo.read(_db, "ReaderSetting");
        if (! _infoReaderSetting.equals(_existingReaderSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "ReaderSetting(velvitro.reader.reader.navigationBar.data.local.ReaderSetting).\n"
                  + " Expected:\n" + _infoReaderSetting + "\n"
                  + " Found:\n" + _existingReaderSetting);
        }
        // Five columns; dateCreated and unread are expected with notNull true besides the id key.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(velvitro.reader.notification.model.database.Notification2).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // chapter, cueTime, pendingAdd and pendingDel are expected NOT NULL, while the other four
        // columns besides id may be null.
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(9);
        _columnsBookmark.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("chapter", new TableInfo.Column("chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("cueTime", new TableInfo.Column("cueTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pendingAdd", new TableInfo.Column("pendingAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("pendingDel", new TableInfo.Column("pendingDel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmark(velvitro.reader.nubePlayer.model.storage.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // Single-column key user_id; the message names MediaEvent as the entity for this table.
        final HashMap<String, TableInfo.Column> _columnsEBookStatistics = new HashMap<String, TableInfo.Column>(12);
        _columnsEBookStatistics.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("first_date", new TableInfo.Column("first_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("last_date", new TableInfo.Column("last_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("minutes_hour", new TableInfo.Column("minutes_hour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("time_reading", new TableInfo.Column("time_reading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("pages_read", new TableInfo.Column("pages_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("total_pages", new TableInfo.Column("total_pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEBookStatistics.put("total_e_books", new TableInfo.Column("total_e_books", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEBookStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEBookStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEBookStatistics = new TableInfo("EBookStatistics", _columnsEBookStatistics, _foreignKeysEBookStatistics, _indicesEBookStatistics);
        final TableInfo _existingEBookStatistics = TableInfo.read(_db, "EBookStatistics");
        if (! _infoEBookStatistics.equals(_existingEBookStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "EBookStatistics(velvitro.reader.statistics_new.framework.data.request.MediaEvent).\n"
                  + " Expected:\n" + _infoEBookStatistics + "\n"
                  + " Found:\n" + _existingEBookStatistics);
        }
        // user_id is at key position 1 and type at position 2. A migration that left type out of
        // the key would make the comparison fail, because key membership is part of each Column
        // compared.
        final HashMap<String, TableInfo.Column> _columnsMultimediaStatistics = new HashMap<String, TableInfo.Column>(12);
        _columnsMultimediaStatistics.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("first_date", new TableInfo.Column("first_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("last_date", new TableInfo.Column("last_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("minutes_hour", new TableInfo.Column("minutes_hour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("total_reproduced", new TableInfo.Column("total_reproduced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("total_media", new TableInfo.Column("total_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMultimediaStatistics.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMultimediaStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMultimediaStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMultimediaStatistics = new TableInfo("MultimediaStatistics", _columnsMultimediaStatistics, _foreignKeysMultimediaStatistics, _indicesMultimediaStatistics);
        final TableInfo _existingMultimediaStatistics = TableInfo.read(_db, "MultimediaStatistics");
        if (! _infoMultimediaStatistics.equals(_existingMultimediaStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "MultimediaStatistics(velvitro.reader.statistics_new.framework.data.request.EBookEvent).\n"
                  + " Expected:\n" + _infoMultimediaStatistics + "\n"
                  + " Found:\n" + _existingMultimediaStatistics);
        }
        // _id is the only key column in the schema expected with notNull false, matching its
        // declaration without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStatisticsEventReader = new HashMap<String, TableInfo.Column>(12);
        _columnsStatisticsEventReader.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("st_id", new TableInfo.Column("st_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("date_open", new TableInfo.Column("date_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("date_close", new TableInfo.Column("date_close", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("checkoutid", new TableInfo.Column("checkoutid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pages and reading_percentage are NOT NULL REAL columns, so fractional values are kept in
        // them.
        _columnsStatisticsEventReader.put("pages", new TableInfo.Column("pages", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("reading_percentage", new TableInfo.Column("reading_percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("is_closed", new TableInfo.Column("is_closed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("is_audio", new TableInfo.Column("is_audio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsEventReader.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsEventReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsEventReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsEventReader = new TableInfo("StatisticsEventReader", _columnsStatisticsEventReader, _foreignKeysStatisticsEventReader, _indicesStatisticsEventReader);
        final TableInfo _existingStatisticsEventReader = TableInfo.read(_db, "StatisticsEventReader");
        if (! _infoStatisticsEventReader.equals(_existingStatisticsEventReader)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsEventReader(velvitro.reader.statistics.model.storage.ReadingEvent).\n"
                  + " Expected:\n" + _infoStatisticsEventReader + "\n"
                  + " Found:\n" + _existingStatisticsEventReader);
        }
        // Eleven camelCase columns. All of them except ebookTitle and
        // minutesReadByHourInLast30days are expected with notNull true.
        final HashMap<String, TableInfo.Column> _columnsStatisticsTotalReader = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsTotalReader.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookFirstDate", new TableInfo.Column("ebookFirstDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookLastDate", new TableInfo.Column("ebookLastDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookTimeReading", new TableInfo.Column("ebookTimeReading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookPagesRead", new TableInfo.Column("ebookPagesRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookReadingPercentage", new TableInfo.Column("ebookReadingPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("totalEbooks", new TableInfo.Column("totalEbooks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("ebookTitle", new TableInfo.Column("ebookTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisticsTotalReader.put("minutesReadByHourInLast30days", new TableInfo.Column("minutesReadByHourInLast30days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsTotalReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsTotalReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsTotalReader = new TableInfo("StatisticsTotalReader", _columnsStatisticsTotalReader, _foreignKeysStatisticsTotalReader, _indicesStatisticsTotalReader);
        final TableInfo _existingStatisticsTotalReader = TableInfo.read(_db, "StatisticsTotalReader");
        if (! _infoStatisticsTotalReader.equals(_existingStatisticsTotalReader)) {
          return new RoomOpenHelper.ValidationResult(false, "StatisticsTotalReader(velvitro.reader.statistics.model.storage.ReadingTotal).\n"
                  + " Expected:\n" + _infoStatisticsTotalReader + "\n"
                  + " Found:\n" + _existingStatisticsTotalReader);
        }
        // Eight columns; is_deleted is the only NOT NULL one besides the key.
        final HashMap<String, TableInfo.Column> _columnsRecommended = new HashMap<String, TableInfo.Column>(8);
        _columnsRecommended.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("resume", new TableInfo.Column("resume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecommended.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommended = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommended = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommended = new TableInfo("Recommended", _columnsRecommended, _foreignKeysRecommended, _indicesRecommended);
        final TableInfo _existingRecommended = TableInfo.read(_db, "Recommended");
        if (! _infoRecommended.equals(_existingRecommended)) {
          return new RoomOpenHelper.ValidationResult(false, "Recommended(velvitro.reader.recommended.model.storage.RecommendedRecord).\n"
                  + " Expected:\n" + _infoRecommended + "\n"
                  + " Found:\n" + _existingRecommended);
        }
        // reminder_id is at key position 1 with notNull true. is_active and time are the other NOT
        // NULL columns, and repeat is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(5);
        _columnsReminder.put("reminder_id", new TableInfo.Column("reminder_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReminder.put("repeat", new TableInfo.Column("repeat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("Reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "Reminder");
        if (! _infoReminder.equals(_existingReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "Reminder(velvitro.reader.settings.model.reminders.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // INTEGER id key. creationDate and modificationDate are notNull, while nInf, title, author
        // and status may be null.
        final HashMap<String, TableInfo.Column> _columnsSuggestPurchaseUser = new HashMap<String, TableInfo.Column>(7);
        _columnsSuggestPurchaseUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("nInf", new TableInfo.Column("nInf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuggestPurchaseUser.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuggestPurchaseUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSuggestPurchaseUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuggestPurchaseUser = new TableInfo("SuggestPurchaseUser", _columnsSuggestPurchaseUser, _foreignKeysSuggestPurchaseUser, _indicesSuggestPurchaseUser);
        final TableInfo _existingSuggestPurchaseUser = TableInfo.read(_db, "SuggestPurchaseUser");
        if (! _infoSuggestPurchaseUser.equals(_existingSuggestPurchaseUser)) {
          return new RoomOpenHelper.ValidationResult(false, "SuggestPurchaseUser(velvitro.reader.suggestPurchase.model.db.SuggestPurchaseUser).\n"
                  + " Expected:\n" + _infoSuggestPurchaseUser + "\n"
                  + " Found:\n" + _existingSuggestPurchaseUser);
        }
        // The last table checked. The success result below is reached only when this table matches
        // too.
        final HashMap<String, TableInfo.Column> _columnsVisualization = new HashMap<String, TableInfo.Column>(8);
        _columnsVisualization.put("visualization_id", new TableInfo.Column("visualization_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisualization.put("iconId", new TableInfo.Column("iconId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisualization = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisualization = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisualization = new TableInfo("Visualization", _columnsVisualization, _foreignKeysVisualization, _indicesVisualization);
        final TableInfo _existingVisualization = TableInfo.read(_db, "Visualization");
        if (! _infoVisualization.equals(_existingVisualization)) {
          return new RoomOpenHelper.ValidationResult(false, "Visualization(velvitro.reader.visualization.model.local.Visualization).\n"
                  + " Expected:\n" + _infoVisualization + "\n"
                  + " Found:\n" + _existingVisualization);
        }
        // All 22 tables matched. A valid result carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a781857b7c260e20158feea824b78d76", "08eeed27d755f02496ef1a466798f416");
    // The configuration names the file from the builder, where a null name gives an in-memory
    // database. It routes every create, upgrade and open through the RoomOpenHelper above, which
    // also carries the identity hash and a legacy hash it accepts as stored by older files.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the SQLite implementation is chosen there. The helper
    // is returned without opening the file; opening happens on first use.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Names the 22 tables whose writes are tracked, so queries that observe them can be told to run
  // again. A table left off this list would change without notifying its observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS table with a content table behind it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view needs mapping to the tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Annotation","Book","Loan","BookInfo","BookStream","LastReading","MediaInfo","Favorites","FindawayLoan","History","Holds","ReaderSetting","Notification","Bookmark","EBookStatistics","MultimediaStatistics","StatisticsEventReader","StatisticsTotalReader","Recommended","Reminder","SuggestPurchaseUser","Visualization");
  }

  // Deletes every row of the 22 entity tables in one transaction, so either every table is emptied
  // or, if a statement throws, none is. The tables themselves and room_master_table remain.
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed on
    // the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database object rather than on _db directly, so
      // Room's own transaction handling covers it and the tracker is refreshed when it ends.
      super.beginTransaction();
      // No table has foreign keys, so the order of these deletes doesn't matter. DELETE leaves the
      // AUTOINCREMENT counters in sqlite_sequence untouched, so BookStream, StatisticsEventReader
      // and Reminder continue from their old highest ids.
      _db.execSQL("DELETE FROM `Annotation`");
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `Loan`");
      _db.execSQL("DELETE FROM `BookInfo`");
      _db.execSQL("DELETE FROM `BookStream`");
      _db.execSQL("DELETE FROM `LastReading`");
      _db.execSQL("DELETE FROM `MediaInfo`");
      _db.execSQL("DELETE FROM `Favorites`");
      _db.execSQL("DELETE FROM `FindawayLoan`");
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `Holds`");
      _db.execSQL("DELETE FROM `ReaderSetting`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `EBookStatistics`");
      _db.execSQL("DELETE FROM `MultimediaStatistics`");
      _db.execSQL("DELETE FROM `StatisticsEventReader`");
      _db.execSQL("DELETE FROM `StatisticsTotalReader`");
      _db.execSQL("DELETE FROM `Recommended`");
      _db.execSQL("DELETE FROM `Reminder`");
      _db.execSQL("DELETE FROM `SuggestPurchaseUser`");
      _db.execSQL("DELETE FROM `Visualization`");
      // Marks success only after the last delete. If any delete throws, this line is skipped and
      // endTransaction rolls back every delete made so far.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded: it commits after success and rolls back
      // otherwise. Once no transaction is left open, observers of the tracked tables are
      // refreshed.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file before VACUUM. Only the
      // side effect is wanted, so the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, which is the case when clearAllTables is
      // called within an outer transaction. The rows are then still deleted, but the file isn't
      // compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the space freed by the deletes is given back instead of
        // being kept as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the DAO is built, the unsynchronized read returns it without
  // taking the lock. Callers that find it null enter the block, where a second null check lets
  // only one AnnotationDaoImpl be made.
  @Override
  public AnnotationDao getAnnotationDao() {
    if (_annotationDao != null) {
      return _annotationDao;
    } else {
      // The lock is this database object itself, shared with every other getter here, so first
      // calls to different getters wait for each other briefly.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // first read and getting the lock.
        if(_annotationDao == null) {
          _annotationDao = new AnnotationDaoImpl(this);
        }
        // Returned inside the block, so the caller gets the instance that is stored in the field,
        // whichever thread built it.
        return _annotationDao;
      }
    }
  }

  // Same pattern as getAnnotationDao. The DAO is built over this database object and kept for the
  // object's lifetime.
  @Override
  public BookDao getBookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  // The getter's name uses the plural, while its field and type use the singular.
  @Override
  public FavoriteDao getFavoritesDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  // Returns the LoanDao, while getLoanDao below returns BookDao2, so the right DAO must be picked
  // by getter name rather than by type name.
  @Override
  public LoanDao getFindawayDao() {
    if (_loanDao != null) {
      return _loanDao;
    } else {
      synchronized(this) {
        if(_loanDao == null) {
          _loanDao = new LoanDaoImpl(this);
        }
        return _loanDao;
      }
    }
  }

  // Built on the first call only. Later calls from any thread get the same instance without
  // locking.
  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  // Same lazy build; the HoldDaoImpl is made at most once per database object.
  @Override
  public HoldDao getHoldDao() {
    if (_holdDao != null) {
      return _holdDao;
    } else {
      synchronized(this) {
        if(_holdDao == null) {
          _holdDao = new HoldDaoImpl(this);
        }
        return _holdDao;
      }
    }
  }

  // Returns BookDao2, not the LoanDao type; LoanDao is handed out by getFindawayDao.
  @Override
  public BookDao2 getLoanDao() {
    if (_bookDao2 != null) {
      return _bookDao2;
    } else {
      synchronized(this) {
        if(_bookDao2 == null) {
          _bookDao2 = new BookDao2Impl(this);
        }
        return _bookDao2;
      }
    }
  }

  // getMediaInfoDao hands out the AudioTrackDao, matching the MediaInfo table that is checked
  // against the AudioTrack entity.
  @Override
  public AudioTrackDao getMediaInfoDao() {
    if (_audioTrackDao != null) {
      return _audioTrackDao;
    } else {
      synchronized(this) {
        if(_audioTrackDao == null) {
          _audioTrackDao = new AudioTrackDaoImpl(this);
        }
        return _audioTrackDao;
      }
    }
  }

  // Built lazily under the shared lock like the other DAOs.
  @Override
  public ReaderSettingDao getReaderSettingDao() {
    if (_readerSettingDao != null) {
      return _readerSettingDao;
    } else {
      synchronized(this) {
        if(_readerSettingDao == null) {
          _readerSettingDao = new ReaderSettingDaoImpl(this);
        }
        return _readerSettingDao;
      }
    }
  }

  // One NotificationDaoImpl per database object, made on first request.
  @Override
  public NotificationDao getNotificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDaoImpl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same double-checked build as the getters above.
  @Override
  public BookmarkDao getBookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  // StatisticsDao and ReadingDao below are separate DAOs, each with its own field and instance.
  @Override
  public StatisticsDao getStatisticsDao() {
    if (_statisticsDao != null) {
      return _statisticsDao;
    } else {
      synchronized(this) {
        if(_statisticsDao == null) {
          _statisticsDao = new StatisticsDaoImpl(this);
        }
        return _statisticsDao;
      }
    }
  }

  // One ReadingDaoImpl per database object, made on first request.
  @Override
  public ReadingDao getReadingDao() {
    if (_readingDao != null) {
      return _readingDao;
    } else {
      synchronized(this) {
        if(_readingDao == null) {
          _readingDao = new ReadingDaoImpl(this);
        }
        return _readingDao;
      }
    }
  }

  // Same lazy build under the shared lock.
  @Override
  public LastReadingDao getLastReadingDao() {
    if (_lastReadingDao != null) {
      return _lastReadingDao;
    } else {
      synchronized(this) {
        if(_lastReadingDao == null) {
          _lastReadingDao = new LastReadingDaoImpl(this);
        }
        return _lastReadingDao;
      }
    }
  }

  // The getter's name differs from the type it returns, RecommendedDao.
  @Override
  public RecommendedDao getRecommendedListDao() {
    if (_recommendedDao != null) {
      return _recommendedDao;
    } else {
      synchronized(this) {
        if(_recommendedDao == null) {
          _recommendedDao = new RecommendedDaoImpl(this);
        }
        return _recommendedDao;
      }
    }
  }

  // One ReminderDaoImpl per database object, made on first request.
  @Override
  public ReminderDao getReminderDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new ReminderDaoImpl(this);
        }
        return _reminderDao;
      }
    }
  }

  // The only DAO returned by two getters; getSuggestPurchaseUserDao reaches this field only
  // through this method.
  @Override
  public SuggestPurchaseDao getSuggestPurchaseDao() {
    if (_suggestPurchaseDao != null) {
      return _suggestPurchaseDao;
    } else {
      synchronized(this) {
        if(_suggestPurchaseDao == null) {
          _suggestPurchaseDao = new SuggestPurchaseDaoImpl(this);
        }
        return _suggestPurchaseDao;
      }
    }
  }

  /**
   * The suggestion rows are kept by the same DAO as getSuggestPurchaseDao, so both return it.
   */
  @Override
  public SuggestPurchaseDao getSuggestPurchaseUserDao() {
    // Delegating rather than reading the field keeps the lazy build and its lock in one place, so
    // a first call here creates the DAO just as getSuggestPurchaseDao would.
    return getSuggestPurchaseDao();
  }

  // Same double-checked build as the getters above.
  @Override
  public BookInfoDao getBookInfoDao() {
    if (_bookInfoDao != null) {
      return _bookInfoDao;
    } else {
      synchronized(this) {
        if(_bookInfoDao == null) {
          _bookInfoDao = new BookInfoDaoImpl(this);
        }
        return _bookInfoDao;
      }
    }
  }

  // One BookStreamDaoImpl per database object, made on first request.
  @Override
  public BookStreamDao getBookStreamDao() {
    if (_bookStreamDao != null) {
      return _bookStreamDao;
    } else {
      synchronized(this) {
        if(_bookStreamDao == null) {
          _bookStreamDao = new BookStreamDaoImpl(this);
        }
        return _bookStreamDao;
      }
    }
  }

  // The last getter, built lazily under the shared lock like the others.
  @Override
  public VisualizationDao getVisualizationDao() {
    if (_visualizationDao != null) {
      return _visualizationDao;
    } else {
      synchronized(this) {
        if(_visualizationDao == null) {
          _visualizationDao = new VisualizationDaoImpl(this);
        }
        return _visualizationDao;
      }
    }
  }
}
