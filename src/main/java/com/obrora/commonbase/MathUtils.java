/*
 * Static helpers for null-aware zero and one checks, BigDecimal comparison and HALF_UP rounding,
 * and a nested Math class. Math.divide and Math.multiply return BigDecimal.ZERO when either
 * operand is zero and otherwise round to a scale the caller chooses. Math also holds Fraction, a
 * rational number stored as two longs whose constructor reduces it and makes the denominator
 * non-negative. Math.fraction turns a Fraction into a 16-place BigDecimal through Math.divide.
 */
package com.obrora.commonbase;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    public static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    /**
     * Uses compareTo, so scale is ignored and 0, 0.0 and 0.000 all count as zero; null gives
     * false, so isNotZeroDecimal(null) is true.
     */
    public static boolean isZeroDecimal(BigDecimal dec) {
        if (isNotNull(dec) && dec.compareTo(BigDecimal.ZERO) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotZeroDecimal(BigDecimal dec) {
        return !isZeroDecimal(dec);
    }

    /**
     * Scale is ignored here too, so 1.00 counts as one; null gives false.
     */
    public static boolean isOneDecimal(BigDecimal dec) {
        if (isNotNull(dec) && dec.compareTo(BigDecimal.ONE) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotOneDecimal(BigDecimal dec) {
        // Unlike isOneDecimal there is no null check, so null throws NullPointerException; for
        // non-null values it is the exact negation.
        return dec.compareTo(BigDecimal.ONE) != 0;
    }


    /**
     * Null is not treated as zero, so isNotZeroLong(null), and likewise isNotZeroInt(null), return
     * true.
     */
    public static boolean isZeroLong(Long longdata) {
        if (longdata != null && longdata.equals(0L)) {
            return true;
        }
        return false;
    }

    public static boolean isNotZeroLong(Long longdata) {
        return !isZeroLong(longdata);
    }

    public static boolean isZeroInt(Integer integer) {
        if (integer != null && integer.equals(0)) {
            return true;
        }
        return false;
    }

    public static boolean isNotZeroInt(Integer integer) {
        return !isZeroInt(integer);
    }

    /**
     * 相等
     *
     * @param decimal
     * @param another
     * @return
     */
    public static boolean isSameDecimal(BigDecimal decimal, BigDecimal another) {
        // Uses compareTo rather than equals, so 2.0 and 2.00 count as the same; a null on either
        // side throws NullPointerException.
        return decimal.compareTo(another) == 0;
    }

    /**
     * Both this and isDecimalLt compare strictly by numeric value, with scale ignored.
     */
    public static boolean isDecimalGt(BigDecimal decimal, BigDecimal another) {
        return decimal.compareTo(another) > 0;
    }

    public static boolean isDecimalLt(BigDecimal decimal, BigDecimal another) {
        return decimal.compareTo(another) < 0;
    }

    /**
     * Divides a by b to four decimal places with HALF_UP; the setScale after it is already at
     * scale 4 and changes nothing. Example: a=1 and b="3" give 0.3333. A zero b throws
     * ArithmeticException, and a null a becomes the text "null", which BigDecimal rejects with
     * NumberFormatException.
     */
    public static BigDecimal percentFormat(Integer a, String b) {
        return new BigDecimal(String.valueOf(a)).divide(new BigDecimal(b), 4, RoundingMode.HALF_UP)
                .setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    public static boolean orEq(Object... objs) {
        // Fewer than two arguments is rejected with a NullPointerException rather than returning
        // false.
        if (objs.length < 2) {
            throw new NullPointerException("长度不足");
        }
        Object arg1 = objs[0];
        // Only the first argument is compared, through its equals, with each later one. So orEq(3,
        // 1, 3) is true, orEq(1, 2, 3) is false, and a null first argument throws.
        for (int i = 1; i < objs.length; i++) {
            if (arg1.equals(objs[i])) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNumberBetween(Number valueNum, Number num1, Number num2) {
        // Inclusive on both ends and compared as longs, so fractional parts are truncated first:
        // 2.9 counts as between 1 and 2 because its longValue is 2. If num1 exceeds num2 the
        // result is always false.
        return valueNum.longValue() >= num1.longValue() && valueNum.longValue() <= num2.longValue();
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Inside MathUtils this name hides java.lang.Math, which is why the code below writes
     * java.lang.Math out in full.
     */
    public static class Math {

        static public BigDecimal divide(BigDecimal arg1, BigDecimal arg2, int scale) {
            // A zero dividend or divisor returns BigDecimal.ZERO at scale 0 instead of throwing or
            // applying scale. A null argument is not zero, so it goes on to throw.
            if (MathUtils.isZeroDecimal(arg2) || MathUtils.isZeroDecimal(arg1)) {
                return BigDecimal.ZERO;
            }
            // Divides to 16 places first and then rounds again to scale; for example 2 / 3 at
            // scale 2 becomes 0.6666666666666667 and then 0.67.
            return arg1.divide(arg2, 16, BigDecimal.ROUND_HALF_UP).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }

        static public BigDecimal multiply(BigDecimal arg1, BigDecimal arg2, int scale) {
            if (MathUtils.isZeroDecimal(arg1) || MathUtils.isZeroDecimal(arg2)) {
                return BigDecimal.ZERO;
            }
            // The product is exact before rounding, so 1.005 times 1 at scale 2 gives 1.01.
            return arg1.multiply(arg2).setScale(scale, BigDecimal.ROUND_HALF_UP);
        }

        public static BigDecimal pow(BigDecimal twoDecimal, BigDecimal eBigDecimal) {
            // Zero raised to a negative power would be Infinity in double arithmetic, which
            // BigDecimal cannot parse, so that case is mapped to ZERO here.
            if (MathUtils.isZeroDecimal(twoDecimal) && MathUtils.isDecimalLt(eBigDecimal, BigDecimal.ZERO)) {
                return BigDecimal.ZERO;
            }
            // Computed in double, so the result has double precision and String.valueOf form:
            // pow(2, 10) yields 1024.0. A NaN result, such as a negative base with a fractional
            // exponent, makes the BigDecimal constructor throw NumberFormatException.
            return new BigDecimal(String.valueOf(java.lang.Math
                    .pow(twoDecimal.doubleValue(), eBigDecimal.doubleValue())));
        }


        /**
         * Each arithmetic method returns a new reduced Fraction and leaves both operands
         * unchanged, while the public setters store their values as given without reducing.
         */
        public static class Fraction extends Number implements Comparable {
            private static final long serialVersionUID = 2330398718018182597L;
            private long numerator = 0;   //分子   
            private long denominator = 1; // 分母   

            /**
             * @param numer 分子
             * @param denom 分母
             * @Title: 构造函数
             * @Description: 要求传递的分子分母应为整数，代码中并不做检查
             */
            public Fraction(long numer, long denom) {
                // Example: numer 4 and denom -6 give gcd 2, numerator -1 * 4 / 2 = -2 and
                // denominator 6 / 2 = 3, which is -2/3 with the sign carried by the numerator.
                long gcd = gcd(numer, denom);       //求numer和denom的最大公约数   
                // With a zero numerator gcd stays 1, so Fraction(0, 5) keeps denominator 5 instead
                // of becoming 0/1.
                this.numerator = (denom > 0 ? 1 : -1) * numer / gcd;    //约分化简   
                this.denominator = java.lang.Math.abs(denom) / gcd;
            }

            public Fraction() {
                this(0, 1);
            }

            public long getDenominator() {
                return denominator;
            }

            public void setDenominator(long denominator) {
                this.denominator = denominator;
            }

            public long getNumerator() {
                return numerator;
            }

            public void setNumerator(long numerator) {
                this.numerator = numerator;
            }

            /**
             * @param numer 分子
             * @param denom 分母
             * @return 返回分子和分母的最大公约数
             * @Title: gcd
             * @Description: 求最大公约数
             * @Remark 穷举法
             */
            private long gcd(long numer, long denom) {
                // Trial division: every i from 1 up to the smaller magnitude is tried and the last
                // common divisor is kept, so cost grows linearly with min(|numer|, |denom|). For
                // example, 12 and 18 give 6. If either value is zero the loop does not run and 1
                // is returned.
                long gcd = 1;
                long small = 1;
                long n = java.lang.Math.abs(numer);
                long d = java.lang.Math.abs(denom);
                for (long i = small; i <= n && i <= d; i++) {
                    if (n % i == 0 && d % i == 0) {
                        gcd = i;
                    }
                }
                return gcd;
            }

            /**
             * @param other 要加的 分数
             * @return 返回和分数
             * @Title: add
             * @Description: 分数之间的加法
             */
            public Fraction add(Fraction other) {
                // Cross-multiplies onto a common denominator and then reduces, so 1/2 + 1/3 gives
                // 5/6. The products use plain long arithmetic and wrap on overflow.
                long numer = this.numerator * other.getDenominator() + this.denominator * other.getNumerator();
                long denom = this.denominator * other.getDenominator();
                return new Fraction(numer, denom);
            }

            /**
             * @param other 要减的 分数
             * @return 返回差分数
             * @Title: subtract
             * @Description: 分数的减法
             */
            public Fraction subtract(Fraction other) {
                long numer = this.numerator * other.getDenominator() - this.denominator * other.getNumerator();
                long denom = this.denominator * other.getDenominator();
                return new Fraction(numer, denom);
            }

            /**
             * @param other 要乘得 分数
             * @return 返回积分数
             * @Title: mulitiply
             * @Description: 分数的乘法
             */
            public Fraction mulitiply(Fraction other) {
                long numer = this.numerator * other.getNumerator();
                long denom = this.denominator * other.getDenominator();
                return new Fraction(numer, denom);
            }

            /**
             * @param other 要除的 分数
             * @return 返回商分数
             * @Title: divide
             * @Description: 分数的除法
             */
            public Fraction divide(Fraction other) {
                long numer = this.numerator * other.getDenominator();
                // Multiplies by the reciprocal, so the divisor's numerator becomes the denominator
                // and the constructor moves its sign: (1/2) / (-3/4) gives 4 / -6 and then -2/3.
                long denom = this.denominator * other.numerator;
                return new Fraction(numer, denom);
            }

            public String toString() {
                // A denominator of 1 prints as a whole number, so 4/2, which reduces to 2/1,
                // prints as "2".
                if (this.denominator == 1) {
                    return this.numerator + "";
                } else {
                    return this.numerator + "/" + this.denominator;
                }
            }

            public boolean equals(Object other) {
                Fraction otherFraction = (Fraction) other;
                // Two fractions are equal when their difference has numerator 0, so 1/2 equals
                // 2/4. The cast makes any argument that is not a Fraction throw
                // ClassCastException.
                return subtract(otherFraction).getNumerator() == 0;
            }

            public int compareTo(Object object) {
                int result = 0;
                Fraction other = (Fraction) object;
                // The constructor makes the difference's denominator positive, so the sign of its
                // numerator gives the order. For example, 1/2 against 1/3 differs by 1/6, which
                // gives 1.
                if (subtract(other).getNumerator() > 0) {
                    result = 1;
                } else if (subtract(other).getNumerator() < 0) {
                    result = -1;
                }
                return result;
            }

            @Override
            public double doubleValue() {
                double result = numerator * 1.0 / denominator;
                return result;
            }

            @Override
            public float floatValue() {
                return (float) doubleValue();
            }

            @Override
            public int intValue() {
                // The cast truncates toward zero, so -7/2 gives -3.
                return (int) doubleValue();
            }

            @Override
            public long longValue() {
                return (long) doubleValue();
            }
        }

        /**
         * Goes through Math.divide at scale 16, so a zero numerator yields BigDecimal.ZERO and 1/3
         * gives 0.3333333333333333.
         */
        public static BigDecimal fraction(Fraction fr) {
            long denominator = fr.getDenominator();
            long numerator = fr.getNumerator();
            return Math.divide(new BigDecimal(String.valueOf(numerator)), new BigDecimal(String.valueOf(denominator)), 16);
        }

    }
}
