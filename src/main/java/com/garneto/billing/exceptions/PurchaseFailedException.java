/*
 * Billing exception holding the option that was being bought and the transaction recording the
 * attempt, alongside the optional customer.
 */
package com.garneto.billing.exceptions;

import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingTransaction;
import com.garneto.data.dto.Customer;

import javax.annotation.Nullable;

public class PurchaseFailedException extends BillingException {
    private static final long serialVersionUID = -5194657798924156154L;

    /**
     * Both fields are final and set only in the constructor with no null checks, so either may be
     * null if passed so.
     */
    private final BillingPurchaseOption option;
    private final BillingTransaction transaction;

    public PurchaseFailedException(@Nullable Customer customer, BillingPurchaseOption option, BillingTransaction transaction) {
        super(customer);
        this.option = option;
        this.transaction = transaction;
    }

    public BillingPurchaseOption getOption() {
        return option;
    }

    public BillingTransaction getTransaction() {
        return transaction;
    }
}
