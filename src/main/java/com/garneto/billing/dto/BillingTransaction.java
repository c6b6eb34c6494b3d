/*
 * JPA entity logging one billing attempt: why it was made, the provider's result code and text,
 * the provider's own transaction id and the wallet charged. Wallet details are held as plain
 * columns filled together by setBillingWallet, and a purchase points to its transaction
 * one-to-one.
 */
package com.garneto.billing.dto;

import com.garneto.data.DataUtil;
import com.garneto.data.dto.FlexChildAbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class BillingTransaction extends FlexChildAbstractDto {
    private static final long serialVersionUID = 2296910918108242798L;

    @Column private String reason; // The original reason for the transaction

    /**
     * Free-form text; nothing here parses or validates it.
     */
    @Column private String metaData;

    /**
     * An int column, so it reads 0 until set, and a stored 0 looks the same as an unset code.
     */
    @Column private int resultCode;
    @Column private String resultDesc;
    @Column private String providerKey; // The type of provider this transaction originated with
    @Column private String providerTransactionId; // The connector providers id for the transaction
    @Column private Long billingWalletId;
    @Column private String billingWalletType;
    @Column private String billingWalletUri;

    public String getResultDesc() { return resultDesc; }

    public void setResultDesc(String resultDesc) { this.resultDesc = resultDesc; }

    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }

    /**
     * Sets both providerKey and billingWalletType from the wallet's provider key, so the two match
     * after this call unless one is changed later. The URI is derived last because it reads back
     * the type and id just stored. The id cast throws ClassCastException for a non-Long id.
     */
    public void setBillingWallet(BillingWallet spec) {
        this.setProviderKey(spec.getProviderKey());
        this.setBillingWalletId((Long)spec.getId());
        this.setBillingWalletType(spec.getProviderKey());
        this.setBillingWalletUri(DataUtil.calculateRecordUri(getBillingWalletType(), getBillingWalletId()));
    }

    public Long getBillingWalletId() {
        return billingWalletId;
    }

    public void setBillingWalletId(Long billingWalletId) {
        this.billingWalletId = billingWalletId;
    }

    public String getBillingWalletType() {
        return billingWalletType;
    }

    public void setBillingWalletType(String billingWalletProviderType) {
        this.billingWalletType = billingWalletProviderType;
    }

    public String getBillingWalletUri() { return billingWalletUri; }
    public void setBillingWalletUri(String billingWalletUri) { this.billingWalletUri = billingWalletUri; }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMetaData() {
        return this.metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getProviderKey() { return providerKey; }
    public void setProviderKey(String providerKey) { this.providerKey = providerKey; }

    public String getProviderTransactionId() {
        return this.providerTransactionId;
    }

    public void setProviderTransactionId(String providerTransactionId) { this.providerTransactionId = providerTransactionId; }

}
