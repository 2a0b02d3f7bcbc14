package unnamed;

import com.privetix.usercenter.mine.show.view.graphview.GraphView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds points ordered by x, non-decreasing, with equal x allowed. Registered graph views are told
 * about appends and replacements.
 */
public class DataSeries {
    public final String title;
    public final Style style;
    private final List<GraphView> graphViews = new ArrayList<GraphView>();
    public DataPoint[] values;

    public DataSeries(String title, Style style, DataPoint[] values) {
        this.title = title;
        // A null style is replaced by the default Style.
        this.style = style == null ? new Style() : style;
        this.values = values;
        // Throws IllegalArgumentException on out-of-order x. A null array fails here as well.
        checkOrder();
    }

    public DataSeries(DataPoint[] values) {
        this.title = null;
        this.style = new Style();
        this.values = values;
        checkOrder();
    }

    public DataPoint[] getValues() {
        return values;
    }

    public void addGraphView(GraphView graphView) {
        graphViews.add(graphView);
    }

    @Deprecated
    public void appendValue(DataPoint value, boolean scrollToEnd) {
        // Reads the last element, so an empty array throws. An equal x is accepted, since only a
        // strictly smaller x is rejected.
        if (value.getX() < values[values.length - 1].getX()) {
            throw new IllegalArgumentException("new x-value must be greater then the last value. x-values has to be ordered in ASC.");
        }

        // create new values array
        DataPoint[] newValues = new DataPoint[values.length + 1];
        System.arraycopy(values, 0, newValues, 0, values.length);
        newValues[values.length] = value;
        // Swaps in a new array instead of mutating, so a caller holding the array from getValues
        // keeps an unchanged copy.
        values = newValues;

        // update graphview
        for (GraphView g : graphViews) {
            if (scrollToEnd) {
                g.scrollToEnd();
            }
        }
    }

    /**
     * add data to the series and limits the data to maxDataPoints entries
     * if there are more entries, then we remove the oldest (first) one
     * (shift left)
     *
     * @param value         new datapoint
     * @param scrollToEnd   true => graphview will scroll to the end (maxX)
     * @param maxDataPoints max datapoints
     */
    public void appendValueLimited(DataPoint value, boolean scrollToEnd, int maxDataPoints) {
        if (value.getX() < values[values.length - 1].getX()) {
            throw new IllegalArgumentException("new x-value must be greater then the last value. x-values has to be ordered in ASC.");
        }

        // create new values array
        synchronized (values) {
            DataPoint[] newValues;
            int curDataPoints = values.length;
            if (curDataPoints < maxDataPoints) {
                // enough space
                newValues = new DataPoint[curDataPoints + 1];
                System.arraycopy(values, 0, newValues, 0, curDataPoints);
                newValues[curDataPoints] = value;
            } else {
                // maximum reached, we have to remove the oldest ones
                newValues = new DataPoint[maxDataPoints];
                System.arraycopy(values, curDataPoints - maxDataPoints + 1, newValues, 0, maxDataPoints - 1);
                newValues[maxDataPoints - 1] = value;
            }
            values = newValues;
        }

        // update graphview
        for (GraphView g : graphViews) {
            if (scrollToEnd) {
                g.scrollToEnd();
            }
        }
    }

    public Style getStyle() {
        return style;
    }

    public void removeGraphView(GraphView graphView) {
        graphViews.remove(graphView);
    }

    /**
     * replaces all current values with the new one and
     * scales to the new data
     *
     * @param values new values
     */
    public void setValues(DataPoint[] values) {
        // replace the data
        this.values = values;

        // check order
        checkOrder();

        // update graphview
        for (GraphView g : graphViews) {
            // rescale
            g.onDataChanged();
        }
    }

    /**
     * checks that the values are ordered ASC (x value).
     * If there are two values with same x, its ok.
     *
     * @throws java.lang.IllegalArgumentException
     */
    private void checkOrder() {
        // check order
        if (values.length > 0) {
            // Only a strictly decreasing x throws. Example: x values 1, 2, 2, 3 pass, and 1, 3, 2
            // throws at index 2.
            double last = values[0].getX();
            for (int i = 1; i < values.length; i++) {
                if (last > values[i].getX()) {
                    throw new IllegalArgumentException("The order of the values is not correct. X-Values have to be ordered ASC. First the lowest x value and at least the highest x value.");
                }
                last = values[i].getX();
            }
        }
    }


    public static class Style {
        /**
         * The alpha byte 0xFF makes the default colour opaque.
         */
        public int color = 0xFF0077cc;
        public int thickness = 3;
        private PointColorProvider colorProvider;

        public Style() {
        }

        public Style(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }

        public PointColorProvider getColorProvider() {
            return colorProvider;
        }

        /**
         * Set the color provider. will be called for every data point, value etc.
         * The returned color will be used for the data point.
         *
         * @param colorProvider custom color provider
         */
        public void setColorProvider(PointColorProvider colorProvider) {
            this.colorProvider = colorProvider;
        }
    }

}
