package io.audioengine.mobile;

/**
 * The graph of the encryption side (ApplicationModule, EncryptionModule), built by
 * DaggerCryptoComponent. MrCryptoFileDataSource has no injected fields.
 */
interface CryptoComponent {
  void inject(MrCryptoFileDataSource mrCryptoFileDataSource);
}
