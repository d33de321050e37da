/*
 * Holds the measured durations of one HTTP exchange, split into phases. The blocked, dns and ssl
 * phases are boxed so they can be absent, while the other phases are primitive longs; a free-text
 * comment rides along with them. The SerializedName keys fix the JSON names that Gson reads and
 * writes. total() folds the phases into one sum. Two extra constructors fill in defaults, one
 * driven by a bit mask and one built from a Chucker HttpTransaction.
 */
package unnamed;

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Timing phases of an HTTP transaction.
 */
public final class HttpTimings {
  /**
   * Null means the phase was not measured; total() counts it as 0, unlike the primitive phases
   * below, which always hold a number.
   */
  @SerializedName("blocked")
  private final Long blocked;
  @SerializedName("dns")
  private final Long dns;
  @SerializedName("ssl")
  private final Long ssl;
  @SerializedName("connect")
  private final long connect;
  @SerializedName("send")
  private final long send;
  @SerializedName("wait")
  private final long wait;
  @SerializedName("receive")
  private final long receive;
  @SerializedName("comment")
  private final String comment;

  public HttpTimings(final Long blocked, final Long dns, final Long ssl, final long connect, final long send, final long wait, final long receive, final String comment) {
    this.blocked = blocked;
    this.dns = dns;
    this.ssl = ssl;
    this.connect = connect;
    this.send = send;
    this.wait = wait;
    this.receive = receive;
    this.comment = comment;
  }

  /**
   * Sums all seven phases and treats each null optional phase as 0; for example blocked null, dns
   * 5, ssl null, connect 10, send 1, wait 100 and receive 4 gives 120.
   */
  public final long total() {
    final Long blocked = this.blocked;
    long blockedValue = blocked != null ? blocked : 0;
    final Long dns = this.dns;
    long dnsValue = dns != null ? dns : 0;
    blockedValue += dnsValue;
    final Long ssl = this.ssl;
    final long n = blockedValue + (ssl != null ? ssl : 0);
    return n + this.connect + this.send + this.wait + this.receive;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HttpTimings)) {
      return false;
    }
    HttpTimings other = (HttpTimings) o;
    // Objects.equals makes two null phases compare equal, but a null and a 0 do not, even though
    // total() treats them alike.
    if (!Objects.equals(blocked, other.blocked)) {
      return false;
    }
    if (!Objects.equals(dns, other.dns)) {
      return false;
    }
    if (!Objects.equals(ssl, other.ssl)) {
      return false;
    }
    if (connect != other.connect) {
      return false;
    }
    if (send != other.send) {
      return false;
    }
    if (wait != other.wait) {
      return false;
    }
    if (receive != other.receive) {
      return false;
    }
    return Objects.equals(comment, other.comment);
  }

  @Override
  public int hashCode() {
    int result = blocked == null ? 0 : blocked.hashCode();
    result = result * 31 + (dns == null ? 0 : dns.hashCode());
    result = result * 31 + (ssl == null ? 0 : ssl.hashCode());
    result = result * 31 + Long.hashCode(connect);
    result = result * 31 + Long.hashCode(send);
    result = result * 31 + Long.hashCode(wait);
    result = result * 31 + Long.hashCode(receive);
    result = result * 31 + comment.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Timings(blocked=" + blocked + ", dns=" + dns + ", ssl=" + ssl + ", connect=" + connect
        + ", send=" + send + ", wait=" + wait + ", receive=" + receive + ", comment=" + comment + ")";
  }

  /**
   * Uses the default value for every argument whose bit is set in {@code defaults}; {@code wait} has no default.
   */
  public HttpTimings(Long blocked, Long dns, Long ssl, long connect, long send, long wait, long receive,
      String comment, int defaults, DefaultConstructorMarker marker) {
    // Bits 1, 2 and 4 reset the optional phases to null, and bits 8, 0x10 and 0x40 reset connect,
    // send and receive to 0. Bit 0x80 replaces the comment with the fixed incomplete-data text,
    // and no bit is tested for wait.
    this((defaults & 1) != 0 ? null : blocked,
        (defaults & 2) != 0 ? null : dns,
        (defaults & 4) != 0 ? null : ssl,
        (defaults & 8) != 0 ? 0L : connect,
        (defaults & 0x10) != 0 ? 0L : send,
        wait,
        (defaults & 0x40) != 0 ? 0L : receive,
        (defaults & 0x80) != 0 ? "The information described by this object is incomplete." : comment);
  }

  /**
   * The mask 223 is 0x80+0x40+0x10+0x8+0x4+0x2+0x1, which sets every tested bit, so the comment
   * becomes the incomplete-data text and wait becomes getTookMs(), or 0 when that is null.
   */
  public HttpTimings(HttpTransaction transaction) {
    // Only the wait time is taken from the transaction; everything else uses its default.
    this(null, null, null, 0L, 0L, transaction.getTookMs() != null ? transaction.getTookMs() : 0L, 0L, null, 223, null);
  }
}
