package com.garneto.billing;

import java.io.Serializable;

/**
 * The parent class of all Billing specifications. A wallet spec holds all the configuration information needed to create a wallet with which to 
 * pay for goods and services.
 *
 */
public interface BillingWalletSpec extends Serializable {

	/**
	 * Indicates the billing provider key associated with this wallet.
	 * 
	 * @return String containing the billing provider key.
	 */
	public String getProviderKey();
	
	/**
	 * provides a user friendly version of the api for the wallet (aka: 'Check Writer', 'Credit Card', etc...)
	 * 
	 * @return String containing the display name.
	 */
	public String getDisplayName();

}
