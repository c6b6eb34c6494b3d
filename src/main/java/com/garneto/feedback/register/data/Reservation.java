/*
 * JPA entity for one domain-name reservation. It holds the domain as customer part, top-level part
 * and full name, plus Stripe charge and card references and amounts in whole cents. It also
 * carries an optional coupon and price tier key, and the customer both as an email string and as a
 * many-to-one link. ReservationRepository finds rows by full domain name, by top-level domain and
 * by the email column.
 */
package com.garneto.feedback.register.data;

import com.garneto.data.dto.AbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Reservation extends AbstractDto {
	private static final long serialVersionUID = 1736321634141841827L;

	@Column
	private String topLevelDomainName;

	@Column
	private String customerDomainName;

	@Column
	private String fullDomainName; 

	@Column
	private String stripeChargeId;

	@Column
	private String stripeCardLast4;
	
	@Column
	private String stripeCardId;

	/**
	 * Amounts are int cents, so values stay exact, but one field tops out at 2147483647 cents,
	 * about 21,474,836.47 in currency units.
	 */
	@Column
	private int amountPaidInCents;

	@Column
	private int amountUnpaidInCents;

	@Column
	private int priceInCents;

	@Column
	private int discountInCents;

	@Column
	private String couponCode;

	/**
	 * A plain copied string, not a relation to PriceTier, so a later change to a tier's key does
	 * not alter this row.
	 */
	@Column
	private String priceTierKey;

	/**
	 * Kept apart from reservationCustomer; the repository's email queries resolve to this column,
	 * not to the linked customer's fields.
	 */
	@Column
	private String reservationCustomerEmail; 

	/**
	 * Stored as the foreign key column reservation_customer_id, so many reservations can point at
	 * one customer.
	 */
	@ManyToOne
	@JoinColumn(name = "reservation_customer_id")
	private ReservationCustomer reservationCustomer;

	private String source;

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCouponCode() {
		return this.couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public int getAmountUnpaidInCents() {
		return this.amountUnpaidInCents;
	}

	public void setAmountUnpaidInCents(int amountUnpaidInCents) {
		this.amountUnpaidInCents = amountUnpaidInCents;
	}

	public String getStripeCardId() {
		return this.stripeCardId;
	}

	public void setStripeCardId(String stripeCardId) {
		this.stripeCardId = stripeCardId;
	}

	public String getPriceTierKey() {
		return this.priceTierKey;
	}

	public void setPriceTierKey(String priceTierKey) {
		this.priceTierKey = priceTierKey;
	}

	public int getDiscountInCents() {
		return this.discountInCents;
	}

	public void setDiscountInCents(int discountInCents) {
		this.discountInCents = discountInCents;
	}

	public int getPriceInCents() {
		return this.priceInCents;
	}

	public void setPriceInCents(int priceInCents) {
		this.priceInCents = priceInCents;
	}

	public int getAmountPaidInCents() {
		return this.amountPaidInCents;
	}

	public void setAmountPaidInCents(int amountPaidInCents) {
		this.amountPaidInCents = amountPaidInCents;
	}

	public String getReservationCustomerEmail() {
		return this.reservationCustomerEmail;
	}

	public void setReservationCustomerEmail(String reservationCustomerEmail) {
		this.reservationCustomerEmail = reservationCustomerEmail;
	}

	public String getStripeCardLast4() {
		return this.stripeCardLast4;
	}

	public void setStripeCardLast4(String stripeCardLast4) {
		this.stripeCardLast4 = stripeCardLast4;
	}

	public String getStripeChargeId() {
		return this.stripeChargeId;
	}

	public void setStripeChargeId(String stripeChargeId) {
		this.stripeChargeId = stripeChargeId;
	}

	public ReservationCustomer getReservationCustomer() {
		return reservationCustomer;
	}

	public void setReservationCustomer(ReservationCustomer reservationCustomer) {
		this.reservationCustomer = reservationCustomer;
	}

	public String getTopLevelDomainName() {
		return topLevelDomainName;
	}

	public void setTopLevelDomainName(String topLevelDomainName) {
		this.topLevelDomainName = topLevelDomainName;
	}

	public String getCustomerDomainName() {
		return customerDomainName;
	}

	public void setCustomerDomainName(String domainName) {
		this.customerDomainName = domainName;
	}
	
	public String getFullDomainName() {
		return fullDomainName;
	}

	public void setFullDomainName(String fullDomainName) {
		this.fullDomainName = fullDomainName;
	}

}
