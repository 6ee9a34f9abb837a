/*
 * Stand-in for Umeng push's TagManager (that SDK is not served here). There is no push server,
 * so the tags are kept in this object and each call answers its callback at once on the calling
 * thread.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager implements ITagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

    public TagManager() {
    }

    public void add(TCallBack callBack, String... newTags) {
        boolean ok = newTags != null && newTags.length > 0;
        if (ok) {
            for (String tag : newTags) {
                if (tag == null || tag.length() == 0) {
                    ok = false;
                } else {
                    tags.add(tag);
                }
            }
        }
        if (callBack != null) {
            callBack.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail"));
        }
    }

    public Set<String> getTags() {
        synchronized (tags) {
            return new LinkedHashSet<String>(tags);
        }
    }
}
