/*
 * Builds a lookup from purchase-status ordinals to switch case numbers, filled once at class load.
 */
package com.ss.berris.home;

import billing.BillingManager2;

// Case numbers for switching over purchase states
public final class BillingSwitchMap {

   /**
    * Sized by the enum's value count; any status not set below keeps case 0.
    */
   public static final int[] PURCHASE_STATE_CASES = new int[BillingManager2.PurchaseStatus.values().length];

   static {
      PURCHASE_STATE_CASES[BillingManager2.PurchaseStatus.PURCHASED.ordinal()] = 1;
      PURCHASE_STATE_CASES[BillingManager2.PurchaseStatus.PURCHASE_FAILED.ordinal()] = 2;
   }
}
