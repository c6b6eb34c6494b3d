/*
 * Spring Data CRUD and paging access to PriceTierRationale rows, with no queries of its own.
 */
package com.garneto.feedback.register.data.repositories;

import com.garneto.feedback.register.data.PriceTierRationale;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PriceTierRationaleRepository extends JpaRepository<PriceTierRationale,Long>{

}
