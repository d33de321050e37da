/*
 * Adds nothing to TaskEntry but a public no-argument constructor for subclasses.
 */
package unnamed;

public abstract class BaseTaskEntry extends TaskEntry {
	public BaseTaskEntry() {
		super();
	}
}
