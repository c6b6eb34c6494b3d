/*
 * Spring Data queries over reservations: a paged listing per top-level domain, a single lookup by
 * full domain name, and a list and a count for one stored customer email.
 */
package com.garneto.feedback.register.data.repositories;

import com.garneto.feedback.register.data.Reservation;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface ReservationRepository extends JpaRepository<Reservation,Long> {
	
	/**
	 * The Pageable sets page size, number and sort, and the returned Page also reports the total
	 * match count.
	 */
	public Page<Reservation> findByTopLevelDomainName(String topLevelDomainName, Pageable pageable);
	
	public @Nullable Reservation findByFullDomainName(@Nullable String fullDomainName);
	
	public List<Reservation> findByReservationCustomerEmail(@NotNull String email);
    
	public int countByReservationCustomerEmail(@NotNull String email);

}
