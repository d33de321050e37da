package unnamed;

public final class UnitSingleton extends AbstractSingleton {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    @Deprecated
    public UnitSingleton () {
    }

    /**
     * Any UnitSingleton equals any other, so instances from the public constructor still match
     * INSTANCE.
     */
    @Override
    public boolean equals (Object other) {
        return other instanceof UnitSingleton;
    }

    @Override
    public int hashCode () {
        return UnitSingleton.class.hashCode();
    }
}
