package com.garneto.billing;

import com.garneto.billing.dto.BillingPurchase;
import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingWallet;
import com.garneto.billing.exceptions.DuplicatePurchaseException;
import com.garneto.billing.exceptions.PurchaseFailedException;
import com.garneto.billing.exceptions.UnsupportedWalletException;
import com.garneto.billing.exceptions.ValidationException;
import com.garneto.data.dto.Customer;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.transaction.annotation.Transactional;

/**
 * A service that is capable of completing PaymentWallet and PaymentTransaction related commands.
 * 
 */
public interface BillingService {

	/**
	 * Persists a new billing wallet and associates it with the provided customer.
	 * 
	 * @param customer The customer to associate with the new billing wallet.
	 * @param billingWalletSpec The object used to provide the details required to create a billing wallet.
	 * @return the newly persisted object.
	 * 
	 * @throws UnsupportedWalletException Thrown in the event that there are no clients capable of handling the provided wallet.
	 * @throws ValidationException
	 */
	@Transactional
	public BillingWallet addWallet(@NotNull Customer customer, @NotNull BillingWalletSpec billingWalletSpec)
			throws UnsupportedWalletException, ValidationException;

	/**
	 * Remove the given billing wallet from the provided customer (aka: unlinking)
	 * 
	 * @param customer The customer to unlink from the given wallet.
	 * @param billingWallet the wallet to unlink from the customer.
	 * 
	 * @throws UnsupportedWalletException Thrown in the event that the underlying billing provider doesn't support the given wallet.
	 */
	@Transactional
	public void removeWallet(Customer customer, BillingWallet billingWallet) throws UnsupportedWalletException;

	/**
	 * Indicates whether there are any active wallets associated with the provided customer.
	 * 
	 * @param customer the customer to search.
	 * 
	 * @return true if the provided customer has at least one active wallet; false, otherwise.
	 */
	@Transactional
	public boolean hasActiveWallet(@NotNull Customer customer);

	/**
	 * Provides a Collection of all billing wallets associated with the provided customer.
	 * 
	 * @param customer the customer to search for billing wallets.
	 * @return The Collection of billing wallets associated with the provided customer.
	 */
	@Transactional
	@NotNull
	public List<BillingWallet> listWallets(@NotNull Customer customer);

	/**
	 * Locates and returns the currently active billing wallet for the provided customer.
	 * 
	 * @param customer The customer to search for an active billing wallet.
	 * @return The discovered active billing wallet, (manay null).
	 */
	@Transactional
	@Nullable
	public BillingWallet getActiveWallet(@NotNull Customer customer);

	/**
	 * Deactivates the provided customer's current active wallet (if applicable) and sets the provided payment wallet to be active.
	 * 
	 * @param customer The customer to associate the new payment wallet with.
	 * @param billingWallet The payment wallet to associate with the customer.
	 * @throws UnsupportedWalletException Thrown in the event that the provided wallet is of a type not handled by this billing service.
	 * @throws ValidationException Thrown in the event that the provided wallet is unable to be validated or persisted.
	 */
	@Transactional
	public void setActiveWallet(@NotNull Customer customer, @NotNull BillingWallet billingWallet)
			throws UnsupportedWalletException, ValidationException;

	/**
	 * Attempts to charge the provided payment wallet \ account the specified amount.
	 * 
	 * @param customer The customer that is the owner of the payment wallet.
	 * @param billingPurchaseOption The payment transaction to execute.
	 * @param billingWallet The payment wallet to charge.
	 * @return The BillingPurchase resulting from the payment attempt.
	 * 
	 * @throws DuplicatePurchaseException
	 * @throws UnsupportedWalletException
	 * @throws PurchaseFailedException
	 */
	@Transactional
	@NotNull
	public BillingPurchase purchase(@NotNull Customer customer,
			@NotNull BillingPurchaseOption billingPurchaseOption, @NotNull BillingWallet billingWallet)
					throws DuplicatePurchaseException, UnsupportedWalletException, PurchaseFailedException;

	/**
	 * Retrieves a list of all the currently active purchases made by the provided customer.
	 * 
	 * @param customer the customer to search.
	 * 
	 * @return the list of active purchases.
	 */
	@Transactional
	@NotNull
	public List<BillingPurchase> listActivePurchases(@NotNull Customer customer);

	/**
	 * Retrieves a list of all previous purchases (inactive) made by the provided customer.
	 * 
	 * @param customer customer the customer to search.
	 * @return the list of inactive purchases.
	 */
	@Transactional
	@NotNull
	public List<BillingPurchase> listInactivePurchases(@NotNull Customer customer);

	/**
	 * Retrieves a list of all purchases made by the provided customer, (both active and inactive)
	 * 
	 * @param customer the customer to search
	 * @return the combined list of active and inactive purchases.
	 */
	@Transactional
	@NotNull
	public List<BillingPurchase> listAllPurchases(@NotNull Customer customer);

}
