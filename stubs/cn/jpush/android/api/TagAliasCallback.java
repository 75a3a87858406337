// Stand-in for JPush's TagAliasCallback: told the result of setting the push alias and tags (0 = success), written from this project's callers.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
