/*
 * Gson-mapped value record naming a creator by name and version, with an optional comment.
 * Equality, hashing and toString cover all three fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class CreatorInfo {

  @SerializedName("name")
  private final String name;

  @SerializedName("version")
  private final String version;

  /** Optional comment */
  @SerializedName("comment")
  private final String comment;


  /**
   * Name and version must be non-null, but comment may be null.
   */
  public CreatorInfo(String name, String version, String comment) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(version, "version");

    this.name = name;
    this.version = version;
    this.comment = comment;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof CreatorInfo) {
      CreatorInfo creator = (CreatorInfo) other;
      // Intrinsics.areEqual is null-safe, so two null comments compare as equal.
      if (!Intrinsics.areEqual(this.name, creator.name)) {
        return false;
      } else if (!Intrinsics.areEqual(this.version, creator.version)) {
        return false;
      } else if (!Intrinsics.areEqual(this.comment, creator.comment)) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Combines the three field hashes with multiplier 31, and a null comment contributes 0. Name and
   * version are dereferenced directly, relying on the constructor's null checks.
   */
  public int hashCode() {
    int result = this.name.hashCode();
    result = result * 31 + this.version.hashCode();
    return result * 31 + (this.comment == null ? 0 : this.comment.hashCode());
  }

  public String toString() {
    // The label reads "Creator", not the class name.
    return "Creator(name=" + this.name + ", version=" + this.version + ", comment=" + this.comment + ")";
  }

}
