package ir.cylanor.map.util;

/**
 * A vehicle type offered for an order. name is the file name of its image, both in the local
 * "Vehicles" directory and on the image server.
 */
public class Vehicle {

    private int id;
    private String title;
    private String name;

    public Vehicle(int id, String title, String name) {
        this.id = id;
        this.title = title;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
