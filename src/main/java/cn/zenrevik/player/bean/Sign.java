/*
 * Immutable pair of two long values with value equality, a validity check, a dotted file-name form
 * and cloning.
 */
package cn.zenrevik.player.bean;

public class Sign implements Cloneable {

    public final long s1;
    public final long s2;

    public Sign(long s1, long s2) {
        this.s1 = s1;
        this.s2 = s2;
    }

    public Sign() {
        this.s1 = 0;
        this.s2 = 0;
    }

    /**
     * Two signs are equal only when both s1 and s2 match.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o instanceof Sign) {
            Sign s = (Sign) o;
            if (s.s1 == s1 && s.s2 == s2) {
                equals = true;
            }
        }

        return equals;
    }

    /**
     * Adds the two values and truncates to int, so equal signs hash alike; Sign(1,2) and Sign(2,1)
     * both hash to 3 yet are not equal.
     */
    @Override
    public int hashCode() {
        return (int) (s1 + s2);
    }

    /**
     * True only when neither value is zero, so the no-argument constructor's sign is never valid.
     */
    public boolean isVaild() {
        return s1 != 0 && s2 != 0;
    }

    /**
     * Sign(12, 34) gives "12.34".
     */
    public String toFileName() {
        return String.valueOf(s1) + "." + String.valueOf(s2);
    }

    @Override
    public Sign clone() {
        Sign o = null;
        try {
            o = (Sign) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
