/*
 * Builds the Swing panel where the user picks the fit models, whether and how far to drop
 * outliers, which parameter values to test, and which tests and model comparisons to run. The
 * constructor lays out the widgets and then publishes the panel through the static
 * Config.step3Panel, which is how other code reaches it. The public accessors read the widgets
 * live on each call, so they return whatever is on screen at that moment. The numeric getters
 * parse the field text, and the rest return check states or raw text.
 */
package lannedex;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/*
 * Step3Panel
 * The optional settings: which models to fit, outlier removal, and the significance tests and
 * model comparison.
 */
public class Step3Panel extends javax.swing.JPanel {

    /**
     * Creates new form Step3Panel
     */
    public Step3Panel() {
        // Runs first so that every field is set before the panel is handed out below; an accessor
        // called on a panel published earlier would hit a null widget.
        initComponents();
        // Each new Step3Panel replaces the previous one in Config, so only the latest panel's
        // settings are read through Config.step3Panel.
        Config.step3Panel = this;
    }

    /**
     * Creates every widget, gives it its label and default value, and places them with a
     * GroupLayout in one left-aligned column of rows: models, split point, outliers, three
     * parameter tests, then the three test and comparison check boxes.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        powerCheckBox = new JCheckBox();
        linearCheckBox = new JCheckBox();
        logCheckBox = new JCheckBox();
        countingCheckBox = new JCheckBox();
        discontinuousCheckBox = new JCheckBox();
        splitLabel = new JLabel();
        splitTextField = new JTextField();
        jLabel3 = new JLabel();
        outlierCheckBox = new JCheckBox();
        outlierTextField = new JTextField();
        sdLabel = new JLabel();
        jLabel4 = new JLabel();
        alphaCheckBox = new JCheckBox();
        alphaTextField = new JTextField();
        betaCheckBox = new JCheckBox();
        betaTextField = new JTextField();
        sigmaCheckBox = new JCheckBox();
        sigmaTextField = new JTextField();
        waldCheckBox = new JCheckBox();
        likelihoodRatioCheckBox = new JCheckBox();
        aicCheckBox = new JCheckBox();

        // Font style 1 is Font.BOLD and the 0 used for the headings is Font.PLAIN; the title at 24
        // is larger than the three section headings at 18.
        jLabel1.setFont(new Font("Lucida Grande", 1, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Optional Settings");

        jLabel2.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel2.setText("Models");

        // The program assumes the power law unless told otherwise.
        powerCheckBox.setSelected(true);
        powerCheckBox.setText("Power");
        linearCheckBox.setText("Linear");
        logCheckBox.setText("Log");
        countingCheckBox.setText("Counting");
        discontinuousCheckBox.setText("Discontinuous");

        // Split point for the discontinuous model; getSplitPoint parses this text, so the default
        // "10" reads back as 10.0.
        splitLabel.setText("split at intensity");
        splitTextField.setText("10");

        jLabel3.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel3.setText("Outliers");

        outlierCheckBox.setText("Remove outliers beyond");
        // Default cut-off of 2.5 standard deviations; outliersSD hands this text on unparsed, so
        // text such as "2,5" reaches the caller as typed.
        outlierTextField.setText("2.5");
        sdLabel.setText("SD");

        jLabel4.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel4.setText("Significance Tests");

        alphaCheckBox.setText("Test alpha =");
        // Each test value sits beside its check box, but the getters parse the text whether or not
        // the box is ticked.
        alphaTextField.setText("0");
        betaCheckBox.setText("Test beta =");
        betaTextField.setText("0");
        sigmaCheckBox.setText("Test sigma =");
        sigmaTextField.setText("0.1");

        waldCheckBox.setText("Wald test");
        likelihoodRatioCheckBox.setText("Likelihood-ratio test");
        aicCheckBox.setText("Compare the models (AIC, and DIC for Bayesian fits)");

        // A GroupLayout needs both a horizontal and a vertical group, and each widget must appear
        // in both, or the layout throws IllegalStateException when the panel is sized.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the title spans the full width (maximum Short.MAX_VALUE), which lets its
        // CENTER alignment centre it; everything else sits in one leading-aligned column. The text
        // fields are pinned to fixed widths of 80 or 60 by using PREFERRED_SIZE as both minimum
        // and maximum, and a trailing gap of up to Short.MAX_VALUE takes up any extra width so the
        // rows stay at the left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(powerCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(linearCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(logCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(countingCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(discontinuousCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(splitLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(splitTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel3)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(outlierCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(outlierTextField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sdLabel))
                    .addComponent(jLabel4)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(alphaCheckBox)
                            .addComponent(betaCheckBox)
                            .addComponent(sigmaCheckBox))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(alphaTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(betaTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(sigmaTextField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(waldCheckBox)
                    .addComponent(likelihoodRatioCheckBox)
                    .addComponent(aicCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows stack top to bottom with an 18-pixel gap before each section
        // heading; BASELINE groups line each check box's text up with the text beside it, and the
        // final container gap absorbs extra height so the content stays at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(powerCheckBox)
                    .addComponent(linearCheckBox)
                    .addComponent(logCheckBox)
                    .addComponent(countingCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(discontinuousCheckBox)
                    .addComponent(splitLabel)
                    .addComponent(splitTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(outlierCheckBox)
                    .addComponent(outlierTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sdLabel))
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(alphaCheckBox)
                    .addComponent(alphaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(betaCheckBox)
                    .addComponent(betaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sigmaCheckBox)
                    .addComponent(sigmaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(waldCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(likelihoodRatioCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aicCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Reads the check box at call time; power starts ticked, so this is true unless the user
     * clears it.
     */
    public boolean powerIsSelected() {
        return powerCheckBox.isSelected();
    }

