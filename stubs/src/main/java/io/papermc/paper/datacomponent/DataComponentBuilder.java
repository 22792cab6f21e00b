// Stand-in for the Paper server: a builder an item stack accepts in place of the component it builds.
package io.papermc.paper.datacomponent;

public interface DataComponentBuilder<T> {
    T build();
}
