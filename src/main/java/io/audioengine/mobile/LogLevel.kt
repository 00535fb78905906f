package io.audioengine.mobile

/**
 * How much the SDK logs, from errors only to everything. FindawayDebugTree admits a priority when
 * the level allows it, and AudioEngineModule picks the HTTP logging detail from it (INFO basic
 * lines, DEBUG headers, VERBOSE bodies).
 */
enum class LogLevel {
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE
}
