/*
 * Checks CurrencyUtil's conversions between integer cents, BigDecimal dollars and currency text.
 * The expected BigDecimals are compared with equals, which counts scale, so they also fix two
 * decimal places.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.math.BigDecimal;

import org.junit.Test;

public class CurrencyUtilTest {

    @Test
    public void centsAndDollars() {
        assertThat(CurrencyUtil.decimal(1999)).isEqualTo(new BigDecimal("1999.00"));
        assertThat(CurrencyUtil.getPriceInDollars(1999)).isEqualTo(new BigDecimal("19.99"));
        // 19.999 dollars is 1999.9 cents and comes back as 1999, so the fraction is cut off rather
        // than rounded.
        assertThat(CurrencyUtil.getPriceInCents(new BigDecimal("19.999"))).isEqualTo(1999);
        // Half-even rounding would give 2.34 here, so 2.35 requires the half to be rounded up.
        assertThat(CurrencyUtil.asCurrency(new BigDecimal("2.345"))).isEqualTo(new BigDecimal("2.35"));
        assertThat(CurrencyUtil.decimal((Integer) null)).isNull();
    }

    @Test
    public void currencyText() {
        assertThat(CurrencyUtil.normalize("$1,234.50")).isEqualTo("123450");
        assertThat(CurrencyUtil.isCurrency("-12.50")).isTrue();
        assertThat(CurrencyUtil.isCurrency("12 dollars")).isFalse();
        assertThat(CurrencyUtil.asCurrency("12.5")).isEqualTo(new BigDecimal("12.50"));
        assertThat(CurrencyUtil.asCurrency("$1,234.5")).isEqualTo(new BigDecimal("1234.50"));
        assertThatThrownBy(() -> CurrencyUtil.asCurrency("twelve")).isInstanceOf(IllegalStateException.class);
    }
}
