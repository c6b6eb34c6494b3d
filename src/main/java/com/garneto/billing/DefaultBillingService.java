/*
 * Routes billing requests to a billing provider chosen by provider key and records successful
 * purchases through the purchase repository. Wallet operations resolve a provider from the
 * wallet's or spec's key, while wallet listing and active-wallet lookups fan out over
 * listBillingProviders. A purchase is checked against the customer's active purchases for the same
 * option, charged through the provider, and saved only when the transaction's result code is 0.
 * Activating a wallet first deactivates and saves each active wallet of the customer, then hands
 * the chosen wallet to its provider.
 */
package com.garneto.billing;

import com.google.common.base.Preconditions;
import com.garneto.billing.dao.BillingPurchaseRepository;
import com.garneto.billing.dto.BillingPurchase;
import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingTransaction;
import com.garneto.billing.dto.BillingWallet;
import com.garneto.billing.exceptions.DuplicatePurchaseException;
import com.garneto.billing.exceptions.MissingWalletException;
import com.garneto.billing.exceptions.PurchaseFailedException;
import com.garneto.billing.exceptions.UnsupportedWalletException;
import com.garneto.billing.exceptions.ValidationException;
import com.garneto.data.DataUtil;
import com.garneto.data.dto.Customer;
import com.garneto.util.CollectionUtils;
import com.garneto.util.ConversionUtils;
import com.garneto.util.MorePredicates;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The default implementation of the BillingService interface.
 *
 */
