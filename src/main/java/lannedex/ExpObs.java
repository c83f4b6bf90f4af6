package lannedex;

/*
 * ExpObs
 * One observer's data: the target intensities (expected) and the responses (observed).
 */
public class ExpObs {

    private final String name;
    private final double[] exp;
    private final double[] obs;

    /**
     * The arrays are kept as given, not copied; exp[i] and obs[i] are one row.
     */
    public ExpObs(String name, double[] exp, double[] obs) {
        this.name = name;
        this.exp = exp;
        this.obs = obs;
    }

    public String getName() {
        return name;
    }

    public double[] getExp() {
        return exp;
    }

    public double[] getObs() {
        return obs;
    }
}
