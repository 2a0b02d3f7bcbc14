package unnamed;

import java.io.Serializable;

/**
 * One label put on a picture (LabelView): its text, id and type, on which side of its point the
 * text shows, and its point as ratios of the picture's width (see PositionCalculator).
 */
public class TagInfo implements Serializable {

    private String id;
    private String name;
    private int type;
    private boolean left = true;
    private double x;
    private double y;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
