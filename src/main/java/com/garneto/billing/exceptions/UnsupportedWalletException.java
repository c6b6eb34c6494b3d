/*
 * Wallet exception naming the wallet given and the wallet type that was required instead.
 */
package com.garneto.billing.exceptions;

import com.garneto.billing.BillingWalletSpec;

import javax.validation.constraints.NotNull;

public class UnsupportedWalletException extends WalletException {
    private static final long serialVersionUID = -6099177797543824481L;

    @NotNull
    private final Class<? extends BillingWalletSpec> requiredType;

    public UnsupportedWalletException(@NotNull BillingWalletSpec wallet, @NotNull Class<? extends BillingWalletSpec> requiredType) {
        this.setWallet(wallet);
        this.requiredType = requiredType;
    }

    @NotNull
    public Class<? extends BillingWalletSpec> getRequiredType() {
        return requiredType;
    }
}
