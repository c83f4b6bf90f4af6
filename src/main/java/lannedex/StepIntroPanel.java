/*
 * Builds a read-only introduction panel: a centred title, two grey lines under it, an HTML
 * description, HTML step instructions, and a row of four questions, each paired with a
 * question-mark icon whose tooltip holds the answer. No listeners or public methods besides the
 * constructor exist, so the panel's behaviour is the label text plus the GroupLayout placement set
 * up in initComponents. After layout, the constructor rewrites three of the question labels with
 * characters built from char codes.
 */
package lannedex;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/*
 * StepIntroPanel
 * This is the panel that shows the purpose and describes the steps. 
 */
public class StepIntroPanel extends javax.swing.JPanel {

    /**
     * Creates new form StepIntroPanel
     */
    public StepIntroPanel() {
        // The labels are null until initComponents assigns them, so it must run before the setText
        // calls below.
        initComponents();
        
        // Each text is built from a char code cast to char and boxed by Character.valueOf, and
        // string concatenation turns it into a one-character string. The result replaces the ASCII
        // placeholder set in initComponents.
        whatIsAlpha.setText("What is " +Character.valueOf((char) 945));
        whatIsBeta.setText("What is " +Character.valueOf((char) 946));
        whatIsSigma.setText("What is " +Character.valueOf((char) 963));

    }

