/*
 * An immutable value holder with no logic; icon and colorCode are kept as the raw strings given,
 * with no parsing or checks.
 */
package n7;

/**
 * A song category from the content server: its name, icon address and colour code.
 */
public class CategoryItem {
    public final int id;
    public final String name;
    public final String icon;
    public final String colorCode;

    public CategoryItem(int id, String name, String icon, String colorCode) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.colorCode = colorCode;
    }
}
