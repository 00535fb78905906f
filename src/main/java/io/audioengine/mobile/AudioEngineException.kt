package io.audioengine.mobile

/**
 * The engine's checked failure: an [AudioEngineEvent] that is always an error. The message says
 * what went wrong.
 */
class AudioEngineException(message: String?) : AudioEngineEvent(isError = true, message = message)
