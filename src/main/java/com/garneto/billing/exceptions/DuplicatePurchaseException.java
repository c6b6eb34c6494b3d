/*
 * Billing exception carrying the purchase already on record, with the optional customer passed up
 * to BillingException.
 */
package com.garneto.billing.exceptions;

import com.garneto.billing.dto.BillingPurchase;
import com.garneto.data.dto.Customer;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class DuplicatePurchaseException extends BillingException {
    private static final long serialVersionUID = 3124651332504722488L;

    @NotNull
    private BillingPurchase existingBillingPurchase;

    public DuplicatePurchaseException(@Nullable Customer customer, @NotNull BillingPurchase existingBillingPurchase) {
        super(customer);
        this.existingBillingPurchase = existingBillingPurchase;
    }

    @NotNull
    public BillingPurchase getExistingBillingPurchase() {
        return existingBillingPurchase;
    }

    public void setExistingBillingPurchase(@NotNull BillingPurchase existingBillingPurchase) {
        this.existingBillingPurchase = existingBillingPurchase;
    }
}
