package com.garneto.util;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import javax.annotation.Nullable;

public class CurrencyUtil {

    /**
     * Precision is 30 significant digits with HALF_UP rounding, the MathContext default.
     */
    public final static MathContext MATH_CONTEXT = new MathContext(30);
    private static final Integer INTEGER_ZERO = 0;
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100, CurrencyUtil.MATH_CONTEXT);

    /**
     * Creates a BigDecimal using the constant MathContext in this class.
     */
    public static BigDecimal decimal(Integer priceInCents) {

        if (null == priceInCents) {
            return null;
        }

        // The cents value is only scaled to two places, not divided: 1999 gives 1999.00.
        return CurrencyUtil.asCurrency(new BigDecimal(priceInCents, MATH_CONTEXT));
    }

    /**
     * Creates a BigDecimal using the constant MathContext in this class.
     */
    public static BigDecimal decimal(int priceInCents) {
        return decimal(Integer.valueOf(priceInCents));
    }

    public static String getDisplayablePriceInDollars(int priceInCents) {
        return getDisplayablePriceInDollars(Integer.valueOf(priceInCents));
    }

    public static String getDisplayablePriceInDollars(Integer priceInCents) {
        return getDisplayablePriceInDollars(getPriceInDollars(priceInCents));
    }

    public static String getDisplayablePriceInDollars(BigDecimal priceInDollars) {
        // US dollars, with the US symbol and separators whatever the JVM's default locale.
        return NumberFormat.getCurrencyInstance(Locale.US).format(priceInDollars);
    }

    public static BigDecimal getPriceInDollars(int priceInCents) {
        return getPriceInDollars(Integer.valueOf(priceInCents));
    }

    public static BigDecimal getPriceInDollars(Integer priceInCents) {
        // 1999 cents gives 1999.00 / 100 = 19.99. The quotient keeps scale 2, and whole cents
        // never need the CEILING rounding.
        return decimal(priceInCents).divide(ONE_HUNDRED, RoundingMode.CEILING);
    }

    public static int getPriceInCents(BigDecimal priceInDollars) {
        // intValue truncates: 19.999 dollars gives 1999 cents.
        return priceInDollars.multiply(ONE_HUNDRED, MATH_CONTEXT).intValue();
    }

    public static BigDecimal asCurrency(double value) {
        return CurrencyUtil.asCurrency(new BigDecimal(value, MATH_CONTEXT));
    }

    public static BigDecimal asCurrency(int value) {
        return CurrencyUtil.asCurrency(new BigDecimal(value, MATH_CONTEXT));
    }

    public static BigDecimal asCurrency(float value) {
        return CurrencyUtil.asCurrency(new BigDecimal(value, MATH_CONTEXT));
    }

    public static BigDecimal asCurrency(BigDecimal decimal) {
        // The add rounds to 30 significant digits, then the scale is forced to 2 with HALF_UP:
        // 2.345 gives 2.35.
        return decimal.add(BigDecimal.ZERO, MATH_CONTEXT)
                .setScale(2, MATH_CONTEXT.getRoundingMode());
    }

    /**
     * This method tries to repair the input if we think it can be repaired.
     */
    @Nullable
    public static String normalize(@Nullable String value) {

        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return null;
        }

        // remove any "$" or "," or "."
        value = value.replaceAll("[.,$+ ]", "");

        // The decimal point is dropped too, so "$1,234.50" becomes "123450", which no longer reads
        // as dollars.
        return value;
    }

    /**
     * Lets do a simple test to know if this string was originally a currency string!
     *
     * When the string can be normalized to look like a currency, then we'll call it a currency.
     */
    public static boolean isCurrency(@Nullable String value) {

        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return false;
        }

        String v = normalize(value);

        if (org.apache.commons.lang3.StringUtils.isBlank(v)) {
            return false;
        }

        // A minus sign survives normalize and is dropped only here, so "-12.50" counts as
        // currency.
        v = v.replaceAll("[.-]", "");

        return org.apache.commons.lang3.StringUtils.isNumeric(v);
    }


    /**
     * Given a string that represents a number, we'll set the scale to 2 and return it as a number.
     */
    public static BigDecimal asCurrency(@Nullable String value) {
        // - Guard against bad inputs
        Preconditions.checkState(isCurrency(value));

        // - Build a mathcontext'd decimal, without the "$", "+", "," and spaces that isCurrency allows
        BigDecimal decimal = new BigDecimal(value.replaceAll("[,$+ ]", ""), MATH_CONTEXT);

        // - return a decimal
        return asCurrency(decimal);
    }

}
