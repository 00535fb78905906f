/*
 * Dagger factory for PlayerEventBus: create() returns one shared factory, yet get() and
 * newInstance() each build a new bus, so any sharing of a bus must come from how this factory is
 * used.
 */
package io.audioengine.mobile;

import dagger.internal.Factory;

public final class PlayerEventBus_Factory implements Factory<PlayerEventBus> {
  private static final PlayerEventBus_Factory INSTANCE = new PlayerEventBus_Factory();

  @Override
  public PlayerEventBus get() {
    return new PlayerEventBus();
  }

  public static PlayerEventBus_Factory create() {
    return INSTANCE;
  }
  
  public static PlayerEventBus newInstance() {
    return new PlayerEventBus();
  }
}
