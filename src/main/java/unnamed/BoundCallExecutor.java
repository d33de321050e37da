/*
 * Packs a call source, its config and its handler into a TaskRunner task, so the call can be
 * started later through CallSource.call.
 */
package unnamed;

public final class BoundCallExecutor implements TaskRunner.Task {

   public final CallConfig config;
   public final CallHandler handler;
   public final CallSource source;

   public BoundCallExecutor(CallSource source, CallConfig config, CallHandler handler) {
      this.source = source;
      this.config = config;
      this.handler = handler;
   }

   public static TaskRunner.Task create(CallSource source, CallConfig config, CallHandler handler) {
      return new BoundCallExecutor(source, config, handler);
   }

   @Override
   public Object execute() {
      // Nothing is cached here, so each execute call runs CallSource.call again with the same
      // three stored values.
      return CallSource.call(this.source, this.config, this.handler);
   }

}
