/*
 * Runs the billing service against the shared application. Each test gets a new organization and a
 * "premium" purchase option, adds wallets through CreditCardBillingWalletSpecBuilder, and checks
 * listing, activation, removal and purchases. The Stripe provider is assumed to decline charges
 * unless a test calls approveCharges(true). The @After step sets it back to declining because the
 * provider bean is shared across tests.
 */
package com.garneto.billing;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.catchThrowable;

import com.garneto.ApplicationTestBase;
import com.garneto.billing.dao.BillingPurchaseOptionRepository;
import com.garneto.billing.dao.BillingPurchaseRepository;
import com.garneto.billing.dto.BillingPurchase;
import com.garneto.billing.dto.BillingPurchaseOption;
import com.garneto.billing.dto.BillingWallet;
import com.garneto.billing.exceptions.DuplicatePurchaseException;
import com.garneto.billing.exceptions.PurchaseFailedException;
import com.garneto.billing.stripe.StripeBillingProvider;
import com.garneto.data.dao.OrganizationRepository;
import com.garneto.data.dto.Organization;

import java.util.Date;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultBillingServiceTest extends ApplicationTestBase {

    @Autowired
    private BillingService billingService;

    @Autowired
    private StripeBillingProvider stripeBillingProvider;

    @Autowired
    private OrganizationRepository organizationRepository;

    @Autowired
    private BillingPurchaseOptionRepository billingPurchaseOptionRepository;

    @Autowired
    private BillingPurchaseRepository billingPurchaseRepository;

    private Organization customer;

    private BillingPurchaseOption option;

    /**
     * A fresh customer for each test keeps wallets and purchases from earlier tests out of every
     * assertion, since nothing is deleted afterwards.
     */
    @Before
    public void createCustomerAndOption() {
        customer = new Organization();
        customer.setDisplayName("Acme");
        customer.setEmail("billing@acme.example");
        // The entity returned by save is kept, so later calls use the stored record.
        customer = organizationRepository.save(customer);

        option = new BillingPurchaseOption();
        option.setOptionKey("premium");
        // 1999 cents is a price of 19.99.
        option.setPriceInCents(1999);
        option = billingPurchaseOptionRepository.save(option);
    }

    @After
    public void declineAgain() {
        // Runs after every test, so an approval cannot carry over into a later test that expects a
        // decline.
        stripeBillingProvider.approveCharges(false);
    }

    @Test
    public void walletIsAddedAndListed() throws Exception {
        BillingWallet wallet = billingService.addWallet(customer, spec("stripe").active(true).build());

        assertThat(billingService.listWallets(customer)).extracting(BillingWallet::getId).containsExactly(wallet.getId());
        assertThat(billingService.getActiveWallet(customer).getId()).isEqualTo(wallet.getId());
        assertThat(billingService.hasActiveWallet(customer)).isTrue();
    }

    @Test
    public void builderWithBlankCardNumberFailsWithItsErrors() {
        // A blank number is recorded as an error under cardNumber instead of being thrown at once;
        // build then throws IllegalStateException naming that field.
        CreditCardBillingWalletSpecBuilder builder = spec("stripe").card(" ", "123");

        assertThat(builder.getErrors()).containsOnlyKeys("cardNumber");
        assertThatThrownBy(builder::build).isInstanceOf(IllegalStateException.class).hasMessageContaining("cardNumber");
    }

    @Test
    public void secondWalletSetActiveIsTheOnlyActiveOne() throws Exception {
        BillingWallet first = billingService.addWallet(customer, spec("stripe").active(true).build());
        // Added without the active flag, so it becomes active only through setActiveWallet, which
        // must also clear the flag on the first wallet.
        BillingWallet second = billingService.addWallet(customer, spec("stripe").build());

        billingService.setActiveWallet(customer, second);

        assertThat(billingService.listWallets(customer).stream().filter(BillingWallet::isActive).map(BillingWallet::getId)
                .collect(Collectors.toList())).containsExactly(second.getId());
        assertThat(billingService.getActiveWallet(customer).getId()).isNotEqualTo(first.getId());
    }

    @Test
    public void declinedPurchaseFailsAndStoresNothing() throws Exception {
        BillingWallet wallet = billingService.addWallet(customer, spec("stripe").active(true).build());

        // catchThrowable keeps the exception so its transaction can be inspected.
        Throwable declined = catchThrowable(() -> billingService.purchase(customer, option, wallet));

        assertThat(declined).isInstanceOf(PurchaseFailedException.class);
        // A declined charge is expected to carry a non-zero result code.
        assertThat(((PurchaseFailedException) declined).getTransaction().getResultCode()).isNotZero();
        // A failed charge must leave no purchase behind, not even an inactive one.
        assertThat(billingService.listAllPurchases(customer)).isEmpty();
    }

    @Test
    public void approvedPurchaseIsListedActiveAndCannotBeBoughtTwice() throws Exception {
        BillingWallet wallet = billingService.addWallet(customer, spec("stripe").active(true).build());
        stripeBillingProvider.approveCharges(true);

        BillingPurchase purchase = billingService.purchase(customer, option, wallet);

        assertThat(billingService.listActivePurchases(customer)).extracting(BillingPurchase::getId).containsExactly(purchase.getId());
        // Buying the same option again while the first purchase is active is refused, and the
        // exception hands back the existing purchase.
        Throwable duplicate = catchThrowable(() -> billingService.purchase(customer, option, wallet));
        assertThat(duplicate).isInstanceOf(DuplicatePurchaseException.class);
        assertThat(((DuplicatePurchaseException) duplicate).getExistingBillingPurchase().getId()).isEqualTo(purchase.getId());
    }

    @Test
    public void cancelledPurchaseIsListedInactive() throws Exception {
        BillingWallet wallet = billingService.addWallet(customer, spec("stripe").active(true).build());
        stripeBillingProvider.approveCharges(true);
        BillingPurchase purchase = billingService.purchase(customer, option, wallet);

        // Setting a cancellation date and saving through the repository, not the service, is
        // enough to make the purchase inactive.
        purchase.setCancellationDate(new Date());
        billingPurchaseRepository.save(purchase);

        assertThat(billingService.listActivePurchases(customer)).isEmpty();
        assertThat(billingService.listInactivePurchases(customer)).extracting(BillingPurchase::getId).containsExactly(purchase.getId());
        assertThat(billingService.listAllPurchases(customer)).hasSize(1);
        // Once the earlier purchase is inactive, the same option can be bought again, giving a new
        // purchase rather than a duplicate error.
        assertThat(billingService.purchase(customer, option, wallet).getId()).isNotEqualTo(purchase.getId());
    }

    @Test
    public void removedWalletIsNoLongerListed() throws Exception {
        BillingWallet kept = billingService.addWallet(customer, spec("stripe").build());
        BillingWallet removed = billingService.addWallet(customer, spec("stripe").build());

        // listWallets must leave out the removed wallet while still listing the customer's other
        // wallet.
        billingService.removeWallet(customer, removed);

        assertThat(billingService.listWallets(customer)).extracting(BillingWallet::getId).containsExactly(kept.getId());
    }

    @Test
    public void walletOfAnotherProviderFails() {
        // The test expects the "paypal" key to be refused with IllegalStateException, an unchecked
        // exception, rather than a BillingException.
        assertThatThrownBy(() -> billingService.addWallet(customer, spec("paypal").build()))
                .isInstanceOf(IllegalStateException.class);
    }

    /**
     * A builder filled with values that pass its checks, so each test changes only what it is
     * about, such as the active flag or the provider key.
     */
    private static CreditCardBillingWalletSpecBuilder spec(String providerKey) {
        return new CreditCardBillingWalletSpecBuilder()
                .providerKey(providerKey)
                .name("Ann Example")
                .email("ann@acme.example")
                .card("4242424242424242", "123")
                .expires(12, 2030);
    }
}
