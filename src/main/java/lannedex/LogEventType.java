package lannedex;

import java.awt.Color;

/*
 * LogEventType
 * The kinds of log entries, each shown in its own colour in the loading window.
 */
public enum LogEventType {

    SUCCESS(new Color(0, 128, 0)),
    FAILURE(new Color(200, 0, 0)),
    NEUTRAL(Color.BLACK);

    /**
     * Read by LoadingWindow when it styles each log entry.
     */
    final Color color;

    LogEventType(Color color) {
        this.color = color;
    }
}
