package unnamed;

/**
 * Lets a Style colour each point separately. It is set through DataSeries.Style.setColorProvider.
 */
public interface PointColorProvider {
    /**
     * custom color provider for data points.
     * will be called for every data point.
     *
     * @param point data point
     * @return final color for this point
     */
    int getColor(DataPoint point);
}
