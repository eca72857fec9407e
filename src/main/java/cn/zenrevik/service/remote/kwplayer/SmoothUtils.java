/*
 * Smooths a run of samples by replacing each value with a weighted sum of its neighbours, writing
 * the results into a caller-supplied double array. Every public method reads the first size
 * entries of input and writes the first size entries of output, so both arrays must hold at least
 * size elements. The cubic and quadratic methods use a fixed window with separate one-sided
 * weights for the first and last two or three points. The linear methods instead wrap around the
 * ends through getCircleIndex. When size is below the window width, each method copies input to
 * output unchanged.
 */
package cn.zenrevik.service.remote.kwplayer;

public class SmoothUtils {
    /**
     * Five-point smoothing whose interior weights (-3, 12, 17, 12, -3) sum to 35, so a constant
     * run passes through unchanged: five ones give (-3+12+17+12-3)/35 = 1.
     */
    public static void cubicSmooth5(float[] input, double[] output, int size)

    {

        if (size >= 5) {

            // The first two points lack left neighbours, so they use one-sided weights over
            // input[0..4]; each row still sums to its divisor (69+4-6+4-1 = 70).
            output[0] = (69.0 * input[0] + 4.0 * input[1] - 6.0 * input[2] + 4.0 * input[3] - input[4]) / 70.0;

            output[1] = (2.0 * input[0] + 27.0 * input[1] + 12.0 * input[2] - 8.0 * input[3] + 2.0 * input[4]) / 35.0;



            // With size exactly 5 this loop runs once, for i = 2, and the edge rows fill indices
            // 0, 1, 3 and 4 without overlap.
            for (int i = 2; i <= size - 3; i++) {

                output[i] = (-3.0 * (input[i - 2] + input[i + 2]) + 12.0 * (input[i - 1] + input[i + 1]) + 17.0 * input[i]) / 35.0;

            }



            // The last two rows mirror the first two, reading input backwards from size-1.
            output[size - 2] = (2.0 * input[size - 5] - 8.0 * input[size - 4] + 12.0 * input[size - 3] + 27.0 * input[

                    size - 2] + 2.0 * input[size - 1]) / 35.0;

            output[size - 1] = (69.0 * input[size - 1] + 4.0 * input[size - 2] - 6.0 * input[size - 3] + 4.0 * input[

                    size - 4] - input[size - 5]) / 70.0;

        } else {

            // Below five samples no window fits, so values are copied and widened from float to
            // double; a size of zero or less writes nothing.
            for (int i = 0; i <= size - 1; i++) {

                output[i] = input[i];

            }

        }

    }



    /**
     * Seven-point version with interior weights (-2, 3, 6, 7, 6, 3, -2) over 21; the three rows at
     * each end use one-sided weights that sum to 42, e.g. 39+8-4-4+1+4-2 = 42.
     */
    public static void cubicSmooth7(float[] input, double[] output, int size)

    {

        if (size >= 7) {

            output[0] = (39.0 * input[0] + 8.0 * input[1] - 4.0 * input[2] - 4.0 * input[3] + 1.0 * input[4] +

                    4.0 * input[5] - 2.0 * input[6]) / 42.0;

            output[1] = (8.0 * input[0] + 19.0 * input[1] + 16.0 * input[2] + 6.0 * input[3] - 4.0 * input[4]

                    - 7.0 * input[5] + 4.0 * input[6]) / 42.0;

            output[2] = (-4.0 * input[0] + 16.0 * input[1] + 19.0 * input[2] + 12.0 * input[3] + 2.0 * input[4]

                    - 4.0 * input[5] + 1.0 * input[6]) / 42.0;



            // For size 7 only i = 3 is computed here; the other six indices come from the edge
            // rows.
            for (int i = 3; i <= size - 4; i++) {

                output[i] = (-2.0 * (input[i - 3] + input[i + 3]) + 3.0 * (input[i - 2] + input[i + 2])

                        + 6.0 * (input[i - 1] + input[i + 1]) + 7.0 * input[i]) / 21.0;

            }



            output[size - 3] = (-4.0 * input[size - 1] + 16.0 * input[size - 2] + 19.0 * input[size - 3]

                    + 12.0 * input[size - 4] + 2.0 * input[size - 5] -

                    4.0 * input[size - 6] + 1.0 * input[size - 7]) / 42.0;

            output[size - 2] = (8.0 * input[size - 1] + 19.0 * input[size - 2] + 16.0 * input[size - 3] +

                    6.0 * input[size - 4] - 4.0 * input[size - 5] -

                    7.0 * input[size - 6] + 4.0 * input[size - 7]) / 42.0;

            output[size - 1] = (39.0 * input[size - 1] + 8.0 * input[size - 2] - 4.0 * input[size - 3] - 4.0 *

                    input[size - 4] + 1.0 * input[size - 5] + 4.0 *

                    input[size - 6] - 2.0 * input[size - 7]) / 42.0;

        } else {

            for (int i = 0; i <= size - 1; i++) {

                output[i] = input[i];

            }

        }

    }

    /**
     * Brings an index shifted just outside [0, size) back into range: with size 10, -2 becomes 8
     * and 11 becomes 1. An index below -size would stay negative, but callers shift by at most 3
     * and require size of at least 3, 5 or 7.
     */
    private static int getCircleIndex(int index, int size) {
        if (index < 0) {
            return index + size;
        }
        return index % size;
    }

