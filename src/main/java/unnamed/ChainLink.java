package unnamed;

import java.util.List;

/**
 * One step of a chain. Each link is reached from the previous one through next().
 */
public interface ChainLink {
    /** The next chain link. */
    ChainLink next();

    jt0 getType();

    y71 getInfo();

    List<String> getNames();
}
