package io.audioengine.mobile

/**
 * Download state of a chapter, or of a whole book when folded over its chapters. The names are
 * stored as they are in the downloadStatus column of the chapters table, so renaming one
 * orphans the rows that hold the old name.
 */
enum class DownloadStatus {
    NOT_DOWNLOADED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED
}
