/*
 * A numeric spinner panel: a Spinner display and a SpinnerButton side by side in a one-row grid. A
 * button action with command "UP" adds step and any other command subtracts it. The result is
 * clamped to the range from min to max.
 */
package smi.awt;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class JSpinner extends JPanel implements ActionListener {
	private Spinner spinner;
	private SpinnerButton bttns;
	private int min;
	private int max; 
	private int step;
	/**
	 * Constructor for JSpinner.
	 */
	public JSpinner(int digits, int min, int max, int step) {
		this.min = min;
		this.max = max;
		this.step = step;
		spinner = new Spinner(digits);
		spinner.setMaximum(max);
		spinner.setDoubleBuffered(true);
		spinner.setBorderPainted(true);
		spinner.setUI(new JSpinnerUI());
		bttns = new SpinnerButton();
		bttns.addActionListener(this);
		this.setLayout(new GridLayout(1,2,0,0));
		this.add(spinner);
		this.add(bttns);
	}

	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("UP"))
		{
			int val = spinner.getValue();
			val += step;
			// With min 0, max 10 and step 3, pressing UP at 9 gives 12, which is clamped to 10.
			val = (val > max) ? max : val;
			spinner.setValue(val);
		} else {
			int val = spinner.getValue();
			val -= step;
			val = (val < min) ? min : val;
			spinner.setValue(val);
		}
	}
	/**
	 * getValue.
	 */
	public int getValue()
	{
		return spinner.getValue();
	}
}
