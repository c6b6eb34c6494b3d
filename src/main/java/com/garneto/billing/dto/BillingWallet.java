package com.garneto.billing.dto;

import com.garneto.billing.BillingWalletSpec;
import com.garneto.data.dto.FlexChildAbstractDto;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of the wallets a customer pays with. The customer is the parent record; a removed wallet is
 * kept, flagged as deleted.
 */
@MappedSuperclass
public abstract class BillingWallet extends FlexChildAbstractDto implements BillingWalletSpec {
    private static final long serialVersionUID = -1520946391683547625L;

    @Column private String providerKey; // The billing provider that holds this wallet
    @Column private String displayName;
    @Column private boolean active;
    @Column private boolean deleted;

    @Override
    public String getProviderKey() { return providerKey; }
    public void setProviderKey(String providerKey) { this.providerKey = providerKey; }

    @Override
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public void setDeleted(boolean deleted) { this.deleted = deleted; }
}
