package com.ss.berris.home;

/**
 * Posted by a Home loaded again, with its hash code: every other Home closes.
 */
public final class DestroyHomeEvent {

   private final int value;

   /**
    * The posting Home's hash code. The Home with this value stays open.
    */
   public final int getValue() {
      return value;
   }

   public DestroyHomeEvent(int value) {
      this.value = value;
   }
}
