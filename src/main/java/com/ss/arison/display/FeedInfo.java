/*
 * Holds a feed PRI's fields for binding: name, title and content from parameters, plus executable,
 * action and the item timestamp.
 */
package com.ss.arison.display;

import com.ss.aris.open.pipes.pri.PRI;

class FeedInfo {
    String executable = "";
    String name;
    String title = "";
    String content = "";
    String action = "";
    long timestamp;

    FeedInfo(PRI pri, long time) {
        name = pri.getParameter("name");
        title = pri.getParameter("title");
        content = pri.getParameter("content");
        executable = pri.getExecutable();
        action = pri.getAction();

        timestamp = time;
    }
}
