/*
 * Holds a set of slide angles and a distance, which callers assemble with the nested Builder. The
 * Builder starts from defaults and takes chained setters. Its build() method puts each invalid
 * value back to its default, drops an incomplete or invalid C/D pair, and maps 360 to 0. It then
 * hands itself to the SlideConfig constructor, which copies every field.
 */
package com.lordaren.push.slide;

/**
 * Slide configuration, created through {@link Builder}.
 */
public class SlideConfig {

    public int degreeA;
    public int degreeB;
    /**
     * Nullable; after build() either both degreeC and degreeD are null or both hold values from 0
     * to 359.
     */
    public Integer degreeC;
    public Integer degreeD;
    public int degreeN;

    /**
     * Never negative after build(), since a negative value is replaced by 200.
     */
    public int distance;

    public int getDegreeA() {
        return degreeA;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public Integer getDegreeC() {
        return degreeC;
    }

    public Integer getDegreeD() {
        return degreeD;
    }

    public int getDegreeN() {
        return degreeN;
    }

    public int getDistance() {
        return distance;
    }

    public final void setDegreeA(int degreeA) {
        this.degreeA = degreeA;
    }

    public final void setDegreeB(int degreeB) {
        this.degreeB = degreeB;
    }

    public final void setDegreeC(Integer degreeC) {
        this.degreeC = degreeC;
    }

    public final void setDegreeD(Integer degreeD) {
        this.degreeD = degreeD;
    }

    public final void setDegreeN(int degreeN) {
        this.degreeN = degreeN;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "SlideConfig{" +
                "degreeA=" + degreeA +
                ", degreeB=" + degreeB +
                ", degreeC=" + degreeC +
                ", degreeD=" + degreeD +
                ", degreeN=" + degreeN +
                ", distance=" + distance +
                '}';
    }

    /**
     * Only copies the builder's fields and does no checking of its own, so the ranges hold only
     * when this is reached through build().
     */
    public SlideConfig(Builder builder) {
        setDegreeA(builder.degreeA);
        setDegreeB(builder.degreeB);
        setDegreeC(builder.degreeC);
        setDegreeD(builder.degreeD);
        setDegreeN(builder.degreeN);
        setDistance(builder.distance);
    }

    public final static class Builder {
        public int degreeA;
        public int degreeB;
        public Integer degreeC;
        public Integer degreeD;
        public int degreeN;
        public int distance;

        /**
         * Defaults are A=90, B=0, N=45, distance=200, and no C/D pair.
         */
        public Builder() {
            degreeA = 90;
            degreeB = 0;
            degreeC = null;
            degreeD = null;
            degreeN = 45;

            distance = 200;
        }

        /**
         * The bounds are inclusive, so 0 and 360 pass while -1 and 361 fail.
         */
        public final boolean isOutOfRange(int degree) {
            return degree < 0 || degree > 360;
        }

        public SlideConfig build() {
            // A and B are reset as a pair. For example, A=400 and B=30 both fall back, giving A=90
            // and B=0.
            if (isOutOfRange(degreeA) || isOutOfRange(degreeB)) {
                degreeA = 90;
                degreeB = 0;
            }

            // degreeC and degreeD are only kept as a pair of valid angles
            if ((degreeD == null && degreeC != null)
                    || (degreeD != null && degreeC == null)) {
                degreeC = null;
                degreeD = null;
            } else if (degreeC != null) {
                // Both values are non-null here because a mismatched pair was cleared above, so
                // unboxing them cannot throw.
                if (isOutOfRange(degreeC) || isOutOfRange(degreeD)) {
                    degreeC = null;
                    degreeD = null;
                }
            }

            if (isOutOfRange(degreeN)) {
                degreeN = 45;
            }

            if (distance < 0) {
                distance = 200;
            }

            // Runs after the range checks because 360 passes them. For example, C=360 with D=10
            // ends as C=0 and D=10.
            normalize();

            return new SlideConfig(this);
        }

        public Builder setDegreeA(int degreeA) {
            this.degreeA = degreeA;
            return this;
        }

        public Builder setDegreeB(int degreeB) {
            this.degreeB = degreeB;
            return this;
        }

        public Builder setDegreeC(Integer degreeC) {
            this.degreeC = degreeC;
            return this;
        }

        public Builder setDegreeD(Integer degreeD) {
            this.degreeD = degreeD;
            return this;
        }

        public Builder setDegreeN(int degreeN) {
            this.degreeN = degreeN;
            return this;
        }

        public Builder setDistance(int distance) {
            this.distance = distance;
            return this;
        }

        // maps 360 degrees to 0
        public final void normalize() {
            if (degreeA == 360) {
                degreeA = 0;
            }
            if (degreeB == 360) {
                degreeB = 0;
            }
            if (degreeC != null && degreeC == 360) {
                degreeC = 0;
            }
            if (degreeD != null && degreeD == 360) {
                degreeD = 0;
            }
        }
    }

}
