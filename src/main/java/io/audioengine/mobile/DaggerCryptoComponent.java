/*
 * Provides a CryptoComponent whose inject method has an empty body, so an MrCryptoFileDataSource
 * receives no fields from it. The builder checks that any module passed in is non-null but keeps
 * neither module, and build() returns a new, stateless component on each call.
 */
package io.audioengine.mobile;

import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
final class DaggerCryptoComponent implements CryptoComponent {
  private DaggerCryptoComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static CryptoComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(MrCryptoFileDataSource mrCryptoFileDataSource) {
  }

  @SuppressWarnings("ALL")
  static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    @Deprecated
    public Builder encryptionModule(EncryptionModule encryptionModule) {
      Preconditions.checkNotNull(encryptionModule);
      return this;
    }

    public CryptoComponent build() {
      return new DaggerCryptoComponent();
    }
  }
}