    /**
     * Three-point moving average over a circular array, so each end averages with the opposite
     * end: for input {3, 0, 0, 0, 6}, output[0] = (6 + 3 + 0) / 3 = 3.
     */
    public static void linearSmooth3(float[] input, double[] output, int size) {
        if (size < 3) {
            for (int i = 0; i <= size - 1; i++) {
                output[i] = input[i];
            }
        } else {
            for (int i = 0; i < size; i++) {
                double sum = input[getCircleIndex(i - 1, size)] +
                        input[getCircleIndex(i, size)] +
                        input[getCircleIndex(i + 1, size)];
                output[getCircleIndex(i, size)] = (sum / 3);
            }
        }
    }

    /**
     * Below five samples the -2 and +2 offsets would wrap to the same index, so this method copies
     * instead.
     */
    public static void linearSmooth5(float[] input, double[] output, int size) {
        if (size < 5) {
            for (int i = 0; i <= size - 1; i++) {
                output[i] = input[i];
            }
        } else {
            for (int i = 0; i < size; i++) {
                double sum = input[getCircleIndex(i - 2, size)] +
                        input[getCircleIndex(i - 1, size)] +
                        input[getCircleIndex(i, size)] +
                        input[getCircleIndex(i + 1, size)] +
                        input[getCircleIndex(i + 2, size)];
                output[getCircleIndex(i, size)] = (sum / 5);
            }
        }
    }

    /**
     * Unlike the other methods it takes a double[] input. Weights 1, 2, 3, 5, 3, 2, 1 sum to 17,
     * so a constant signal is kept, while the centre counts five times the outermost samples.
     */
    public static void linearSmooth7(double[] input, double[] output, int size) {
        if (size < 7) {
            for (int i = 0; i <= size - 1; i++) {
                output[i] = input[i];
            }
        } else {
            for (int i = 0; i < size; i++) {
                double sum = input[getCircleIndex(i - 3, size)] +
                        input[getCircleIndex(i - 2, size)] * 2 +
                        input[getCircleIndex(i - 1, size)] * 3 +
                        input[getCircleIndex(i, size)] * 5 +
                        input[getCircleIndex(i + 1, size)] * 3 +
                        input[getCircleIndex(i + 2, size)] * 2 +
                        input[getCircleIndex(i + 3, size)];
                output[getCircleIndex(i, size)] = (sum / 17);
            }
        }
    }

    /**
     * Shares cubicSmooth5's interior weights but uses different end rows, each summing to 35
     * (31+9-3-5+3 and 9+13+12+6-5).
     */
    public static void quadraticSmooth5(float[] input, double[] output, int size)

    {

        if (size >= 5) {

            output[0] = (31.0 * input[0] + 9.0 * input[1] - 3.0 * input[2] - 5.0 * input[3] + 3.0 * input[4])

                    / 35.0;

            output[1] = (9.0 * input[0] + 13.0 * input[1] + 12 * input[2] + 6.0 * input[3] - 5.0 * input[4]) / 35.0;



            for (int i = 2; i <= size - 3; i++) {

                output[i] = (-3.0 * (input[i - 2] + input[i + 2]) + 12.0 * (input[i - 1] + input[i + 1]) +

                        17 * input[i]) / 35.0;

            }



            output[size - 2] = (9.0 * input[size - 1] + 13.0 * input[size - 2] + 12.0 * input[size - 3] + 6.0 *

                    input[size - 4] - 5.0 * input[size - 5]) / 35.0;

            output[size - 1] = (31.0 * input[size - 1] + 9.0 * input[size - 2] - 3.0 * input[size - 3] - 5.0 *

                    input[size - 4] + 3.0 * input[size - 5]) / 35.0;

        } else {

            for (int i = 0; i <= size - 1; i++) {

                output[i] = input[i];

            }

        }

    }



    /**
     * Same interior as cubicSmooth7; output[1] gives input[5] zero weight, and its row sums to 14
     * (5+4+3+2+1-1).
     */
    public static void quadraticSmooth7(float[] input, double[] output, int size)

    {

        if (size >= 7) {

            output[0] = (32.0 * input[0] + 15.0 * input[1] + 3.0 * input[2] - 4.0 * input[3] - 6.0 * input[4] - 3.0 *

                    input[5] + 5.0 * input[6]) / 42.0;

            output[1] = (5.0 * input[0] + 4.0 * input[1] + 3.0 * input[2] + 2.0 * input[3] + input[4]

                    - input[6]) / 14.0;

            output[2] = (1.0 * input[0] + 3.0 * input[1] + 4.0 * input[2] + 4.0 * input[3] + 3.0 * input[4] + 1.0 *

                    input[5] - 2.0 * input[6]) / 14.0;



            for (int i = 3; i <= size - 4; i++) {

                output[i] = (-2.0 * (input[i - 3] + input[i + 3]) + 3.0 * (input[i - 2] + input[i + 2])

                        + 6.0 * (input[i - 1] + input[i + 1]) + 7.0 * input[i]) / 21.0;

            }



            // The last three rows reuse the first three rows' weights, applied to input read
            // backwards from size-1.
            output[size - 3] = (1.0 * input[size - 1] + 3.0 * input[size - 2] + 4.0 * input[size - 3] + 4.0 *

                    input[size - 4] + 3.0 * input[size - 5] + 1.0 *

                    input[size - 6] - 2.0 * input[size - 7]) / 14.0;

            output[size - 2] = (5.0 * input[size - 1] + 4.0 * input[size - 2] + 3.0 * input[size - 3] + 2.0 *

                    input[size - 4] + input[size - 5]

                    - input[size - 7]) / 14.0;

            output[size - 1] = (32.0 * input[size - 1] + 15.0 * input[size - 2] + 3.0 * input[size - 3] - 4.0 *

                    input[size - 4] - 6.0 * input[size - 5] - 3.0 *

                    input[size - 6] + 5.0 * input[size - 7]) / 42.0;

        } else {

            for (int i = 0; i <= size - 1; i++) {

                output[i] = input[i];

            }

        }

    }

}
