/*
 * Passes an uncaught coroutine exception to each platform exception handler in turn. If none of
 * them marks it as processed, it adds the coroutine context as a diagnostic and sends the
 * exception to the last-resort path.
 */
package unnamed;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;

public final class CoroutineExceptionDispatch {

  public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable th) {
    for (CoroutineExceptionHandler handler : CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
      try {
        handler.handleException(coroutineContext, th);
      } catch (Throwable th2) {
        // a handler signals with this marker that the exception is fully processed
        if (th2 instanceof ExceptionSuccessfullyProcessed) {
          return;
        }
        // When a handler throws something other than the marker, both exceptions are combined and
        // sent to the last-resort path, and the loop goes on to the next handler.
        CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(CoroutineExceptionHandlerKt.handlerException(th, th2));
      }
    }
    try {
      // Any failure while attaching the diagnostic is ignored, so the last-resort call below still
      // happens.
      th.addSuppressed(new DiagnosticCoroutineContextException(coroutineContext));
    } catch (Throwable unused) {
    }
    CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(th);
  }
}
