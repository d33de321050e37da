/*
 * All three fields are final and set in the constructor, so each execute on one instance repeats
 * runCall with the same arguments and returns its result; of returns the instance typed as
 * TaskGuard.Task.
 */
package unnamed;

/**
 * Task that passes its captured target, source and position to {@link CallTarget#runCall}.
 */
public final class DeferredCall implements TaskGuard.Task {

  public final CallTarget target;
  public final CallSource source;
  public final int position;

  public DeferredCall(CallTarget target, CallSource source, int position) {
    this.target = target;
    this.source = source;
    this.position = position;
  }

  public static TaskGuard.Task of(CallTarget target, CallSource source, int position) {
    return new DeferredCall(target, source, position);
  }

  @Override
  public Object execute() {
    return CallTarget.runCall(target, source, position);
  }
}
