// Stand-in for the JPush client SDK, the push service: calls are accepted and return at once;
// the tag set and the push state are kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static boolean resumed;

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        if (tags != null) {
            TAGS.addAll(tags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        TAGS.clear();
    }

    public static synchronized void resumePush(Context context) {
        resumed = true;
    }

    /** The tags last set, empty after cleanTags. */
    public static synchronized Set<String> getCurrentTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
    }

    public static synchronized boolean isPushResumed() {
        return resumed;
    }
}
