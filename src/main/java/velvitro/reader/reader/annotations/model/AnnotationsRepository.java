/*
 * Keeps reader annotations in a local store and mirrors each change to a remote annotation service
 * through RxJava calls whose errors are swallowed. Saves post new annotations or put existing
 * ones. Removals keep the local row but flag it deleted, and post and delete requests record a
 * synced flag locally. syncAnnotations fetches a book's server list, keeps whichever side has the
 * newer timestamp, then posts local annotations the server lacks unless they are flagged synced or
 * deleted. fetchAnnotations serves the exporter, passing server lists to a callback without
 * touching the local store.
 */
package velvitro.reader.reader.annotations.model;

import com.google.gson.Gson;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.annotations.model.network.AnnotationReaderServiceProvider;
import velvitro.reader.reader.annotations.model.network.dto.AnnotationDto;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.model.note.AnnotationManager;
import velvitro.reader.reader.annotations.model.selection.AnnotationSelection;
import velvitro.reader.reader.annotations.model.subscriber.AnnotationListSubscriber;
import velvitro.reader.utils.AppPreferences;

import rx.Observable;
import rx.Subscriber;

public class AnnotationsRepository {

    private final AnnotationManager database;
    private final AnnotationReaderServiceProvider api;
    private final Gson gson;

    public AnnotationsRepository() {

        // The library URL is read once here, so a URL changed later is only used by repositories
        // created afterwards.
        api = new AnnotationReaderServiceProvider(AppPreferences.getInstance().getLibraryUrl());
        database = new velvitro.reader.reader.annotations.model.note.AnnotationManager();
        gson = new Gson();
    }


    public boolean hasAnnotation(String bookId, String chapterKey, String startSelector,
                                 String endSelector) {

        return database.matchesRange(bookId, chapterKey, startSelector, endSelector);
    }

    public void saveAnnotation(Annotation2 annotation) {

        upsertAnnotation(annotation);
    }

    /**
     * Nothing happens when no annotation matches; otherwise removal goes through deleteRemote.
     */
    public void removeAnnotationFor(String bookId, String chapterKey, String startSelector,
                                    String endSelector) {
        Annotation2 annotation = database.findExact(bookId, chapterKey, startSelector, endSelector);
        if (annotation != null) {
            removeAnnotation(annotation);
        }
    }

    public void removeAnnotationAt(String bookId, int index) {

        // No removal happens when the positional lookup returns null.
        Annotation2 annotation = database.findByPosition(bookId, index);
        if (annotation != null) {
            removeAnnotation(annotation);
        }
    }

    public void syncAnnotations(final String bookId) {

        // Merging runs only on a successful response; a failed request becomes a null result and
        // leaves the local store as it was.
        api.createService().getAnnotations(AppPreferences.getInstance().getLibraryId(),
                AppPreferences.getInstance().getUserId(), bookId)
                .doOnSuccess(annotationDtos -> mergeRemoteAnnotations(bookId, annotationDtos))
                .onErrorReturn(AnnotationsRepository::ignoreErrorList)
                .subscribe();
    }

    private void mergeRemoteAnnotations(String bookId, List<AnnotationDto> remote) {

        Timber.d("------Request Annotations  ------");

        List<String> remoteIds = new ArrayList<>();
        if (remote != null) {

            for (AnnotationDto entry : remote) {
                Annotation2 local = database.findById(entry.getBookId(), entry.getAnnotationId());
                // Worked case: a local timestamp of 100 and a server createDate of 200 replace the
                // local copy with the server's. A local timestamp of 300 pushes the local copy
                // with a put, and equal values change nothing.
                if (local == null || local.getTimestamp() < entry.getCreateDate()) {

                    database.save(new Annotation2(entry));

                } else if (local.getTimestamp() > entry.getCreateDate()) {
                    updateRemote(local);
                }
                remoteIds.add(entry.getAnnotationId());
            }
        }

        // Local annotations unknown to the server are either kept locally or uploaded
        List<Annotation2> local = getAnnotationsForBook(bookId);
        // The list is read after the saves above, so it includes server copies just stored. When
        // remote is null, remoteIds stays empty and every local annotation that is neither synced
        // nor deleted is posted.
        for (Annotation2 annotation : local) {

            // markDeleted sets deleted, so an annotation the server still lists but is flagged
            // here is sent for deletion again.
            if (remoteIds.contains(annotation.getId())) {
                if (annotation.isDeleted()) {
                    removeAnnotation(annotation);
                }
            } else if (!remoteIds.contains(annotation.getId())) {
                // A local annotation the server lacks is kept only locally if it is synced or
                // flagged deleted. Otherwise it is posted.
                if (annotation.isDeleted() || annotation.isSynced()) {
                    database.save(annotation);
                } else {
                    postRemote(annotation);
                }
            }
        }


    }

    /**
     * Starts one server request per book id; each response goes to its own
     * AnnotationListSubscriber wrapping the same callback, so results arrive separately for each
     * book.
     */
    public void fetchAnnotations(List<String> items, AnnotationsContract.Callback2 callback) {
        Observable.from(items)
                .doOnNext(bookId -> fetchAnnotationsFor(callback, bookId))
                .subscribe();
    }

    private void fetchAnnotationsFor(AnnotationsContract.Callback2 callback, String bookId) {
        api.createService().getAnnotations(AppPreferences.getInstance().getLibraryId(),
                AppPreferences.getInstance().getUserId(), bookId)
                .subscribe(new AnnotationListSubscriber(callback));
    }

