package io.audioengine.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The listening database: the listened events waiting for upload, in the listenedEventsv4 table
 * whose columns ListenedEventV4.MAPPER reads. The legacy listenedEvents table is never created
 * here; ListeningTracker treats its absence as nothing to migrate.
 */
class ListeningDatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "listening.db";
  private static final int DATABASE_VERSION = 1;

  private static ListeningDatabaseHelper instance;

  private final Context appContext;

  private ListeningDatabaseHelper(Context appContext) {
    super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
    this.appContext = appContext;
  }

  /**
   * One helper per application, shared by every tracker.
   */
  static synchronized ListeningDatabaseHelper getInstance(Context context) {
    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    if (instance == null || instance.appContext != appContext) {
      instance = new ListeningDatabaseHelper(appContext);
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // id is assigned on insert for new events (their id is null) and is what purge deletes by.
    db.execSQL("CREATE TABLE " + ListenedEventV4.TABLE + " ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "playlistToken TEXT, "
        + "partNumber INTEGER, "
        + "chapterNumber INTEGER, "
        + "startPosition INTEGER, "
        + "endPosition INTEGER, "
        + "timestamp TEXT, "
        + "pathToEar TEXT, "
        + "screenState TEXT, "
        + "speedControl REAL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Version 1 is the only schema so far.
  }
}
