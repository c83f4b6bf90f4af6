/*
 * A window that shows a run's progress as coloured text and lets the user stop it. GoThread and Go
 * write to it through the two addTextToLog methods, which both go through append, so entries show
 * in the order they were posted even when they come from the run's thread. The Stop button only
 * clears GoThread.run; the run itself notices the flag and ends.
 */
package lannedex;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/*
 * LoadingWindow
 * Shows the progress of a run as a log, and stops the run on request.
 */
public class LoadingWindow extends JFrame {

    public LoadingWindow() {
        initComponents();
        // Set after initComponents so this size, not the layout's preferred one, is used; null
        // centres the window on the screen.
        setSize(new Dimension(600, 450));
        setLocationRelativeTo(null);
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        logTextPane = new JTextPane();
        stopButton = new JButton();

        setTitle("Estimating");
        // Closing disposes only this window; it neither exits the program nor changes
        // GoThread.run.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        jLabel1.setFont(new Font("Lucida Grande", 1, 18)); // NOI18N
        jLabel1.setText("Progress");

        logTextPane.setEditable(false);
        jScrollPane1.setViewportView(logTextPane);

        stopButton.setText("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(stopButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stopButton)
                .addContainerGap())
        );
    }

    private void stopButtonActionPerformed(ActionEvent evt) {
        // Nothing is interrupted here: the run stops where it next reads the flag, so the message
        // comes before the run has actually ended.
        GoThread.run = false;
        addTextToLog("Stopping...", true);
    }

    /**
     * Appends plain text; true puts it on a new line.
     */
    public void addTextToLog(String text, boolean newLine) {
        // For example, addTextToLog("Stopping...", true) adds a line break and then the text, in
        // black.
        append((newLine ? "\n" : "") + text, LogEventType.NEUTRAL);
    }

    /**
     * Appends the text in the colour of its type.
     */
    public void addTextToLog(String text, LogEventType type) {
        // No line break is added, so callers begin the text with \n when they want one.
        append(text, type);
    }

    // The run logs from its own thread, so the text reaches the document on the event thread.
    private void append(final String text, final LogEventType type) {
        // invokeLater runs the queued inserts one at a time, in the order they were posted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SimpleAttributeSet style = new SimpleAttributeSet();
                StyleConstants.setForeground(style, type.color);
                StyledDocument doc = logTextPane.getStyledDocument();
                try {
                    // The offset getLength puts the new text after all earlier text.
                    doc.insertString(doc.getLength(), text, style);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
                // Moving the caret to the end scrolls the pane to the latest entry.
                logTextPane.setCaretPosition(doc.getLength());
            }
        });
    }

    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTextPane logTextPane;
    private JButton stopButton;
}
