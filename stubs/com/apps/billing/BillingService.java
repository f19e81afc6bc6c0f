/*
 * Stand-in for a store billing service (such as Google Play Billing). It is not that library and
 * does not rebuild it: no store is reached and nothing is charged. Every purchase answers unpaid.
 * Only test code in this package may set it to paid.
 */
package com.apps.billing;

public class BillingService {

    /** Set only by test code in this package; the app never changes it. */
    static boolean paid = false;

    /** Asks for the ad-free subscription; returns whether it was paid. */
    public static boolean purchaseSubscription() {
        return paid;
    }
}
