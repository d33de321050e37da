/*
 * When run, wraps the binder as the remote service interface and stores it in the host's client,
 * signals that the client connected, clears its binding flag, and then runs and clears the tasks
 * queued on that client.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

public final class PendingBinderTask extends TaskRunnable {
   public final BinderConnection host;
   public final IBinder binder;

   public PendingBinderTask(BinderConnection host, IBinder binder) {
      this.host = host;
      this.binder = binder;
   }

   @Override
   public final void doWork() {
      // The service is stored before the queued tasks run, so each task sees the connected
      // service.
      ServiceClient.setService(this.host.client, RemoteServiceStub.asInterface(this.binder));
      ServiceClient.onConnected(this.host.client);
      ServiceClient.setBinding(this.host.client, false);
      // Run the queued tasks, then drop them
      for (Runnable task : (List<Runnable>) ServiceClient.getPendingTasks(this.host.client)) {
         task.run();
      }

      ServiceClient.getPendingTasks(this.host.client).clear();
   }
}
