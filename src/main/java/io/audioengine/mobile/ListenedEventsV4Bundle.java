/*
 * Groups a device id, engine and system details and a list of version-4 events into one object
 * serialized under the JSON keys udid, audioengine, system and events.
 */
package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

class ListenedEventsV4Bundle {
    @SerializedName("udid")
    String mUuID;
    @SerializedName("audioengine")
    AudioEngineInfo mAudioEngineInfo;
    @SerializedName("system")
    SystemInfo mSystemInfo;
    @SerializedName("events")
    Object[] mEvents;

    ListenedEventsV4Bundle(
            String uuid, AudioEngineInfo audioEngineInfo, SystemInfo systemInfo, ArrayList<ListenedEventV4> events) {
        mUuID = uuid;
        mAudioEngineInfo = audioEngineInfo;
        mSystemInfo = systemInfo;
        // The list is copied into a new array; the event objects themselves stay shared.
        mEvents = events.toArray();
    }
}
