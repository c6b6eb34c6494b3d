/*
 * Spring Data repository for credit-card wallets; its one derived query filters by parent URI and
 * the deleted flag.
 */
package com.garneto.billing.dao;

import com.garneto.billing.dto.CreditCardBillingWallet;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BillingWalletRepository extends JpaRepository<CreditCardBillingWallet, Long> {
    List<CreditCardBillingWallet> findByParentUriAndDeleted(String parentUri, boolean deleted);
}
