package unnamed;

/**
 * Base type of the records that ModelRepository reads from and writes to the local database.
 */
public abstract class ModelBase {
}
