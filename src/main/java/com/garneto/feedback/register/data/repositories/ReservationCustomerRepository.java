/*
 * Spring Data access to reservation customers; the email lookup returns a list, so several rows
 * with one email come back together.
 */
package com.garneto.feedback.register.data.repositories;

import com.garneto.feedback.register.data.ReservationCustomer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReservationCustomerRepository extends JpaRepository<ReservationCustomer, Long> {

    public List<ReservationCustomer> findByEmail(String email);

}
