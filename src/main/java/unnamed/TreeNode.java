/*
 * Extends BaseNode with an active flag, a child list and a root accessor.
 */
package unnamed;

import java.util.List;

public interface TreeNode extends BaseNode {
	boolean isActive();
	List<ChildNode> getChildren();
	RootNode getRoot();
}
