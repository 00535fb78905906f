/*
 * Bundles application name, version and audio engine configuration into one value.
 */
package io.audioengine.mobile

data class LoggingConfig(val applicationName: String, val applicationVersion: String, val audioEngineConfig: AudioEngineConfig)
