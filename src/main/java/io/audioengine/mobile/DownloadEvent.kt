/*
 * Describes one download-related event: the inherited id, error flag, numeric code and message,
 * plus optional content, chapter and chapter and content progress percentages as its payload, with
 * percentages defaulting to 0.
 */
package io.audioengine.mobile

data class DownloadEvent(
    override var id: String? = null,
    override val isError: Boolean = false,
    override var code: Int? = null,
    override val message: String? = null,

    // payload
    val content: Content? = null,
    val chapter: Chapter? = null,
    val chapterPercentage: Int = 0,
    val contentPercentage: Int = 0
) : AudioEngineEvent() {

    /**
     * Values for code, grouped by range: the 40000 block names lifecycle steps, 40200 content
     * moves, 41000 failures and 42000 progress, while isError is passed separately.
     */
    companion object {
        const val DOWNLOAD_STARTED = 40000
        const val CONTENT_DOWNLOAD_COMPLETED = 40001
        const val CHAPTER_DOWNLOAD_COMPLETED = 40002
        const val DOWNLOAD_PAUSED = 40003
        const val DOWNLOAD_CANCELLED = 40004
        const val DELETE_COMPLETE = 40005
        const val DELETE_ALL_CONTENT_COMPLETE = 40006
        
        const val CONTENT_MOVE_STARTED = 40200
        const val CONTENT_MOVE_PROGRESS = 40201
        const val CHAPTER_MOVE_COMPLETE = 40202
        const val CONTENT_MOVE_COMPLETE = 40203
        const val CONTENT_MOVE_ERROR = 40204

        const val UNKNOWN_DOWNLOAD_ERROR = 41000
        const val UNKNOWN_DOWNLOAD_ACTION = 41002
        const val CHAPTER_ALREADY_DOWNLOADED = 41003
        const val CHAPTER_ALREADY_DOWNLOADING = 41004
        const val NOT_ENOUGH_SPACE_ERROR = 41005
        const val ERROR_DOWNLOADING_FILE = 41021

        const val DOWNLOAD_PROGRESS_UPDATE = 42000
    }
}
