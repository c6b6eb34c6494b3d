/*
 * Checks the derived query methods of the price tier, reservation and reservation customer
 * repositories against the application's database. Helpers save tiers and reservations with the
 * fields the queries match on. Each test then looks records up by domain, comparator, e-mail or
 * full domain name. It checks single hits, misses returning null or an empty result, priority
 * ordering, paging and counts.
 */
package com.garneto.feedback.register.data;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;
import com.garneto.feedback.register.data.repositories.PriceTierRepository;
import com.garneto.feedback.register.data.repositories.ReservationCustomerRepository;
import com.garneto.feedback.register.data.repositories.ReservationRepository;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public class RegistrationRepositoriesTest extends ApplicationTestBase {

    @Autowired
    private PriceTierRepository priceTierRepository;

    @Autowired
    private ReservationRepository reservationRepository;

    @Autowired
    private ReservationCustomerRepository reservationCustomerRepository;

    @Test
    public void priceTiersByDomainAndComparator() {
        tier("gold", "forum", "equals", "shop", 5);
        tier("silver", "forum", "equals", "blog", 9);
        // This tier differs in comparator, so it drops out of both equals queries below.
        tier("bronze", "forum", "length", "x", 1);

        assertThat(priceTierRepository.findByTopLevelDomainNameAndComparatorAndCustomerDomainName("forum", "equals", "shop").getTierKey())
                .isEqualTo("gold");
        // A single-result finder returns null rather than throwing when nothing matches.
        assertThat(priceTierRepository.findByTopLevelDomainNameAndComparatorAndCustomerDomainName("forum", "equals", "none")).isNull();
        // Priority 9 outranks 5, so descending order puts silver before gold; bronze is excluded
        // by its comparator.
        assertThat(priceTierRepository.findByTopLevelDomainNameAndComparatorOrderByPriorityDesc("forum", "equals"))
                .extracting(PriceTier::getTierKey).containsExactly("silver", "gold");
    }

    @Test
    public void reservationsByDomainAndCustomer() {
        ReservationCustomer customer = new ReservationCustomer();
        customer.setEmail("ann@contact.example");
        customer = reservationCustomerRepository.save(customer);
        reservation("shop", "contact", customer);
        reservation("blog", "contact", customer);
        // A third reservation under another top-level domain with no customer, which the contact
        // and customer e-mail queries must not pick up.
        reservation("shop", "pid", null);

        // Page size 1 over the two contact reservations: the page holds one while the total counts
        // both.
        Page<Reservation> firstPage = reservationRepository.findByTopLevelDomainName("contact", new PageRequest(0, 1));
        assertThat(firstPage.getTotalElements()).isEqualTo(2);
        assertThat(firstPage.getContent()).hasSize(1);
        assertThat(reservationRepository.findByFullDomainName("shop.pid").getCustomerDomainName()).isEqualTo("shop");
        assertThat(reservationRepository.findByFullDomainName("none.pid")).isNull();
        assertThat(reservationRepository.findByReservationCustomerEmail("ann@contact.example"))
                .extracting(Reservation::getFullDomainName).containsOnly("shop.contact", "blog.contact");
        assertThat(reservationRepository.countByReservationCustomerEmail("ann@contact.example")).isEqualTo(2);
        // This finder returns a collection, so an unknown e-mail gives an empty one rather than
        // null.
        assertThat(reservationCustomerRepository.findByEmail("ann@contact.example")).extracting(ReservationCustomer::getId)
                .containsExactly(customer.getId());
        assertThat(reservationCustomerRepository.findByEmail("nobody@contact.example")).isEmpty();
    }

    private void tier(String key, String topLevelDomainName, String comparator, String customerDomainName, int priority) {
        PriceTier tier = new PriceTier();
        tier.setTierKey(key);
        tier.setTopLevelDomainName(topLevelDomainName);
        tier.setComparator(comparator);
        tier.setCustomerDomainName(customerDomainName);
        tier.setPriority(priority);
        priceTierRepository.save(tier);
    }

    private void reservation(String customerDomainName, String topLevelDomainName, ReservationCustomer customer) {
        Reservation reservation = new Reservation();
        reservation.setCustomerDomainName(customerDomainName);
        reservation.setTopLevelDomainName(topLevelDomainName);
        // The full name is built as customer domain, dot, top-level domain, so shop and pid give
        // shop.pid, the value findByFullDomainName looks up.
        reservation.setFullDomainName(customerDomainName + "." + topLevelDomainName);
        reservation.setReservationCustomer(customer);
        // The e-mail is stored on the reservation itself too, and left null when there is no
        // customer.
        reservation.setReservationCustomerEmail(null == customer ? null : customer.getEmail());
        reservationRepository.save(reservation);
    }
}
