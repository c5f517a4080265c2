// Stand-in for the JPush client SDK, the push service: calls are accepted and return at once;
// the tag set is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> TAGS = new LinkedHashSet<>();

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        if (tags != null) {
            TAGS.addAll(tags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        TAGS.clear();
    }

    public static void resumePush(Context context) {
    }

    /** The tags last set, empty after cleanTags. */
    public static synchronized Set<String> getCurrentTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
    }
}
