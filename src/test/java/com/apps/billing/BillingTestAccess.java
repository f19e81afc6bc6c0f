package com.apps.billing;

/** Test-only switch for the billing stand-in: lets a test make purchases answer paid. */
public class BillingTestAccess {

    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }
}
