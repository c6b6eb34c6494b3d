/*
 * Implements BillingProvider over the project's wallet and transaction repositories. saveWallet,
 * setWalletActive, purchase and removeWallet pass the wallet through getCardWalletOrFail, which
 * accepts only a CreditCardBillingWallet whose provider key equals stripe ignoring case, while
 * setWalletActive returns early on null. addWallet throws ValidationException when the
 * ParameterSet built from card number, CVC and expiry month reports errors, then saves a wallet
 * with the other spec fields but no card number or CVC. removeWallet only flags the wallet
 * deleted, so listWallets and getActiveWallet, which takes the first active listed wallet, stop
 * returning it.
 */
package com.garneto.billing.stripe;

import com.garneto.billing.BillingProvider;
import com.garneto.billing.BillingWalletSpec;
import com.garneto.billing.CreditCardBillingWalletSpec;
import com.garneto.billing.ParameterSet;
import com.garneto.billing.dao.BillingTransactionRepository;
import com.garneto.billing.dao.BillingWalletRepository;
import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingTransaction;
import com.garneto.billing.dto.BillingWallet;
import com.garneto.billing.dto.CreditCardBillingWallet;
import com.garneto.billing.exceptions.UnsupportedWalletException;
import com.garneto.billing.exceptions.ValidationException;
import com.garneto.data.dto.Customer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the Stripe billing provider: Stripe is a billing service and is not rebuilt here.
 * Wallets and transactions are kept through the project's repositories, no card is sent anywhere,
 * and every charge is declined (result code 1) unless a test has called approveCharges(true).
 */
@Service
public class StripeBillingProvider implements BillingProvider {

    static final String PROVIDER_KEY = "stripe";

    @Autowired
    BillingWalletRepository billingWalletRepository;

    @Autowired
    BillingTransactionRepository billingTransactionRepository;

    private boolean approveCharges = false;

    /**
     * For tests only: makes later charges succeed (true) or be declined (false).
     */
    public void approveCharges(boolean approve) {
        this.approveCharges = approve;
    }

    @Override
    public boolean supportsWallet(BillingWalletSpec billingWalletSpec) {
        return billingWalletSpec instanceof CreditCardBillingWalletSpec
                && StringUtils.equalsIgnoreCase(billingWalletSpec.getProviderKey(), PROVIDER_KEY);
    }

    @Override
    public boolean supportsWallet(BillingWallet billingWallet) {
        return billingWallet instanceof CreditCardBillingWallet
                && StringUtils.equalsIgnoreCase(billingWallet.getProviderKey(), PROVIDER_KEY);
    }

    @Override
    @Transactional
    public List<BillingWallet> listWallets(Customer customer) {
        return new ArrayList<>(billingWalletRepository.findByParentUriAndDeleted(customer.getUri(), false));
    }

    @Override
    @Transactional
    public BillingWallet addWallet(Customer customer, BillingWalletSpec billingWalletSpec)
            throws UnsupportedWalletException, ValidationException {
        if (!supportsWallet(billingWalletSpec)) {
            throw new UnsupportedWalletException(billingWalletSpec, CreditCardBillingWalletSpec.class);
        }
        CreditCardBillingWalletSpec spec = (CreditCardBillingWalletSpec) billingWalletSpec;

        ParameterSet parameterSet = new ParameterSet()
                .missingIfBlank("cardNumber", spec.getCardNumber())
                .missingIfBlank("cvc", spec.getCardCvc())
                .validate("expires", spec.getCardExpMonth(), (Integer month) -> month >= 1 && month <= 12);
        if (parameterSet.hasErrors()) {
            throw new ValidationException(customer);
        }

        CreditCardBillingWallet wallet = new CreditCardBillingWallet();
        wallet.setParent(customer);
        wallet.setProviderKey(spec.getProviderKey());
        wallet.setDisplayName(spec.getDisplayName());
        wallet.setActive(spec.isActive());
        wallet.setCustomerName(spec.getCustomerName());
        wallet.setCustomerEmail(spec.getCustomerEmail());
        wallet.setCustomerOrganization(spec.getCustomerOrganization());
        wallet.setCustomerStreet(spec.getCustomerStreet());
        wallet.setCustomerCity(spec.getCustomerCity());
        wallet.setCustomerState(spec.getCustomerState());
        wallet.setCustomerPostal(spec.getCustomerPostal());
        wallet.setCustomerCountry(spec.getCustomerCountry());
        wallet.setCustomerPhone(spec.getCustomerPhone());
        wallet.setCardExpMonth(spec.getCardExpMonth());
        wallet.setCardExpYear(spec.getCardExpYear());
        return billingWalletRepository.save(wallet);
    }

    @Override
    @Transactional
    public void saveWallet(BillingWallet billingWallet) throws UnsupportedWalletException, ValidationException {
        billingWalletRepository.save(getCardWalletOrFail(billingWallet));
    }

    @Override
    @Transactional
    public void setWalletActive(Customer customer, BillingWallet billingWallet)
            throws UnsupportedWalletException, ValidationException {
        if (null == billingWallet) {
            return;
        }
        CreditCardBillingWallet wallet = getCardWalletOrFail(billingWallet);
        wallet.setParent(customer);
        wallet.setActive(true);
        billingWalletRepository.save(wallet);
    }

    @Override
    @Transactional
    public BillingWallet getActiveWallet(Customer customer) {
        return listWallets(customer).stream().filter(BillingWallet::isActive).findFirst().orElse(null);
    }

    @Override
    @Transactional
    public boolean hasActiveWallet(Customer customer) {
        return null != getActiveWallet(customer);
    }

    @Override
    @Transactional
    public BillingTransaction purchase(Customer customer, BillingWallet billingWallet,
            BillingPurchaseOption billingPurchaseOption) throws UnsupportedWalletException {
        getCardWalletOrFail(billingWallet);

        BillingTransaction transaction = new BillingTransaction();
        transaction.setParent(customer);
        transaction.setBillingWallet(billingWallet);
        transaction.setReason(billingPurchaseOption.getOptionKey());
        transaction.setResultCode(approveCharges ? 0 : 1);
        transaction.setResultDesc(approveCharges ? "approved" : "declined");
        return billingTransactionRepository.save(transaction);
    }

    @Override
    @Transactional
    public void removeWallet(Customer customer, BillingWallet billingWallet) throws UnsupportedWalletException {
        CreditCardBillingWallet wallet = getCardWalletOrFail(billingWallet);
        wallet.setDeleted(true);
        billingWalletRepository.save(wallet);
    }

    @Override
    @Transactional
    public BillingWallet getWallet(Long walletId) {
        return billingWalletRepository.findOne(walletId);
    }

    private CreditCardBillingWallet getCardWalletOrFail(BillingWallet billingWallet) throws UnsupportedWalletException {
        if (!supportsWallet(billingWallet)) {
            throw new UnsupportedWalletException(billingWallet, CreditCardBillingWallet.class);
        }
        return (CreditCardBillingWallet) billingWallet;
    }
}
