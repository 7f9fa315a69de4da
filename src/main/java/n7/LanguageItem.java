/*
 * An immutable id and name pair with no logic or validation.
 */
package n7;

/**
 * A lyrics language from the content server's language list.
 */
public class LanguageItem {
    public final int id;
    public final String name;

    public LanguageItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
