/*
 * Spring Data repository giving stock CRUD access to transactions by Long id.
 */
package com.garneto.billing.dao;

import com.garneto.billing.dto.BillingTransaction;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BillingTransactionRepository extends JpaRepository<BillingTransaction, Long> {}
