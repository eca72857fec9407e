/*
 * Records which activities have been seen by keeping the canonical class name of each Activity
 * passed to recordActivity. Each name is kept once, in the order it was first recorded.
 * getActivityNames returns them as one comma-separated string, and clear empties the set so
 * recording can start again.
 */
package com.lordaren.push.app3;

import android.app.Activity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ActivityRecorder {
    public LinkedHashSet<String> activities = new LinkedHashSet<>();

    public void clear() {
        activities.clear();
    }

    public String getActivityNames() {
        return join(activities, ",");
    }

    public final String join(Collection collection, String separator) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            // The separator goes only between names, so recorded names A and B give "A,B" with no
            // trailing comma.
            if (sb.length() != 0) {
                sb.append(separator);
            }
            sb.append(next);
        }
        return sb.toString();
    }

    public void recordActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.add(activity.getClass().getCanonicalName());
    }
}
