/*
 * Empty marker interface, implemented by SharedPrefsUserCache without adding members.
 */
package com.lanlatix.quatanggalaxy.user.repository.cache;

public interface UserCache {
}
