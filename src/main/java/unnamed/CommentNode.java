/*
 * Represents an HTML comment node that stores its text as an attribute and writes it back between
 * comment markers when rendering.
 */
package unnamed;

import java.io.IOException;

public class CommentNode extends BaseNode {
   public CommentNode(String data, String baseUri) {
      super(baseUri);
      // The text is kept in the attributes map under the key "comment", which is the same key
      // getData reads back.
      this.attributes.put("comment", data);
   }

   @Override
   public String nodeName() {
      return "#comment";
   }

   public String getData() {
      return this.attributes.get("comment");
   }

   @Override
   public void outerHtmlHead(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
      // Indentation is added only when pretty printing is on, and the stored text is appended as
      // is between the markers.
      if (out.isPrettyPrint()) {
         this.indent(accum, depth, out);
      }

      accum.append("<!--").append(this.getData()).append("-->");
   }

   /**
    * Nothing is written here because outerHtmlHead already emits the whole comment.
    */
   @Override
   public void outerHtmlTail(Appendable accum, int depth, Document.OutputSettings out) {
   }

   @Override
   public String toString() {
      return this.outerHtml();
   }
}
