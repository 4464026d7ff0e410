/* Stand-in for JPush (not served): told the outcome of setting the push alias and tags (0 = set). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
