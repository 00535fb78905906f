/*
 * Dagger factory for RequestBus: create() always returns the same factory, but get() and
 * newInstance() construct a new RequestBus on every call.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

public final class RequestBus_Factory implements Factory<RequestBus> {
  private static final RequestBus_Factory INSTANCE = new RequestBus_Factory();

  @Override
  public RequestBus get() {
    return new RequestBus();
  }

  public static RequestBus_Factory create() {
    return INSTANCE;
  }
  
  public static RequestBus newInstance() {
    return new RequestBus();
  }
}
