// Stand-in for an outside analytics event collector (obfuscated package i.n.e.a.a.o, not on a registry): screens and lists hand it clicks, touches, configuration changes and item binds; it counts them and reports nowhere.
package i.n.e.a.a.o;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class b {
    private static final b INSTANCE = new b();

    private final AtomicLong clicks = new AtomicLong();
    private final AtomicLong touches = new AtomicLong();
    private final AtomicLong binds = new AtomicLong();

    public static b a() {
        return INSTANCE;
    }

    /** A view was clicked. */
    public void a(View view) {
        clicks.incrementAndGet();
    }

    /** A touch passed through an activity (before: before the activity handled it). */
    public void a(Activity activity, MotionEvent event, boolean handled, boolean before) {
        if (before) {
            touches.incrementAndGet();
        }
    }

    /** An activity's configuration changed. */
    public void a(Activity activity, Configuration configuration) {
    }

    /** A list item was bound. */
    public void a(RecyclerView.ViewHolder holder, int position, long itemId) {
        binds.incrementAndGet();
    }

    /** A list item was bound with payloads. */
    public void a(RecyclerView.ViewHolder holder, int position, List<Object> payloads, long itemId) {
        binds.incrementAndGet();
    }

    public long clickCount() {
        return clicks.get();
    }

    public long touchCount() {
        return touches.get();
    }

    public long bindCount() {
        return binds.get();
    }
}
