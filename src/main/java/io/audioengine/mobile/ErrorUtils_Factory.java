package io.audioengine.mobile;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Provides a factory for a {@link ErrorUtils} class.
 *
 */
public final class ErrorUtils_Factory implements Factory<ErrorUtils> {
    /**
     * Our json.
     */
    private final Provider<Moshi> moshiProvider;

    /**
     * Constructor.
     *
     * @param moshiProvider
     *      Provider of the Moshi instance.
     */
    public ErrorUtils_Factory(Provider<Moshi> moshiProvider) {
        // Only the provider is kept; a Moshi instance is obtained on each get() call.
        this.moshiProvider = moshiProvider;
    }

    @Override
    public ErrorUtils get() {
        // Each call builds a new ErrorUtils around whatever Moshi the provider returns at that
        // moment.
        return new ErrorUtils(this.moshiProvider.get());
    }

    /**
     * Creates our instance.
     *
     * @param moshiProvider
     *      Provider of the Moshi instance.
     * @return
     *      A new factory instance.
     */
    public static ErrorUtils_Factory create(Provider<Moshi> moshiProvider) {
        return new ErrorUtils_Factory(moshiProvider);
    }

    /**
     * Creates a new instance of {@link ErrorUtils}.
     *
     * @param moshi
     *      JSON object.
     * @return
     *      An {@link ErrorUtils} instance.
     */
    public static ErrorUtils newInstance(Moshi moshi) {
        return new ErrorUtils(moshi);
    }
}
