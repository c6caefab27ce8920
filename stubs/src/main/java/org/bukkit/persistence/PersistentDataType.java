// Stand-in for the server API (no registry here serves it): only what this project and triumph-gui call.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<Byte, Byte> BYTE = new Primitive<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new Primitive<>(Integer.class);
    PersistentDataType<String, String> STRING = new Primitive<>(String.class);

    Class<C> getComplexType();

    record Primitive<T>(Class<T> type) implements PersistentDataType<T, T> {

        @Override
        public Class<T> getComplexType() {
            return type;
        }
    }
}
