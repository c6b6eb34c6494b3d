/*
 * Base billing exception for wallet problems, holding an optional wallet that subclasses may set
 * after construction through setWallet.
 */
package com.garneto.billing.exceptions;

import com.garneto.billing.BillingWalletSpec;

import javax.annotation.Nullable;

public class WalletException extends BillingException {
    private static final long serialVersionUID = 6157038432886920189L;

    @Nullable
    private BillingWalletSpec wallet;

    @Nullable
    public BillingWalletSpec getWallet() {
        return wallet;
    }

    public void setWallet(@Nullable BillingWalletSpec wallet) {
        this.wallet = wallet;
    }
}
