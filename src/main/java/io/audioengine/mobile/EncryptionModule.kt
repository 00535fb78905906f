package io.audioengine.mobile

/**
 * A module for constructing encryption depedencies
 */
class EncryptionModule(val encryptionConfig: EncryptionConfig) {

    companion object {
        /**
         * 20 * 1024 = 20480, fixed at compile time.
         */
        const val CHUNK_SIZE = 20 * 1024
    }

    fun provideEncryptionConfig(): EncryptionConfig {
        return encryptionConfig
    }
}