@Service
public class DefaultBillingService implements BillingService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultBillingService.class);
	
	@Autowired
	protected BillingProvider _stripeBillingProvider;

	@Autowired
	protected BillingPurchaseRepository billingPurchaseRepository;

	@Override
	@Transactional
	@NotNull
	public List<BillingWallet> listWallets(@NotNull Customer customer) {
		// Concatenates each provider's wallets for the customer into one list, in provider order;
		// with the single provider this is that provider's list.
		return listBillingProviders()
				.stream()
				.flatMap(new Function<BillingProvider, Stream<BillingWallet>>() {

					@Override
					public Stream<BillingWallet> apply(BillingProvider t) {
						return ConversionUtils.toStream(t.listWallets(customer));
					}
				}).collect(Collectors.toList());
	}

	@Override
	public boolean hasActiveWallet(@NotNull Customer customer) {
		// True exactly when getActiveWallet finds a wallet from some provider.
		return null == getActiveWallet(customer) ? false : true;
	}

	@Override
	@Transactional
	public BillingWallet addWallet(@NotNull Customer customer, @NotNull BillingWalletSpec billingWalletSpec)
			throws UnsupportedWalletException, ValidationException {

		// The spec's key picks the provider; a blank key, or any key other than "stripe" (case
		// ignored), ends in IllegalStateException before any provider is called.
		BillingProvider provider = getBillingProviderOrFail(billingWalletSpec.getProviderKey());
		return provider.addWallet(customer, billingWalletSpec);
	}

	@Override
	@Transactional
	public void setActiveWallet(@NotNull Customer customer, @NotNull BillingWallet billingWallet)
			throws UnsupportedWalletException, ValidationException {

		// The flag is set on the given object, while deactivateAllWallets works on the wallets
		// returned by listWallets.
		if(!billingWallet.isActive()) {
			billingWallet.setActive(true);
		}

		// Deactivation must come first; in the other order the wallet just made active could be
		// listed as active and switched off again.
		deactivateAllWallets(customer);
		getBillingProviderOrFail(billingWallet).setWalletActive(customer, billingWallet);
	}	

	@Override
	@NotNull
	public BillingPurchase purchase(@NotNull Customer customer, @NotNull BillingPurchaseOption billingPurchaseOption,
			@NotNull BillingWallet billingWallet)
					throws DuplicatePurchaseException, UnsupportedWalletException, PurchaseFailedException {

		// The duplicate check runs before the provider is called, so buying an option that already
		// has an active purchase throws DuplicatePurchaseException and nothing is charged.
		failIfHasExistingPurchase(customer, billingPurchaseOption);
		
		BillingProvider provider = getBillingProviderOrFail(billingWallet);
		BillingTransaction transaction = provider.purchase(customer, billingWallet, billingPurchaseOption);

		// A result code of 0 means the transaction succeeded
		if(transaction.getResultCode() != 0) {
			// Thrown before anything is saved, so a failed charge leaves no BillingPurchase
			// record; the transaction is carried in the exception.
			throw new PurchaseFailedException(customer, billingPurchaseOption, transaction);
		}

		BillingPurchase billingPurchase = new BillingPurchase();
		// Copies the created date the new object already holds, so both dates start out equal.
		billingPurchase.setLastModifiedDate(billingPurchase.getCreatedDate());
		// The customer as parent is what lets the list*Purchases queries find this purchase by the
		// customer's URI.
		billingPurchase.setParent(customer);
		billingPurchase.setOption(billingPurchaseOption);
		billingPurchase.setBillingWallet(billingWallet);
		billingPurchase.setBillingTransaction(transaction);

		// The instance that was passed to save is the one returned to the caller.
		billingPurchaseRepository.save(billingPurchase);

		return billingPurchase;
	}
	
	@Override
	@NotNull
	public List<BillingPurchase> listActivePurchases(@NotNull Customer customer) {
		// Active means the cancellation date is null; listInactivePurchases takes those with a
		// date set, and listAllPurchases returns both.
		return billingPurchaseRepository.findByParentUriAndCancellationDateIsNull(customer.getUri());
	}
	
	@Override
	@NotNull
	public List<BillingPurchase> listInactivePurchases(@NotNull Customer customer) {
		return billingPurchaseRepository.findByParentUriAndCancellationDateIsNotNull(customer.getUri());
	}
	
	@Override
	@NotNull
	public List<BillingPurchase> listAllPurchases(@NotNull Customer customer) {
		return billingPurchaseRepository.findByParentUri(customer.getUri());
	}
	
	@Override
	public void removeWallet(Customer customer, BillingWallet billingWallet) throws UnsupportedWalletException {
		
		// The provider comes from the wallet's own key, with the same IllegalStateException rules
		// as addWallet.
		BillingProvider provider = getBillingProviderOrFail(billingWallet);
		provider.removeWallet(customer, billingWallet);
	}

	@Override
	@Nullable
	public BillingWallet getActiveWallet(@NotNull Customer customer) {
		// Asks each provider for the customer's active wallet and returns any one that passes the
		// not-null filter, or null when none does; with several providers, which one is returned
		// is not fixed.
		return this.listBillingProviders()
			.stream()
			.map(new Function<BillingProvider, BillingWallet>() {

				@Override
				public BillingWallet apply(BillingProvider t) {
					return t.getActiveWallet(customer);
				}
			})
			.filter(MorePredicates::isNotNull)
			.findAny()
			.orElse(null);
	}

	@NotNull
	protected BillingWallet getActiveWalletOrFail(@NotNull Customer customer)
			throws MissingWalletException {

		BillingWallet billingWallet = getActiveWallet(customer);

		// Turns the nullable lookup into MissingWalletException for callers that need a wallet.
		if(null == billingWallet) {
			throw new MissingWalletException(customer);
		}

		return billingWallet;
	}
	
	protected void failIfHasExistingPurchase(Customer customer, BillingPurchaseOption billingPurchaseOption) throws DuplicatePurchaseException {
		// Only active purchases count, so an option can be bought again once its purchase is cancelled.
		for (BillingPurchase billingPurchase : listActivePurchases(customer)) {
			// Options are matched by id through DataUtil.sameId, and the first active purchase of
			// the same option is put in the exception.
			if (DataUtil.sameId(billingPurchase.getOption(), billingPurchaseOption, false)) {
				throw new DuplicatePurchaseException(customer, billingPurchase);
			}
		}
	}

	/*
	 * Wallet Management
	 */

	/**
	 * Iterates over the list of wallets associated with the provided customer and deactivates, then saves all of the 'isActive==true' wallets.
	 * 
	 * @param customer contains a list of wallets to iterate over.
	 * 
	 * @throws UnsupportedWalletException
	 * @throws ValidationException
	 */
	protected void deactivateAllWallets(Customer customer) throws UnsupportedWalletException, ValidationException {

		// Get all available wallets
		List<BillingWallet> wallets = listWallets(customer);
		// Returns early when the customer has no wallets, so nothing is saved.
		if(CollectionUtils.isEmpty(wallets)) {
			return;
		}

		// Disable all wallets
		for (BillingWallet billingWallet : wallets) {
			// Wallets that are already inactive are skipped, so only wallets whose flag changes
			// are saved.
			if(!billingWallet.isActive()) {
				continue;
			}

			billingWallet.setActive(false);
			// Each save goes to that wallet's own provider; an exception here ends the loop after
			// earlier wallets have already been passed to saveWallet.
			saveWalletOrFail(billingWallet);
		}
	}

	protected void saveWalletOrFail(BillingWallet billingWallet) throws UnsupportedWalletException, ValidationException {
		BillingProvider provider = getBillingProviderOrFail(billingWallet);
		provider.saveWallet(billingWallet);
	}

	/*
	 * Provider Management
	 */

	/**
	 * Retrieves the Billing Provider associated with the specified wallet.
	 * 
	 * @param billingWallet The wallet to find an associated Billing Provider for.
	 * @return The discovered billing provider (never null)
	 * @throws NullPointerException Thrown when the input parameter is null.
	 */
	@NotNull
	protected BillingProvider getBillingProviderOrFail(@NotNull BillingWallet billingWallet) {
		// A null wallet fails here with NullPointerException when getProviderKey is called.
		return getBillingProviderOrFail(billingWallet.getProviderKey());
	}


	/**
	 * Retrieves the Billing Provider associated with the provider key.
	 * @param providerKey
	 * @return The discovered billing provider (never null)
	 */
	@NotNull
	protected BillingProvider getBillingProviderOrFail(@NotNull String providerKey) {

		// checkState throws IllegalStateException, not UnsupportedWalletException; for example
		// "Stripe" passes both checks, "  " fails the first and "paypal" fails the second.
		Preconditions.checkState(StringUtils.isNotBlank(providerKey), "The providerKey is a required input argument.");
		Preconditions.checkState(StringUtils.equalsIgnoreCase(providerKey, "stripe"), "We only support stripe at this time.");

		return _stripeBillingProvider;

	}

	protected List<BillingProvider> listBillingProviders() {
		// A fixed one-element list, so the fan-out lookups above only ever consult the injected
		// provider.
		return Collections.singletonList(_stripeBillingProvider);
	}
	
}
