/*
 * Wallet exception with no wallet set; it records only the optional customer, through the setter
 * after the no-argument superclass constructor runs.
 */
package com.garneto.billing.exceptions;

import com.garneto.data.dto.Customer;

import javax.annotation.Nullable;

public class MissingWalletException extends WalletException {
    private static final long serialVersionUID = 7871809293580680937L;

    public MissingWalletException(@Nullable Customer customer) {
        this.setCustomer(customer);
    }
}