    /**
     * The local row is never deleted here; deleteRemote only flags it, and later syncs act on that
     * flag.
     */
    public void removeAnnotation(Annotation2 annotation) {

        deleteRemote(annotation);
    }

    /**
     * Reuses a stored annotation at the same location cfi and chapter, so re-annotating a range
     * updates it instead of duplicating it. The result is not stored; callers save it.
     */
    public Annotation2 createAnnotation(String bookId, String chapterKey, String json,
                                        boolean isBookmark, boolean deleted, String note) {
        Timber.d(json);
        AnnotationSelection selection = gson.fromJson(json, AnnotationSelection.class);
        Annotation2 annotation = new Annotation2(selection);
        Timber.d(annotation.getId());
        // When the parsed selection carries no chapter key, the caller's key is used for the
        // location lookup.
        Annotation2 current = database.findByLocation(bookId, annotation.getLocationCfi(),
                annotation.getChapterKey() == null ? chapterKey : annotation.getChapterKey());
        if (current == null) {
            current = annotation;
        }
        current.setDeleted(deleted);
        current.setBookmark(isBookmark);
        current.setBookId(bookId);
        // The chapter key lives in the text column; the exporter sorts and groups by it.
        current.setChapterKey(chapterKey);
        current.setCssClass(annotation.getCssClass());
        // Progress is the book's last reading position at the time the annotation is created.
        current.setProgress(getProgress(bookId));
        // A null note keeps the stored note; any other value, including an empty one, replaces it.
        current.setNote(note == null ? current.getNote() : note);
        return current;
    }

    public void upsertAnnotation(Annotation2 annotation) {

        // Looked up before saving, since afterwards the id would always be found and a new
        // annotation would be put instead of posted.
        boolean isNew = database.findById(annotation.getBookId(), annotation.getId()) == null;
        database.save(annotation);
        if (isNew) {
            postRemote(annotation);
        } else {
            updateRemote(annotation);
        }
    }

    private void updateRemote(Annotation2 annotation) {

        // The response and any error are ignored; the caller has already saved the local copy, and
        // its synced flag is left unchanged.
        api.createService().putAnnotation(annotation.getId(),
                new AnnotationDto(annotation))
                .subscribe(new Subscriber<AnnotationDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onNext(AnnotationDto annotationDto) {
                        onResponse(annotationDto);
                    }

                    public void onResponse(AnnotationDto annotationDto) {
                    }
                });
    }

    private void postRemote(final Annotation2 annotation) {

        // markUnsynced runs at subscription, before the server answers, so an annotation whose
        // post never succeeds stays unsynced and is posted again by the next sync.
        api.createService().postAnnotation(new AnnotationDto(annotation))
                .doOnSubscribe(() -> markUnsynced(annotation))
                .doOnSuccess(response -> markSynced(annotation, response))
                .onErrorReturn(AnnotationsRepository::ignoreErrorAnnotation)
                .subscribe();
    }

    /**
     * Unsynced means the server has not confirmed the annotation, so the next sync posts it again.
     */
    private void markUnsynced(Annotation2 annotation) {

        annotation.setSynced(false);
        database.save(annotation);
    }

    /**
     * Synced annotations the server lacks are kept locally by the next sync rather than reposted.
     */
    private void markSynced(Annotation2 annotation, AnnotationDto response) {

        annotation.setSynced(true);
        database.save(annotation);
    }

    private void deleteRemote(final Annotation2 annotation) {

        // The deleted flag is saved at subscription, before the server answers; success only marks
        // the annotation synced, so the row stays in the local store.
        api.createService().deleteAnnotation(annotation.getId())
                .doOnSubscribe(() -> markDeleted(annotation))
                .doOnSuccess((String s) -> markSyncedLocal(annotation, s))
                .onErrorReturn(AnnotationsRepository::ignoreError)
                .subscribe();
    }

    /**
     * The deleted flag makes the next sync delete the annotation again if the server still lists
     * it.
     */
    private void markDeleted(Annotation2 annotation) {

        annotation.setSynced(false);
        annotation.setDeleted(true);
        database.save(annotation);
    }

    private void markSyncedLocal(Annotation2 annotation, String ignored) {

        annotation.setSynced(true);
        database.save(annotation);
    }

    public Annotation2 findAnnotation(String bookId, String annotationId) {

        return database.findByKey(bookId, annotationId);
    }

    public List<Annotation2> getAnnotationsForBook(String bookId) {

        return database.findByBook(bookId);
    }

    public List<Annotation2> getAnnotationsForChapter(String bookId, String chapterKey) {

        return database.findAllByKey(bookId, chapterKey);
    }

    public int getProgress(String bookId) {

        LastReading lastReading = App.getDatabase()
                .getLastReadingDao().findByBookId(bookId);

        // Without a last-reading record the progress is 0; otherwise the stored value is cast to
        // int.
        return lastReading != null ? (int) lastReading.getProgress() : 0;
    }

    /**
     * Returning null in place of the error means the bare subscribe calls never receive onError.
     */
    private static String ignoreError(Throwable ignored) {

        return null;
    }

    private static AnnotationDto ignoreErrorAnnotation(Throwable ignored) {

        return null;
    }

    private static List ignoreErrorList(Throwable ignored) {

        return null;
    }


}
