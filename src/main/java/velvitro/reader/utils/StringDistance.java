package velvitro.reader.utils;

public class StringDistance {

    /*
     * Get minimum of three values
     */
    private static int minOfThree(int a, int b, int c) {
        return Math.min(a, Math.min(b, c));
    }

    /**
     * Compute Levenshtein distance
     */
    public static int distance(String a, String b) {
        // A null argument throws NullPointerException.
        return computeDistance(a.toCharArray(), b.toCharArray());
    }

    /**
     * d[i][j] holds the edit distance between the first i characters of s and the first j
     * characters of t. For example, "kitten" and "sitting" give 3. An empty string gives the other
     * string's length. Memory use grows with the product of the two lengths.
     */
    private static int computeDistance(char s[], char t[]) {
        int d[][]; // matrix
        int n; // length of s
        int m; // length of t
        int i; // iterates through s
        int j; // iterates through t
        char s_i; // ith character of s
        char t_j; // jth character of t
        int cost; // cost

        n = s.length;
        m = t.length;
        d = new int[n + 1][m + 1];

        for (i = 0; i <= n; i++) {
            d[i][0] = i;
        }

        for (j = 0; j <= m; j++) {
            d[0][j] = j;
        }

        for (i = 1; i <= n; i++) {

            s_i = s[i - 1];

            for (j = 1; j <= m; j++) {

                t_j = t[j - 1];

                cost = (s_i == t_j ? 0 : 1);

                d[i][j] = minOfThree(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost);

            }

        }

        return d[n][m];

    }
}
