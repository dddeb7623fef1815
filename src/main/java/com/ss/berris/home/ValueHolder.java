package com.ss.berris.home;

/**
 * Immutable wrapper around one int.
 */
public final class ValueHolder {

   private final int value;

   public final int getValue() {
      return value;
   }

   public ValueHolder(int value) {
      this.value = value;
   }
}
