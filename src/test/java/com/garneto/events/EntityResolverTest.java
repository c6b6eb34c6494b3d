/*
 * Runs against the application context with a saved organization and checks three resolvers. The
 * first is the organization resolver, which loads the entity a URI stub points at. The second is a
 * lookup resolver that delegates by the stub's type, and the third a caching wrapper that calls
 * its delegate once per target. Each test starts from a stub built from the saved organization's
 * URI, which is unresolved until a resolver replaces it with the stored Organization.
 */
package com.garneto.events;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Matchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.garneto.ApplicationTestBase;
import com.garneto.data.dao.EntityResolver;
import com.garneto.data.dao.OrganizationEntityResolver;
import com.garneto.data.dao.OrganizationRepository;
import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTarget;
import com.garneto.data.dto.FlexEntityUtil;
import com.garneto.data.dto.Organization;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class EntityResolverTest extends ApplicationTestBase {

    @Autowired
    private OrganizationRepository organizationRepository;

    @Autowired
    private OrganizationEntityResolver organizationEntityResolver;

    private Organization organization;

    @Before
    public void saveOrganization() {
        organization = new Organization();
        organization.setDisplayName("Acme");
        // Keeps the instance the repository returns, whose URI the tests parse into stubs.
        organization = organizationRepository.save(organization);
    }

    @Test
    public void organizationResolverLooksTheStubUp() {
        FlexEntity stub = FlexEntityUtil.getByUri(organization.getUri());

        assertThat(organizationEntityResolver.isResolved(stub)).isFalse();
        FlexEntity resolved = organizationEntityResolver.resolve(stub);
        assertThat(((Organization) resolved).getDisplayName()).isEqualTo("Acme");
        assertThat(organizationEntityResolver.isResolved(resolved)).isTrue();
        assertThat(organizationEntityResolver.supports(FlexEntityUtil.getByUri("invoice:/1"))).isFalse();
    }

    @Test
    public void lookupResolverPicksTheResolverByType() {
        LookupEntityResolver lookup = new LookupEntityResolver();
        // Only organization is mapped, so an invoice stub has no resolver: supports and isResolved
        // both answer false, and resolve throws IllegalStateException.
        lookup.setResolverMap(Collections.singletonMap("organization", organizationEntityResolver));

        assertThat(((Organization) lookup.resolve(FlexEntityUtil.getByUri(organization.getUri()))).getDisplayName()).isEqualTo("Acme");
        FlexEntity invoice = FlexEntityUtil.getByUri("invoice:/1");
        assertThat(lookup.supports(invoice)).isFalse();
        assertThat(lookup.isResolved(invoice)).isFalse();
        assertThatThrownBy(() -> lookup.resolve(invoice)).isInstanceOf(IllegalStateException.class);
    }

    @Test
    public void cachedResolverResolvesOnceAndAnswersIsResolvedTruly() {
        // A Mockito spy around the real resolver counts resolve calls while still loading the
        // organization.
        EntityResolver wrapped = spy(organizationEntityResolver);
        CachedEntityResolver cached = new CachedEntityResolver(wrapped);
        SubscriptionEntry entry = new SubscriptionEntry();
        entry.setTarget(organization);
        // The subscription entry holding the organization is passed to the cache as a
        // FlexEntityTarget.
        FlexEntityTarget target = entry;
        FlexEntity stub = FlexEntityUtil.getByUri(organization.getUri());

        assertThat(cached.isResolved(stub)).isFalse();
        FlexEntity first = cached.resolve(target);
        FlexEntity second = cached.resolve(target);

        assertThat(first).isInstanceOf(Organization.class).isSameAs(second);
        // Two resolves of the same target reach the delegate only once, and the second returns the
        // identical instance.
        verify(wrapped, times(1)).resolve(any(FlexEntityTarget.class));
        // After resolving, a separately built stub with the same URI counts as resolved, so the
        // cache answers for an equal stub and not only for the object it resolved.
        assertThat(cached.isResolved(stub)).isTrue();
    }
}
