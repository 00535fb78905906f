package io.audioengine.mobile

import android.content.Context
import android.media.AudioManager
import android.os.PowerManager

/**
 * The system services the media player uses: audio focus and routing, and the screen state for
 * listening events.
 */
internal class PlaybackModule {

    fun provideAudioManager(context: Context): AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun providePowerManager(context: Context): PowerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
}