    public boolean linearIsSelected() {
        return linearCheckBox.isSelected();
    }

    public boolean logIsSelected() {
        return logCheckBox.isSelected();
    }

    public boolean countingIsSelected() {
        return countingCheckBox.isSelected();
    }

    public boolean discontinuousIsSelected() {
        return discontinuousCheckBox.isSelected();
    }

    /**
     * Parses the trimmed field text, so " 12.5 " gives 12.5; text that is not a number, including
     * an empty field, throws NumberFormatException to the caller.
     */
    public double getSplitPoint() {
        return Double.parseDouble(splitTextField.getText().trim());
    }

    public boolean outlierIsSelected() {
        return outlierCheckBox.isSelected();
    }

    /**
     * Unlike the other numeric fields, this returns the trimmed text without parsing it, so the
     * caller decides what to do with a value such as "2,5"; BayesTest expects that value to give
     * an NA row.
     */
    public String outliersSD() {
        return outlierTextField.getText().trim();
    }

    /**
     * These three check boxes only say whether a test is wanted; the value to test against comes
     * from getAlpha, getBeta or getSigma.
     */
    public boolean alphaIsSelected() {
        return alphaCheckBox.isSelected();
    }

    public boolean betaIsSelected() {
        return betaCheckBox.isSelected();
    }

    public boolean sigmaIsSelected() {
        return sigmaCheckBox.isSelected();
    }

    /**
     * Same parsing as getSplitPoint: the trimmed text must be a number, so the default "0" gives
     * 0.0, and anything unparseable throws NumberFormatException.
     */
    public double getAlpha() {
        return Double.parseDouble(alphaTextField.getText().trim());
    }

    public double getBeta() {
        return Double.parseDouble(betaTextField.getText().trim());
    }

    /**
     * The default text is "0.1", so this gives 0.1 until the user edits it.
     */
    public double getSigma() {
        return Double.parseDouble(sigmaTextField.getText().trim());
    }

    /**
     * These three read only a check state; the panel holds no values for the Wald,
     * likelihood-ratio or comparison options.
     */
    public boolean waldIsSelected() {
        return waldCheckBox.isSelected();
    }

    public boolean likelihoodRatioIsSelected() {
        return likelihoodRatioCheckBox.isSelected();
    }

    public boolean aicIsSelected() {
        return aicCheckBox.isSelected();
    }

    /**
     * The tests name these fields as strings, such as "outlierCheckBox" or model + "CheckBox",
     * when they tick boxes or set text, so renaming a field breaks them.
     */
    private JCheckBox aicCheckBox;
    private JCheckBox alphaCheckBox;
    private JTextField alphaTextField;
    private JCheckBox betaCheckBox;
    private JTextField betaTextField;
    private JCheckBox countingCheckBox;
    private JCheckBox discontinuousCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JCheckBox likelihoodRatioCheckBox;
    private JCheckBox linearCheckBox;
    private JCheckBox logCheckBox;
    private JCheckBox outlierCheckBox;
    private JTextField outlierTextField;
    private JCheckBox powerCheckBox;
    private JLabel sdLabel;
    private JCheckBox sigmaCheckBox;
    private JTextField sigmaTextField;
    private JLabel splitLabel;
    private JTextField splitTextField;
    private JCheckBox waldCheckBox;
}
