/*
 * Brand, name and model have no setters here, so they arrive already filled. Only the open flag
 * changes, as the row is expanded or collapsed.
 */
package com.calsania.lvdaocheng.model;

/**
 * A car type of the car-type list.
 */
public class CarTypeInfoModel {
    private String brand;
    private String name;
    private String model;
    private boolean open;  // expanded in the list

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
