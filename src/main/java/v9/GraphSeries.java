/*
 * Keeps x and y in two parallel lists that add grows together, so index k of each list belongs to
 * the same point.
 */
package v9;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled series of (x, y) points of a speed-test graph.
 */
public class GraphSeries {
    public final String title;
    public final List<Integer> xValues = new ArrayList<>();
    public final List<Double> yValues = new ArrayList<>();

    public GraphSeries(String title) {
        this.title = title;
    }

    public void add(int x, Double y) {
        xValues.add(x);
        yValues.add(y);
    }
}
