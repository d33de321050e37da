/*
 * A named dependency node; collectDependencies fills a list while tracking visited nodes.
 */
package unnamed;

import java.util.List;

public interface Task2 {
	String getName();

	void collectDependencies(List<Task2> visitedNodes, List<Task2> collectedDependencies);
}
