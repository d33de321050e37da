/*
 * Holds direct references to the views of the R.layout.chucker_fragment_transaction_overview
 * layout, each found once by id, so callers can read and set them without further lookups. inflate
 * builds the view tree and passes its root to bind. bind looks up 29 child views in a fixed order
 * and calls the constructor only after every one is found. The first id that yields no view ends
 * the chain and is reported by resource name in a NullPointerException. The root view must be a
 * ScrollView, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chuckerteam.chucker.R;

public final class TransactionOverviewBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind fills it by casting the view it was given, not
     * by an id lookup.
     */
    @NonNull
    public final ScrollView root;
    /**
     * Barrier found under R.id.barrierRequestSize. Like the other three barriers, its field name
     * differs from its id, so search the layout by the id. A ConstraintLayout Barrier takes its
     * position from the outermost edge of the views it references.
     */
    @NonNull
    public final Barrier requestSizeBarrier;

    /**
     * Barrier found under R.id.barrierRequestTime.
     */
    @NonNull
    public final Barrier requestTimeBarrier;

    /**
     * Barrier found under R.id.barrierResponseSize.
     */
    @NonNull
    public final Barrier responseSizeBarrier;

    /**
     * Barrier found under R.id.barrierResponseTime.
     */
    @NonNull
    public final Barrier responseTimeBarrier;

    /**
     * TextView found under R.id.cipherSuite; a separate view from cipherSuiteValue below.
     */
    @NonNull
    public final TextView cipherSuite;

    /**
     * Group found under R.id.cipherSuiteGroup; in ConstraintLayout, setting a Group's visibility
     * applies to every view it references, so those views can be shown or hidden together through
     * this one field.
     */
    @NonNull
    public final Group cipherSuiteGroup;

    /**
     * TextView found under R.id.cipherSuiteValue.
     */
    @NonNull
    public final TextView cipherSuiteValue;

    /**
     * TextView found under R.id.duration.
     */
    @NonNull
    public final TextView duration;

    /**
     * TextView found under R.id.method.
     */
    @NonNull
    public final TextView method;

    /**
     * Guideline found under R.id.overviewGuideline; a ConstraintLayout Guideline is an invisible
     * position that other views constrain to, so it is bound only to read or move that position.
     */
    @NonNull
    public final Guideline overviewGuideline;

    /**
     * TextView found under R.id.protocol.
     */
    @NonNull
    public final TextView protocol;

    /**
     * TextView found under R.id.requestSize; it is paired in the layout ids with requestSizeLabel.
     */
    @NonNull
    public final TextView requestSize;

    /**
     * TextView found under R.id.requestSizeLabel.
     */
    @NonNull
    public final TextView requestSizeLabel;

    /**
     * TextView found under R.id.requestTime; paired in the ids with requestTimeLabel.
     */
    @NonNull
    public final TextView requestTime;

    /**
     * TextView found under R.id.requestTimeLabel.
     */
    @NonNull
    public final TextView requestTimeLabel;

    /**
     * TextView found under R.id.response.
     */
    @NonNull
    public final TextView response;

    /**
     * TextView found under R.id.responseSize; paired in the ids with responseSizeLabel.
     */
    @NonNull
    public final TextView responseSize;

    /**
     * TextView found under R.id.responseSizeLabel.
     */
    @NonNull
    public final TextView responseSizeLabel;

    /**
     * TextView found under R.id.responseTime; paired in the ids with responseTimeLabel.
     */
    @NonNull
    public final TextView responseTime;

    /**
     * TextView found under R.id.responseTimeLabel.
     */
    @NonNull
    public final TextView responseTimeLabel;

    /**
     * TextView found under R.id.ssl; a separate view from sslValue.
     */
    @NonNull
    public final TextView ssl;

    /**
     * Group found under R.id.sslGroup; its visibility applies to all of its referenced views at
     * once.
     */
    @NonNull
    public final Group sslGroup;

    /**
     * TextView found under R.id.sslValue.
     */
    @NonNull
    public final TextView sslValue;

    /**
     * TextView found under R.id.status.
     */
    @NonNull
    public final TextView status;

    /**
     * Group found under R.id.tlsGroup; its visibility applies to all of its referenced views at
     * once.
     */
    @NonNull
    public final Group tlsGroup;

    /**
     * TextView found under R.id.tlsVersion; a separate view from tlsVersionValue.
     */
    @NonNull
    public final TextView tlsVersion;

    /**
     * TextView found under R.id.tlsVersionValue.
     */
    @NonNull
    public final TextView tlsVersionValue;

    /**
     * TextView found under R.id.totalSize.
     */
    @NonNull
    public final TextView totalSize;

    /**
     * TextView found under R.id.url; this is the last lookup in bind.
     */
    @NonNull
    public final TextView url;

    /**
     * Stores the 30 views as given and checks nothing; bind calls it only after every lookup
     * succeeded, so a direct caller must supply non-null views of the right kinds itself.
     */
    public TransactionOverviewBinding(@NonNull final ScrollView rootView,
            @NonNull final Barrier requestSizeBarrier, @NonNull final Barrier requestTimeBarrier,
            @NonNull final Barrier responseSizeBarrier,
            @NonNull final Barrier responseTimeBarrier,
            @NonNull final TextView cipherSuite, @NonNull final Group cipherSuiteGroup,
            @NonNull final TextView cipherSuiteValue, @NonNull final TextView duration,
            @NonNull final TextView method, @NonNull final Guideline overviewGuideline,
            @NonNull final TextView protocol, @NonNull final TextView requestSize,
            @NonNull final TextView requestSizeLabel, @NonNull final TextView requestTime,
            @NonNull final TextView requestTimeLabel, @NonNull final TextView response,
            @NonNull final TextView responseSize, @NonNull final TextView responseSizeLabel,
            @NonNull final TextView responseTime, @NonNull final TextView responseTimeLabel,
            @NonNull final TextView ssl, @NonNull final Group sslGroup,
            @NonNull final TextView sslValue, @NonNull final TextView status,
            @NonNull final Group tlsGroup, @NonNull final TextView tlsVersion,
            @NonNull final TextView tlsVersionValue, @NonNull final TextView totalSize,
            @NonNull final TextView url) {
        // The root parameter is named rootView but stored as root, the field getRoot returns.
        this.root = rootView;
        this.requestSizeBarrier = requestSizeBarrier;
        this.requestTimeBarrier = requestTimeBarrier;
        this.responseSizeBarrier = responseSizeBarrier;
        this.responseTimeBarrier = responseTimeBarrier;
        this.cipherSuite = cipherSuite;
        this.cipherSuiteGroup = cipherSuiteGroup;
        this.cipherSuiteValue = cipherSuiteValue;
        this.duration = duration;
        this.method = method;
        this.overviewGuideline = overviewGuideline;
        this.protocol = protocol;
        this.requestSize = requestSize;
        this.requestSizeLabel = requestSizeLabel;
        this.requestTime = requestTime;
        this.requestTimeLabel = requestTimeLabel;
        this.response = response;
        this.responseSize = responseSize;
        this.responseSizeLabel = responseSizeLabel;
        this.responseTime = responseTime;
        this.responseTimeLabel = responseTimeLabel;
        this.ssl = ssl;
        this.sslGroup = sslGroup;
        this.sslValue = sslValue;
        this.status = status;
        this.tlsGroup = tlsGroup;
        this.tlsVersion = tlsVersion;
        this.tlsVersionValue = tlsVersionValue;
        this.totalSize = totalSize;
        this.url = url;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same ScrollView that was passed as rootView, typed narrowly so callers need
        // no cast.
        return root;
    }

    @NonNull
    public static TransactionOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with parent but attachToRoot false, so the root can take its layout params from
        // parent without being attached yet.
        View root = inflater.inflate(R.layout.chucker_fragment_transaction_overview, parent, false);
        // Attaches explicitly only when asked; attachToParent true requires a non-null parent,
        // because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing child view surfaces here as the NullPointerException thrown by bind.
        return bind(root);
    }

    @NonNull
    public static TransactionOverviewBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup just attempted, so when a lookup returns null and
        // every enclosing if is skipped, the code after the chain reports exactly that id.
        int id;
        // Lookups run in a fixed order and stop at the first miss: if both R.id.method and
        // R.id.url were absent, only R.id.method would be named in the exception.
        id = R.id.barrierRequestSize;
        // findChildViewById searches the views under rootView and returns null when none has the
        // id; the result is assigned to the declared type, so a view of another class under this
        // id fails with ClassCastException rather than the missing-view message.
        Barrier requestSizeBarrier = ViewBindings.findChildViewById(rootView, id);
        if (requestSizeBarrier != null) {
            id = R.id.barrierRequestTime;
            Barrier requestTimeBarrier = ViewBindings.findChildViewById(rootView, id);
            if (requestTimeBarrier != null) {
                id = R.id.barrierResponseSize;
                Barrier responseSizeBarrier = ViewBindings.findChildViewById(rootView, id);
                if (responseSizeBarrier != null) {
                    id = R.id.barrierResponseTime;
                    Barrier responseTimeBarrier = ViewBindings.findChildViewById(rootView, id);
                    if (responseTimeBarrier != null) {
                        id = R.id.cipherSuite;
                        TextView cipherSuite = ViewBindings.findChildViewById(rootView, id);
                        if (cipherSuite != null) {
                            // Groups are looked up like ordinary views; a layout without this id
                            // fails bind even though the Group draws nothing.
                            id = R.id.cipherSuiteGroup;
                            Group cipherSuiteGroup = ViewBindings.findChildViewById(rootView, id);
                            if (cipherSuiteGroup != null) {
                                id = R.id.cipherSuiteValue;
                                TextView cipherSuiteValue = ViewBindings.findChildViewById(rootView, id);
                                if (cipherSuiteValue != null) {
                                    id = R.id.duration;
                                    TextView duration = ViewBindings.findChildViewById(rootView, id);
                                    if (duration != null) {
                                        id = R.id.method;
                                        TextView method = ViewBindings.findChildViewById(rootView, id);
                                        if (method != null) {
                                            // The Guideline is required as well, so removing it
                                            // from the layout makes every bind call throw.
                                            id = R.id.overviewGuideline;
                                            Guideline overviewGuideline = ViewBindings.findChildViewById(rootView, id);
                                            if (overviewGuideline != null) {
                                                id = R.id.protocol;
                                                TextView protocol = ViewBindings.findChildViewById(rootView, id);
                                                if (protocol != null) {
                                                    id = R.id.requestSize;
                                                    TextView requestSize = ViewBindings.findChildViewById(rootView, id);
                                                    if (requestSize != null) {
                                                        id = R.id.requestSizeLabel;
                                                        TextView requestSizeLabel = ViewBindings.findChildViewById(rootView, id);
                                                        if (requestSizeLabel != null) {
                                                            // Past this point only time, size, response and TLS
                                                            // views remain; a miss here still leaves the
                                                            // barriers, cipher suite views and guideline found
                                                            // but unused, since nothing is returned.
                                                            id = R.id.requestTime;
                                                            TextView requestTime = ViewBindings.findChildViewById(rootView, id);
                                                            if (requestTime != null) {
                                                                id = R.id.requestTimeLabel;
                                                                TextView requestTimeLabel = ViewBindings.findChildViewById(rootView, id);
                                                                if (requestTimeLabel != null) {
                                                                    id = R.id.response;
                                                                    TextView response = ViewBindings.findChildViewById(rootView, id);
                                                                    if (response != null) {
                                                                        id = R.id.responseSize;
                                                                        TextView responseSize = ViewBindings.findChildViewById(rootView, id);
                                                                        if (responseSize != null) {
                                                                            id = R.id.responseSizeLabel;
                                                                            TextView responseSizeLabel = ViewBindings.findChildViewById(rootView, id);
                                                                            if (responseSizeLabel != null) {
                                                                                id = R.id.responseTime;
                                                                                TextView responseTime = ViewBindings.findChildViewById(rootView, id);
                                                                                if (responseTime != null) {
                                                                                    id = R.id.responseTimeLabel;
                                                                                    TextView responseTimeLabel = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (responseTimeLabel != null) {
                                                                                        id = R.id.ssl;
                                                                                        TextView ssl = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ssl != null) {
                                                                                            id = R.id.sslGroup;
                                                                                            Group sslGroup = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (sslGroup != null) {
                                                                                                id = R.id.sslValue;
                                                                                                TextView sslValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (sslValue != null) {
                                                                                                    id = R.id.status;
                                                                                                    TextView status = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (status != null) {
                                                                                                        // The last group lookup; after it only the TLS
                                                                                                        // version, total size and URL views remain.
                                                                                                        id = R.id.tlsGroup;
                                                                                                        Group tlsGroup = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tlsGroup != null) {
                                                                                                            id = R.id.tlsVersion;
                                                                                                            TextView tlsVersion = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tlsVersion != null) {
                                                                                                                id = R.id.tlsVersionValue;
                                                                                                                TextView tlsVersionValue = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tlsVersionValue != null) {
                                                                                                                    id = R.id.totalSize;
                                                                                                                    TextView totalSize = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (totalSize != null) {
                                                                                                                        // The final lookup; when it succeeds, the
                                                                                                                        // constructor below is the only exit that returns a
                                                                                                                        // binding.
                                                                                                                        id = R.id.url;
                                                                                                                        TextView url = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (url != null) {
                                                                                                                            // Reached only when all 29 lookups returned
                                                                                                                            // non-null. rootView is cast here, so a root that is
                                                                                                                            // not a ScrollView throws ClassCastException instead
                                                                                                                            // of returning.
                                                                                                                            return new TransactionOverviewBinding(
                                                                                                                                    (ScrollView) rootView,
                                                                                                                                    requestSizeBarrier,
                                                                                                                                    requestTimeBarrier,
                                                                                                                                    responseSizeBarrier,
                                                                                                                                    responseTimeBarrier,
                                                                                                                                    cipherSuite,
                                                                                                                                    cipherSuiteGroup,
                                                                                                                                    cipherSuiteValue,
                                                                                                                                    duration,
                                                                                                                                    method,
                                                                                                                                    overviewGuideline,
                                                                                                                                    protocol,
                                                                                                                                    requestSize,
                                                                                                                                    requestSizeLabel,
                                                                                                                                    requestTime,
                                                                                                                                    requestTimeLabel,
                                                                                                                                    response,
                                                                                                                                    responseSize,
                                                                                                                                    responseSizeLabel,
                                                                                                                                    responseTime,
                                                                                                                                    responseTimeLabel,
                                                                                                                                    ssl,
                                                                                                                                    sslGroup,
                                                                                                                                    sslValue,
                                                                                                                                    status,
                                                                                                                                    tlsGroup,
                                                                                                                                    tlsVersion,
                                                                                                                                    tlsVersionValue,
                                                                                                                                    totalSize,
                                                                                                                                    url);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup, because the success path returns inside the chain.
        // Example: if R.id.duration is missing, id still equals R.id.duration, and getResourceName
        // yields its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means bind never returns null, matching its NonNull
        // annotation.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
