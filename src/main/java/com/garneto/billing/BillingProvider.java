package com.garneto.billing;

import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingTransaction;
import com.garneto.billing.dto.BillingWallet;
import com.garneto.billing.exceptions.DuplicatePurchaseException;
import com.garneto.billing.exceptions.UnsupportedWalletException;
import com.garneto.billing.exceptions.ValidationException;
import com.garneto.data.dto.Customer;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.transaction.annotation.Transactional;

/**
 * The contract that all billing providers must support. A billing provider is a class that understands the low-level details of managing Wallets,
 * completing Transactions and generally communicating directly with some 3rd party Wallet/Transaction processor.
 */
public interface BillingProvider {

	/**
	 * Indicates whether this billing provider supports wallets of the type described by the specified billing wallet specification object.
	 * 
	 * @param billingWalletSpec The specification of the wallet being evaluated.
	 * @return true if this billing provider understand/supports the provided wallet spec; false, otherwise.
	 */
	public boolean supportsWallet(BillingWalletSpec billingWalletSpec);

	/**
	 * Indicates whether this billing provider supports the provided billing wallet.
	 * 
	 * @param billingWallet The billing wallet being evaluated.
	 * @return true if this billing provider supports the provided billing wallet; false, otherwise.
	 */
	public boolean supportsWallet(BillingWallet billingWallet);

	/**
	 * Produces a List of the all wallets associated with the specified customer.
	 * 
	 * @param customer The customer to search Wallets for.
	 * @return the discovered List of billing wallets.
	 */
	@Transactional
	@Nullable
	public List<BillingWallet> listWallets(@NotNull Customer customer);

	/**
	 * Persists a new billing wallet associated with the specified customer using the provided wallet specification.
	 * 
	 * @param customer The customer to associate the new billing wallet with.
	 * @param billingWalletSpec The specification that holds the wallet creation parameters.
	 * @return the newly created wallet.
	 * @throws UnsupportedWalletException Thrown when the object passed for the 'billingWalletSpec' parameter in incompatible with or can not be
	 *             handled by this provider.
	 * @throws ValidationException Thrown when wallet validation fails due to issues with the provided wallet specification.
	 */
	@Transactional
	public BillingWallet addWallet(@NotNull Customer customer, @NotNull BillingWalletSpec billingWalletSpec)
			throws UnsupportedWalletException, ValidationException;

	/**
	 * Persists the specified billing wallet.
	 * 
	 * @param billingWallet The wallet to persist.
	 * @throws UnsupportedWalletException
	 * @throws ValidationException
	 */
	@Transactional
	public void saveWallet(@NotNull BillingWallet billingWallet) throws UnsupportedWalletException, ValidationException;

	/**
	 * Updates the specified customer, and tags the specified wallet as belonging to that customer.
	 * 
	 * @param customer The customer to update.
	 * @param billingWallet The billing wallet to set as the active wallet for the customer.
	 * @throws UnsupportedWalletException
	 * @throws ValidationException
	 */
	@Transactional
	public void setWalletActive(@NotNull Customer customer, @Nullable BillingWallet billingWallet)
			throws UnsupportedWalletException, ValidationException;

	/**
	 * Retrieves the currently active billing wallet for the specified customer.
	 * 
	 * @param customer The customer to query.
	 * @return the active billing wallet for the customer.
	 */
	@Transactional
	@Nullable
	public BillingWallet getActiveWallet(@NotNull Customer customer);

	/**
	 * Indicates wether the provided customers has an active wallet for this provider.
	 * 
	 * @param customer The customer to lookup.
	 * @return true if the provider has an active wallet; false, otherwise.
	 */
	@Transactional
	public boolean hasActiveWallet(Customer customer);

	/**
	 * Executes the specified purchase option against the provided billing wallet.
	 * 
	 * @param customer
	 * @param billingWallet
	 * @param billingPurchaseOption
	 * @return The billing transaction produced by processing the purchase.
	 * @throws DuplicatePurchaseException
	 * @throws UnsupportedWalletException
	 */
	@Transactional
	public BillingTransaction purchase(Customer customer, BillingWallet billingWallet,
			BillingPurchaseOption billingPurchaseOption) throws DuplicatePurchaseException, UnsupportedWalletException;

	/**
	 * Remove the specified wallet from the provided customer's account.
	 * 
	 * @param customer
	 * @param billingWallet
	 * 
	 * @throws UnsupportedWalletException
	 */
	@Transactional
	public void removeWallet(Customer customer, BillingWallet billingWallet) throws UnsupportedWalletException;

	/**
	 * Retrieves the wallet with a given ID.
	 * 
	 * @param walletId
	 * @return the billing wallet matching the provided wallet id
	 */
	@Transactional
	public BillingWallet getWallet(Long walletId);

}
