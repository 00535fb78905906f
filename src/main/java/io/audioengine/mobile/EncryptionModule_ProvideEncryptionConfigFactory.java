package io.audioengine.mobile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for the {@link EncryptionConfig}.
 */
public final class EncryptionModule_ProvideEncryptionConfigFactory implements
        Factory<EncryptionConfig> {
    /**
     * Module.
     */
    private final EncryptionModule module;

    /**
     * Constructor.
     */
    public EncryptionModule_ProvideEncryptionConfigFactory(EncryptionModule module) {
        this.module = module;
    }

    @Override
    public EncryptionConfig get() {
        // Delegates to the static helper so that every path gets the null check.
        return provideEncryptionConfig(module);
    }

    /**
     * Creates a new instance.
     */
    public static EncryptionModule_ProvideEncryptionConfigFactory create(EncryptionModule module) {
        return new EncryptionModule_ProvideEncryptionConfigFactory(module);
    }

    /**
     * Generates the {@link EncryptionConfig} using the passed {@link EncryptionModule}.
     */
    public static EncryptionConfig provideEncryptionConfig(EncryptionModule instance) {
        // A null config from the module fails right here with a NullPointerException carrying this
        // message, instead of failing later inside a consumer.
        return Preconditions.checkNotNull(instance.provideEncryptionConfig(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
