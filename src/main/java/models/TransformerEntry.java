/*
 * An immutable pair with no logic. It keeps the Class rather than an instance, which leaves
 * creating the transformer to the code that applies it.
 */
package models;

import androidx.viewpager.widget.ViewPager;

/**
 * One page transition offered in the editor: the transformer class, created by reflection, and the
 * name shown for it.
 */
public class TransformerEntry {
    public final Class<? extends ViewPager.PageTransformer> transformerClass;
    public final String name;

    public TransformerEntry(Class<? extends ViewPager.PageTransformer> transformerClass, String name) {
        this.transformerClass = transformerClass;
        this.name = name;
    }
}