    /**
     * Creates the thirteen labels, sets their fonts, colours, text and tooltips, and arranges them
     * with a GroupLayout; no state is kept beyond the label fields.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel4 = new JLabel();
        whatIsPowerLaw = new JLabel();
        jLabel7 = new JLabel();
        whatIsAlpha = new JLabel();
        jLabel9 = new JLabel();
        whatIsBeta = new JLabel();
        jLabel11 = new JLabel();
        whatIsSigma = new JLabel();
        jLabel13 = new JLabel();
        jLabel8 = new JLabel();
        jLabel3 = new JLabel();

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN; the title is centred and stretched across
        // the width by the horizontal group.
        jLabel2.setFont(new Font("Lucida Grande", 1, 24)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("R-PsiMLE");

        jLabel1.setFont(new Font("Georgia", 0, 13)); // NOI18N
        // RGB 102, 102, 102 is a mid grey, which sets this line and the one below apart from the
        // black title.
        jLabel1.setForeground(new Color(102, 102, 102));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Created by Alex Morgan, Jamie Marlow, and Sam Fielding");

        jLabel4.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        // Text starting with <html> is rendered by Swing as HTML, so the label wraps within the
        // 556 pixels the layout gives it, and its newline characters count only as spaces.
        jLabel4.setText("<html>This program is a user-friendly implementation of the PsiMLE method for estimating parameters in psychophysical scaling (i.e., magnitude estimation, magnitude production, and magnitude reproduction experiments). For details on the method and its psychometric properties, see Marlow et al. (2015).\n</html>");

        // Holds only the question; the answer is the tooltip of the icon label placed directly to
        // its right.
        whatIsPowerLaw.setText("What is the Power-Law");

        // A leading slash makes getResource look up the image from the classpath root; the call
        // returns null when the file is not on the classpath.
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/resources/questionmark.png"))); // NOI18N
        // Appears when the pointer rests on the icon. Because the text is HTML, only the <br> tags
        // break lines; the embedded newline characters render as spaces.
        jLabel7.setToolTipText("<html>\nSince Stevens (1954), researchers in psychophysics have repeatedly shown that the relationship between observer’s responses and the presented targe<br>\nintensity in magnitude estimation, magnitude production, and magnitude replication experiments is described as a power-function:\n<br><br>\nResponse = α * intensity^β\n<br><br>\nIf β = 1.0, the relationship is linear (increase of intensity by a unit increases response by a unit); if β is less than 1.0, the relationship is compressive (increases of<br>\nintensity at lower ranges show bigger jumps in responses); if β is greater than 1.0, the relationship is expansive (increases of intensity at higher ranges show bigger<br>\njumps in responses). \n<br><br>\nSome researchers question the power-law, and use log or linear relationships, instead. By default, this software assumes the power-law, but optional<br>\nsettings in Step 3 can be used to modify this (and even to test whether a linear or log model is a better fit to the data).\n</html>"); // NOI18N

        // Placeholder only; the constructor replaces it right after initComponents returns, before
        // the panel can be shown.
        whatIsAlpha.setText("What is a");

        // Reuses the same image. Each question needs its own JLabel because a label carries only
        // one tooltip text.
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/resources/questionmark.png"))); // NOI18N
        jLabel9.setToolTipText("<html>\nα (also called k, or intercept) is the constant value added to the response (i.e., the minimum response). Typically,<br>\nthis value should vary by the scale provided to the subject (e.g., if the smallest number they can use is 0, or 10, or 100).<br>\nHowever, α values can deviate highly if the observer is randomly guessing. We suggest inspecting α values in relationship<br>\nto all the other observers and the expected minimum value as one method of assessing if the observer guessed. \n</html>");

        whatIsBeta.setText("What is B");

        jLabel11.setIcon(new ImageIcon(getClass().getResource("/resources/questionmark.png"))); // NOI18N
        // Answer text for the second question label; like the others, it is visible only as a
        // hover tooltip and never in the panel body.
        jLabel11.setToolTipText("<html>\nβ (also called a, or slope) describes the growth in estimates with higher intensities. In the power-law,<br>\nit describes whether the scale is expansive or compressive. β values strongly differ by magnitude and<br>\nhave been widely estimated in the literature (see, e.g., Stevens & Guirao, 1963). Importantly, if β is 0, it<br>\nimplies that there is no relationship between the estimates and target intensity (i.e., observer guessed randomly).<br> \nWe suggest testing each observers’ β value to determine if it is different from 0 either via confidence intervals,<br> \nLRT test, or Wald’s test.\n</html>");

        whatIsSigma.setText("What is s");

        jLabel13.setIcon(new ImageIcon(getClass().getResource("/resources/questionmark.png"))); // NOI18N
        jLabel13.setToolTipText("<html>\nσ (also called coefficient of variance; CV) describes the constant addition in variability with higher target values<br> \n(i.e., variability = intensity * σ). This value indexes the amount of uncertainty/confidence in the estimate. This value<br> \nshould be a constant, linear multiplier of the target intensity throughout the range (i.e., scalar variability); deviations<br> \nfrom scalar variability may stem from counting or from the underlying scale. Testing for violations in this standard<br>\nassumptions are possible in Step 3.\n</html>");

        // The vertical group fixes this label at 293 pixels high, so HTML text longer than that is
        // clipped instead of pushing the question row down.
        jLabel8.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("<html>\n<b>Instructions for Use:</b><br><br>\n<b>Step 1 (Dependencies)</b>: This program requires a copy of R (www.r-project.org). Once installed, you need to direct R-PsiMLE to the folder that contains R. You only need to do this once – the location will be saved and loaded automatically in the future.\n<br><br>\n<b>Step 2 (Upload Data)</b>: Select the folder that contains your data files (in .csv, .txt, or .xls format). The folder should only contain the data files. You should then select the column that contains the observer’s responses, and the column that contains the target intensities presented. R-PsiMLE will verify that the uploaded file are appropriate and report any errors in the log.\n<br><br>\n<b>Step 3 (Optional Settings)</b>: You can select options such as removing outliers (we recommend 2.5 SD), significance testing, and non-standard models. Additional details on the optional methods are provided in the help bubbles, as well as in Marlow et al., (under review).\n<br><br>\n<b>Step 4 (Estimate)</b>: Estimate will run the optimization procedure and output the best-fit parameters into a file. You can also output figures (visual inspection is critical to establish that the model was appropriate for the data).\n</html>");

        jLabel3.setFont(new Font("Georgia", 0, 13)); // NOI18N
        jLabel3.setForeground(new Color(102, 102, 102));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        // Uses the same font and grey as the line above, so the two lines form one block under the
        // title.
        jLabel3.setText("Example University");

        // All thirteen labels appear in both the horizontal and vertical groups below, as
        // GroupLayout requires.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the title and first grey line span the full width with centred text. Below
        // them, one column holds the second grey line, the two 556-pixel HTML blocks and the
        // question row. The row shares a non-resizable parallel group with the blocks, so the
        // flexible gap after the first icon widens to match their width, pushing the other three
        // pairs right with 51-pixel gaps between them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(whatIsPowerLaw)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(whatIsAlpha)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel9)
                                .addGap(51, 51, 51)
                                .addComponent(whatIsBeta)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel11)
                                .addGap(51, 51, 51)
                                .addComponent(whatIsSigma)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel13))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 556, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 556, GroupLayout.PREFERRED_SIZE)))
                        .addGap(8, 8, 8)))
                .addContainerGap())
        );
        // Vertically the text stacks from the top, then a gap that can grow to Short.MAX_VALUE
        // absorbs any extra panel height, keeping the question row 14 pixels above the bottom. All
        // eight row labels share one parallel group with trailing alignment, so their bottom edges
        // line up.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(whatIsSigma, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                    .addComponent(whatIsBeta, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                    .addComponent(whatIsAlpha, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                    .addComponent(whatIsPowerLaw, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING))
                .addGap(14, 14, 14))
        );
    }

    /**
     * Labels assigned in initComponents; only the three Greek-letter question labels are written
     * again, by the constructor.
     */
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel whatIsAlpha;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel whatIsBeta;
    private JLabel whatIsPowerLaw;
    private JLabel whatIsSigma;

}
