package earbud.control

import android.content.Context

import com.soldelor.oblalin.R

/**
 * Each code travels to and from the earbud as one unsigned byte, so codes must stay distinct and
 * within 0..255.
 */
enum class ControlAction(val code: Int) {
    /**
     * Command to play / pause the audio that is being streamed currently.
     */
    PLAY_PAUSE(10),

    /**
     * Command to increase the volume of the earbud
     */
    VOLUME_UP(5),

    /**
     * Command to decrease the volume of the earbud
     */
    VOLUME_DOWN(6),

    /**
     * Command to skip / jump to next song.
     */
    NEXT_SONG(0x0B),

    /**
     * Command to go to previous song.
     */
    PREVIOUS_SONG(0x0C),

    /**
     * Command to trigger Voice Assistance.
     */
    VOICE_ASSISTANCE(0x0D),

    /**
     * No action assigned to the gesture.
     */
    NONE(0xAA);

    /**
     * Exhaustive when: a new constant fails to compile until it gets a label here.
     */
    fun getLabel(context: Context): String = when (this) {
        PLAY_PAUSE -> context.getString(R.string.play_pause)
        VOLUME_UP -> context.getString(R.string.volume_up)
        VOLUME_DOWN -> context.getString(R.string.volume_down)
        NEXT_SONG -> context.getString(R.string.next_song)
        PREVIOUS_SONG -> context.getString(R.string.previous_song)
        VOICE_ASSISTANCE -> context.getString(R.string.voice_assistance)
        NONE -> context.getString(R.string.none)
    }

    companion object {
        /**
         * values() returns a new array on each call, so the lookup loops reuse this one copy.
         */
        val ALL_ACTIONS = values()
    }
}
