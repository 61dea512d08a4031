/*
 * Comparator that orders LoginHistory entries so the later login time comes first.
 */
package com.daldemex.adapter;

import com.daldemex.model.LoginHistory;

import java.util.Comparator;

final class LoginHistoryComparator implements Comparator {
    final LoginHistoryAdapter owner;

    LoginHistoryComparator(LoginHistoryAdapter adapter) {
        owner = adapter;
    }

    // 按登录时间倒序
    @Override
    public final int compare(Object o1, Object o2) {
        LoginHistory l1 = (LoginHistory) o1;
        LoginHistory l2 = (LoginHistory) o2;
        long diff = l2.getLoginTime() - l1.getLoginTime();
        // Maps the long difference to its sign rather than casting it to int, which could drop
        // high bits. Example: times 100 and 200 give 1, so the first entry goes after.
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
