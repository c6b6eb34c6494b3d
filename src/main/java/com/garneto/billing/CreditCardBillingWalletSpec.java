/*
 * Holds what a credit card wallet is created from: the billing provider key, an active flag, the
 * customer's contact and postal details, and the card number, CVC and expiry. Each value is set
 * and read exactly as given, with no checks here, so an unset string stays null and an unset
 * expiry month or year stays 0. The display name is one constant for every instance rather than a
 * stored value.
 */
package com.garneto.billing;

/**
 * The details needed to create a credit card wallet, built by CreditCardBillingWalletSpecBuilder.
 */
public class CreditCardBillingWalletSpec implements BillingWalletSpec {
	/**
	 * Fixed serialization id; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 6925813069178393307L;

	/**
	 * Chooses the billing provider; the service tests expect a key with no matching provider, such
	 * as "paypal", to fail with IllegalStateException when the wallet is added.
	 */
	private String providerKey;
	/**
	 * The service tests expect a wallet added with this flag set to be returned as the customer's
	 * active wallet.
	 */
	private boolean active;
	private String metaData;

	private String customerName;
	private String customerEmail;
	private String customerOrganization;
	private String customerStreet;
	private String customerCity;
	private String customerState;
	private String customerPostal;
	private String customerCountry;
	private String customerPhone;

	/**
	 * Kept as a string so every digit is held exactly; the builder reports a blank number as an
	 * error under cardNumber.
	 */
	private String cardNumber;
	private String cardCvc;
	/**
	 * Month and year are plain ints that nothing here range-checks; the tests' expires(12, ...)
	 * sets month 12 and a four-digit year.
	 */
	private int cardExpMonth;
	private int cardExpYear;

	@Override
	public String getProviderKey() { return providerKey; }
	public void setProviderKey(String providerKey) { this.providerKey = providerKey; }

	/**
	 * Not stored, so setting card or customer fields never changes the name shown.
	 */
	@Override
	public String getDisplayName() { return "Credit Card"; }

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }

	public void setMetaData(String metaData) { this.metaData = metaData; }

	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }

	public String getCustomerEmail() { return customerEmail; }
	public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }

	public String getCustomerOrganization() { return customerOrganization; }
	public void setCustomerOrganization(String customerOrganization) { this.customerOrganization = customerOrganization; }

	public String getCustomerStreet() { return customerStreet; }
	public void setCustomerStreet(String customerStreet) { this.customerStreet = customerStreet; }

	public String getCustomerCity() { return customerCity; }
	public void setCustomerCity(String customerCity) { this.customerCity = customerCity; }

	public String getCustomerState() { return customerState; }
	public void setCustomerState(String customerState) { this.customerState = customerState; }

	public String getCustomerPostal() { return customerPostal; }
	public void setCustomerPostal(String customerPostal) { this.customerPostal = customerPostal; }

	public String getCustomerCountry() { return customerCountry; }
	public void setCustomerCountry(String customerCountry) { this.customerCountry = customerCountry; }

	public String getCustomerPhone() { return customerPhone; }
	public void setCustomerPhone(String customerPhone) { this.customerPhone = customerPhone; }

	public String getCardNumber() { return cardNumber; }
	public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

	public String getCardCvc() { return cardCvc; }
	public void setCardCvc(String cardCvc) { this.cardCvc = cardCvc; }

	public int getCardExpMonth() { return cardExpMonth; }
	public void setCardExpMonth(int cardExpMonth) { this.cardExpMonth = cardExpMonth; }

	public int getCardExpYear() { return cardExpYear; }
	public void setCardExpYear(int cardExpYear) { this.cardExpYear = cardExpYear; }
}
