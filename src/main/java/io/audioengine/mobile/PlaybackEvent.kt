/*
 * Describes one playback event, either a player error or a state change, with optional content,
 * chapter, timing and speed fields. The companion keeps player-error codes in the 51000 range and
 * state codes in the 50000 range; the class itself does not check that `code` agrees with
 * `isError`.
 */
package io.audioengine.mobile

/**
 * The timing fields default to 0 and speed to 1.0f while staying nullable, so an omitted argument
 * gives that default, not null.
 */
data class PlaybackEvent(
    override val id: String? = null,
    override val isError: Boolean = false,
    override val code: Int? = null,
    override val message: String? = null,

    /**
     * Event specific fields
     */
    val shortMessage: String? = null,
    val content: Content? = null,
    val chapter: Chapter? = null,
    val position: Long? = 0,
    val duration: Long? = 0,
    val bufferedPosition: Long? = 0,
    val bufferedPercentage: Int? = 0,
    val speed: Float? = 1.0f
) : AudioEngineEvent() {

    companion object {
        // Verbose errors when trying to interact with the player.
        const val UNKNOWN_PLAYBACK_ERROR = 51000
        const val AUDIO_FORMAT_ERROR = 51001
        const val ERROR_PREPARING_PLAYER = 51018
        const val UNABLE_TO_ACQUIRE_AUDIO_FOCUS = 51015
        const val NO_CURRENT_CONTENT = 51030
        const val NO_CURRENT_CHAPTER = 51031
        const val AUDIO_SEEK_ERROR = 51032

        // Playback state events.
        const val PLAYBACK_STARTED = 50000
        const val CHAPTER_PLAYBACK_COMPLETED = 50001
        const val PLAYBACK_ENDED = 50002
        const val PLAYBACK_PAUSED = 50003
        const val PLAYBACK_STOPPED = 50004
        const val PLAYBACK_PREPARING = 50005

        /**
         * These buffering, seek, progress and rate codes continue the state-code sequence from
         * 50006 upward.
         */
        const val PLAYBACK_BUFFERING_STARTED = 50006
        const val PLAYBACK_BUFFERING_ENDED = 50007
        const val SEEK_COMPLETE = 50008
        const val PLAYBACK_PROGRESS_UPDATE = 50009
        const val PLAYBACK_RATE_CHANGE = 50010
    }

}
