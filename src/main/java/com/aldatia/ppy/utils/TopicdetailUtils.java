package com.aldatia.ppy.utils;

import android.view.ContextThemeWrapper;

import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.widget.TopicCommitHander;

/**
 * Holds the topic header that list rows and profile headers report like and follow changes to.
 * No screen of the app shows such a header, so the one held here is a detached view: the changes
 * reach it and go no further. Never gives null.
 */
public class TopicdetailUtils {

    private static TopicdetailUtils instance;
    private TopicCommitHander topicCommitHander;

    public static synchronized TopicdetailUtils getInstance() {
        if (instance == null) {
            instance = new TopicdetailUtils();
        }
        return instance;
    }

    public TopicCommitHander getTopicCommitHander() {
        if (topicCommitHander == null) {
            topicCommitHander = new TopicCommitHander(
                    new ContextThemeWrapper(App.getContext(), R.style.AppTheme));
        }
        return topicCommitHander;
    }
}
