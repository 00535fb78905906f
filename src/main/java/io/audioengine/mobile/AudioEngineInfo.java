/*
 * Carries the SDK and API version strings, which Gson writes under the keys sdk_version and
 * api_version.
 */
package io.audioengine.mobile;

import com.google.gson.annotations.SerializedName;

public class AudioEngineInfo {
  @SerializedName(value = "sdk_version")
  public String mSdkVersion;

  @SerializedName(value = "api_version")
  public String mApiVersion;

  public AudioEngineInfo(String mSdkVersion, String mApiVersion) {
    this.mSdkVersion = mSdkVersion;
    this.mApiVersion = mApiVersion;
  }
}
