/*
 * Records listening time as events and uploads them to a server on a schedule. listenToSecond
 * grows the current event one position at a time. endCurrentEvent stamps that event with data from
 * the ListeningSource and stores it in the listenedEventsv4 table through the injected
 * BriteDatabase. start runs uploadDelayed every five minutes on a single-thread executor; each run
 * sends stored v4 events, then rows of an older listenedEvents table, and deletes rows only after
 * an HTTP 200 or 204 reply. The db field is set by injection at the start of the constructor, so
 * it is ready once construction ends.
 */
package io.audioengine.mobile;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ListeningTracker {

  /**
   * Minutes between scheduled uploads, because start passes it with TimeUnit.MINUTES.
   */
  private static final int UPLOAD_INTERVAL = 5;

  /**
   * An event whose span (end minus start position) reaches this value is closed before the next
   * second is handled. It uses the same units as the position passed to listenToSecond.
   */
  private static final int MAX_EVENT_LENGTH = 60;

  /**
   * Replaced on each start, so every start gets a fresh executor; stop shuts it down.
   */
  private ScheduledExecutorService scheduledExecutorService;

  private final ListeningService listeningService;

  /**
   * The open event, or null when none is open; listenToSecond and endCurrentEvent change it while
   * holding this object's monitor.
   */
  private ListenedEventV4 currentEvent;

  /**
   * Handle of the repeating upload task; start sets it and stop cancels it.
   */
  private ScheduledFuture<?> schedule;

  private final ListeningSource listeningSource;

  private ArrayList<ListenedEventV4> listenedEventV4s;

  /**
   * Used only to render an event as JSON in the debug log after it is saved.
   */
  Gson gson;

  /**
   * Set by the Dagger component's inject call in the constructor; every database method here reads
   * it.
   */
  @Inject BriteDatabase db;

  public ListeningTracker(Context context, ListeningSource listeningSource) {
    // Injection runs before anything else so db is set. The cast requires getApplicationContext to
    // return an Application.
    DaggerListeningComponent.builder()
        .applicationModule(new ApplicationModule((Application) context.getApplicationContext()))
        .listeningModule(new ListeningModule(context))
        .build()
        .inject(this);

    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    // The base URL comes from listeningSource, so every upload goes to the listening URL it
    // reports.
    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(listeningSource.getListeningUrl())
            .client(httpBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    scheduledExecutorService = Executors.newScheduledThreadPool(1);
    this.listeningSource = listeningSource;
    this.listenedEventV4s = new ArrayList<>();
    listeningService = retrofit.create(ListeningService.class);

    gson = new Gson();
  }

  public void start() {
    // The old executor is shut down before it is replaced, so calling start again does not leave a
    // second executor taking uploads. The first upload runs at once (initial delay 0), then every
    // UPLOAD_INTERVAL minutes.
    scheduledExecutorService.shutdown();
    scheduledExecutorService = Executors.newScheduledThreadPool(1);
    schedule =
        scheduledExecutorService.scheduleAtFixedRate(
            uploadDelayed, 0, UPLOAD_INTERVAL, TimeUnit.MINUTES);
  }

  public void stop() {
    // cancel(true) may interrupt an upload in progress; shutdownNow then ends the executor, and
    // start builds a new one before uploads resume.
    schedule.cancel(true);
    scheduledExecutorService.shutdownNow();
  }

  /**
   * Saves listened event.
   *
   * @param event the event to save, may be null
   */
  long save(ListenedEventV4 event) {
    if (event != null) {
      return db.insert("listenedEventsv4", build(event), SQLiteDatabase.CONFLICT_IGNORE);
    } else {
      return 0;
    }
  }

  private ContentValues build(ListenedEventV4 listenedEvent) {
    // Copies each stored field, id included, through ListenedEventV4.Builder; a field missing here
    // is not written to the table.
    return new ListenedEventV4.Builder()
        .id(listenedEvent.id)
        .playlistToken(listenedEvent.mPlaylistToken)
        .partNumber(listenedEvent.mPartNumber)
        .chapterNumber(listenedEvent.mChapterNumber)
        .startPosition(listenedEvent.mStartPosition)
        .endPosition(listenedEvent.mEndPosition)
        .timestamp(listenedEvent.mTimestamp)
        .pathToEar(listenedEvent.mPathToEar)
        .screenState(listenedEvent.mScreenState)
        .speedControl(listenedEvent.mSpeedControl)
        .build();
  }

  /**
   * Retrieves listened event from local database.
   *
   * @return The list of listened event
   */
  ArrayList<ListenedEventV4> get() {
    // Blocks the calling thread until the query emits its first result, and returns that snapshot
    // of every v4 row.
    return (ArrayList) db.createQuery("listenedEventsv4", "SELECT * FROM listenedEventsv4").mapToList(ListenedEventV4.MAPPER).toBlocking().first();
  }

  Observable<List<ListenedEventV3>> v3Events() {
    // Unlike get, returns the live query without blocking; callers decide how many emissions to
    // take.
    return db.createQuery("listenedEvents", "SELECT * FROM listenedEvents").mapToList(ListenedEventV3.MAPPER);
  }

  /**
   * Blocks for the first emission of the count query and reports whether at least one v4 event is
   * stored.
   */
  public boolean haveEvents() throws SQLException {
    // Counts the rows of the v4 events table.
    return db.createQuery(
            "listenedEventsv4",
            "SELECT COUNT(*) FROM listenedEventsv4")
            .map(
                    new Func1<SqlBrite.Query, Integer>() {
                      @Override
                      public Integer call(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        try {
                          // A COUNT query yields one row, so an empty cursor is raised as an
                          // AssertionError rather than read as zero.
                          if (!cursor.moveToNext()) {
                            throw new AssertionError("No rows");
                          }
                          return cursor.getInt(0);
                        } finally {
                          // Closing in finally frees the cursor even when getInt or the row check
                          // throws.
                          cursor.close();
                        }
                      }
                    })
            .toBlocking().first() > 0;
  }

  /**
   * Save the newly listened event and look for opportunities to extend the event.
   *
   * @param playlistToken playlist token of the listened chapter
   * @param content the listened content
   * @param chapter the listened chapter
   * @param position the position in the chapter, in whole seconds, that was listened to
   */
  public synchronized void listenToSecond(
      String playlistToken,
      Content content,
      Chapter chapter,
      Long position) {
    //end the current event once it has reached the maximum length
    if (currentEvent != null && (currentEvent.mEndPosition - currentEvent.mStartPosition) >= MAX_EVENT_LENGTH) {
      // Closing first splits a long listen: with start 100, once the end reaches 160 the span is
      // 60, so the next call saves that event and opens a new one at its own position.
      endCurrentEvent();
    }

    // If canExtendWith accepts this position, the open event's end moves to it; otherwise the open
    // event is saved and a new one starts here.
    if (currentEvent != null && currentEvent.canExtendWith(playlistToken, chapter.part(), chapter.chapter(), position)) {
      currentEvent.mEndPosition = position;
    } else {
      // Saves any open event before it is replaced; this does nothing when the length check above
      // has already closed it.
      endCurrentEvent();

      //start the event as the first listen
      currentEvent = new ListenedEventV4(playlistToken, chapter.part(), chapter.chapter(), position);
    }
  }

  /**
   * Not synchronized itself, but endCurrentEvent is, so it cannot run at the same time as
   * listenToSecond.
   */
  public void listeningEnded() {
    endCurrentEvent();
  }

  /**
   * Path to ear, screen state and speed are read when the event closes, not when it began.
   * Clearing currentEvent afterwards means each event is saved once.
   */
  synchronized void endCurrentEvent() {
    if (currentEvent != null) {
      currentEvent.end(
          listeningSource.getPathToEar(), listeningSource.getScreenState(), listeningSource.getSpeed());
      long saved = save(currentEvent);
      Timber.d("Saved current event %s with result %s", gson.toJson(currentEvent), saved);
      currentEvent = null;
    }
  }

  /**
   * Runs on the scheduler thread; uploadMigrated starts whether or not the v4 upload succeeded.
   */
  protected Runnable uploadDelayed =
      new Runnable() {
        @Override
        public void run() {
          uploadListened();
          uploadMigrated();
        }
      };

  /**
   * Uploads the listened events to the server. Only purge listened event from the local database if
   * the upload is successful.
   */
  boolean uploadListened() {
    ArrayList<ListenedEventV4> listenedEvents = new ArrayList<>();
    try {
      if(haveEvents()) {
        // A snapshot is read here, so events saved during the network call are not in this list
        // and stay for the next run.
        listenedEvents = get();
        ListenedEventsV4Bundle bundle =
                new ListenedEventsV4Bundle(
                        listeningSource.getUuid(),
                        listeningSource.getAudioEngineInfo(),
                        listeningSource.getSystemInfo(),
                        listenedEvents);

        //TO DO: Make an actual async request to avoid this blocking call to a network request
        Response<ListeningUploadResponse> response =
                listeningService.uploadEvents(listeningSource.getSessionId(), bundle).execute();

        // Only 200 and 204 count as delivered; any other code keeps the rows for the next
        // scheduled run and returns false.
        if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
          purge(listenedEvents);
          return true;
        } else {
          Timber.e("Error uploading listened events: %s - %s", new Object[]{response.code(), response.message()});
          return false;
        }
      } else {
        // An empty table counts as a successful upload.
        return true;
      }
    } catch (IOException | SQLException e) {
      // IOException comes from the network call and SQLException from haveEvents; either way the
      // rows are kept and false is returned.
      Timber.e("Error getting listening key: %s", new Object[]{e.getMessage()});
      return false;
    }
  }

  void uploadMigrated() {
    // take(1) uploads only the first snapshot of the live query and then ends the subscription;
    // subscribeOn moves the query to the io scheduler.
    v3Events().subscribeOn(Schedulers.io()).take(1).subscribe(new Observer<List<ListenedEventV3>>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // A missing listenedEvents table is not logged; any other error is.
        if(!e.getMessage().contains("no such table")) {
          Timber.e("Exception checking v3 events: %s", e.getMessage());
        }
      }

      @Override
      public void onNext(List<ListenedEventV3> listenedEventV3s) {
        try {
          // An empty table still leads to an upload with an empty list, and an empty purge after a
          // 200 or 204.
          ListenedEventsV3Bundle bundle =
                  new ListenedEventsV3Bundle(
                          listeningSource.getUuid(),
                          listeningSource.getAudioEngineInfo(),
                          listeningSource.getSystemInfo(),
                          listenedEventV3s);

          //TO DO: Make an actual async request to avoid this blocking call to a network request
          Response<ListeningUploadResponse> response =
                  listeningService.uploadMigratedEvents(listeningSource.getSessionId(), bundle).execute();

          if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            purgeV3(listenedEventV3s);
          } else {
            Timber.e("Error uploading listened events: %s - %s", new Object[]{response.code(), response.message()});
          }
        } catch (IOException e) {
          Timber.e("Error getting listening key: %s", new Object[]{e.getMessage()});
        }
      }
    });
  }

  void purge(List<ListenedEventV4> listenedEvents) {
    // Deletes one row per uploaded event by id, each as its own statement, so rows added since the
    // read stay.
    for (ListenedEventV4 listenedEvent : listenedEvents) {
      db.delete("listenedEventsv4", "ID = ?", listenedEvent.id.toString());
    }
  }

  void purgeV3(List<ListenedEventV3> listenedEvents) {
    for (ListenedEventV3 listenedEvent : listenedEvents) {
      db.delete("listenedEvents", "ID = ?", listenedEvent.id.toString());
    }
  }
}
