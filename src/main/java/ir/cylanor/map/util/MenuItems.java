package ir.cylanor.map.util;

/**
 * One row of the navigation drawer: a drawable resource id and its title.
 */
public class MenuItems {

    private int resId;
    private String title;

    public MenuItems(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
