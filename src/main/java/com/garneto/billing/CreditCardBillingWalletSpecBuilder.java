/*
 * Builds a credit-card wallet spec through chained setters that write straight into one shared
 * spec, while each checked setter records a blank value in a ParameterSet. Each check runs only
 * when its setter is called, so a field whose setter is never called is never reported; build()
 * throws if any error was recorded, else returns the spec.
 */
package com.garneto.billing;

import java.util.Map;

/**
 * The class responsible for building/producing CreditCardBillingWalletSpec objects.
 *
 */
public class CreditCardBillingWalletSpecBuilder {
	
	/**
	 * One spec instance is filled in place, so every build() call on this builder returns this
	 * same object.
	 */
	CreditCardBillingWalletSpec spec = new CreditCardBillingWalletSpec();
	ParameterSet parameterSet = new ParameterSet();
	
	public CreditCardBillingWalletSpecBuilder() {
		
	}
	
	public CreditCardBillingWalletSpecBuilder providerKey(String providerKey) {
		// A null, empty or whitespace-only key is recorded as "required", yet the value is still
		// stored on the spec.
		parameterSet.missingIfBlank("providerKey", providerKey);
		spec.setProviderKey(providerKey);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder active(boolean active) {
		spec.setActive(active);
		return this;
	}
	
	/**
	 * Stored with no check, so null or blank metadata records no error.
	 */
	public CreditCardBillingWalletSpecBuilder metaData(String metaData) {
		spec.setMetaData(metaData);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder phone(String phone) {
		parameterSet.missingIfBlank("phone", phone);
		
		spec.setCustomerPhone(phone);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder country(String country) {
		parameterSet.missingIfBlank("country", country);
		
		spec.setCustomerCountry(country);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder postal(String postal) {
		parameterSet.missingIfBlank("postal", postal);
		
		spec.setCustomerPostal(postal);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder state(String state) {
		parameterSet.missingIfBlank("state", state);
		
		spec.setCustomerState(state);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder city(String city) {
		parameterSet.missingIfBlank("city", city);
		
		spec.setCustomerCity(city);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder street(String street) {
		parameterSet.missingIfBlank("street", street);
		
		spec.setCustomerStreet(street);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder name(String name) {
		parameterSet.missingIfBlank("name", name);
		
		spec.setCustomerName(name);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder email(String email) {
		parameterSet.missingIfBlank("email", email);
		
		spec.setCustomerEmail(email);
		return this;
	}
	
	/**
	 * Month and year go to the spec as given, and this method never records an error.
	 */
	public CreditCardBillingWalletSpecBuilder expires(int month, int year) {
		spec.setCardExpMonth(month);
		spec.setCardExpYear(year);
		return this;
	}
	
	public CreditCardBillingWalletSpecBuilder organization(String organization) {
		parameterSet.missingIfBlank("organization", organization);
		
		spec.setCustomerOrganization(organization);
		return this;
	}
	
	/**
	 * Each value is checked separately, so a blank number and a blank cvc give two entries,
	 * cardNumber and cvc, each with "required".
	 */
	public CreditCardBillingWalletSpecBuilder card(String cardNumber, String cvc) {
		parameterSet.missingIfBlank("cardNumber", cardNumber);
		parameterSet.missingIfBlank("cvc", cvc);
		
		spec.setCardNumber(cardNumber);
		spec.setCardCvc(cvc);
		return this;
	}
	
	public boolean hasErrors() {
		return parameterSet.hasErrors();
	}
	
	public Map<String, Object> getErrors() {
		return parameterSet.getErrors();
	}
	
	public CreditCardBillingWalletSpec build() {
		// For example, phone("  ") leaves {phone=[required]} in the errors, so build() throws
		// IllegalStateException with that map in its message.
		if(hasErrors()) throw new IllegalStateException("Errors: " + getErrors());
		
		return spec;
	}
}
