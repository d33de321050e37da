/*
 * Base for HTTP requests that carry a body, adding an entity field, detection of an Expect:
 * 100-continue header, and cloning that also handles the entity.
 */
package unnamed;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.utils.CloneUtils;

public abstract class EntityEnclosingRequestBase extends HttpRequestBase implements HttpEntityEnclosingRequest {
   public HttpEntity entity;

   @Override
   public boolean expectContinue() {
      Header expect = this.getFirstHeader("Expect");
      // Only the first Expect header is checked and its value is compared ignoring case, so
      // "100-Continue" counts; a request with no Expect header gives false.
      return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
   }

   @Override
   public void setEntity(HttpEntity entity) {
      this.entity = entity;
   }

   @Override
   public HttpEntity getEntity() {
      return this.entity;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      EntityEnclosingRequestBase clone = (EntityEnclosingRequestBase)super.clone();
      // super.clone copies the entity field as a reference, so a non-null entity is replaced with
      // the result of CloneUtils.cloneObject, and a null entity stays null.
      if (this.entity != null) {
         clone.entity = CloneUtils.cloneObject(this.entity);
      }

      return clone;
   }
}
