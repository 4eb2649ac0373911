/*
 * Shows the order value with and without value-added tax in a titled box. setSum receives the
 * gross amount and derives the net amount from the rate set by setTaxRate, formatting both with
 * two decimals and the currency from setCurrency. A new rate or currency reaches the amounts only
 * on the next setSum call, so callers set them first.
 */
package catalog.awt;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;


public class OrderSumPanel extends JPanel
{
	private Label withTaxes, sumLabel, taxLabel;

	private String currencyString;

	/**
	 * Tax rate in whole percent; it stays 0 until setTaxRate is called, which makes net and gross
	 * equal.
	 */
	private int valueAddedTax;

	private NumberFormat numberFormat = NumberFormat.getInstance();

	public OrderSumPanel()
	{
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);

		currencyString = "";

		valueAddedTax = 0;

		GridBagLayout mainLayout = new GridBagLayout();
		GridBagConstraints mainConstraints = new GridBagConstraints();
		setLayout(mainLayout);

		setBorder(new TitledBorder(new EtchedBorder(), " Bestellsumme "));
		setDoubleBuffered(true);
		// The constraints object is reused, so later labels inherit the insets and weightx set
		// here.
		Label l = new Label("Bestellwert ohne Mehrwertsteuer:");

		mainConstraints.insets.top = 15;
		mainConstraints.insets.left = 10;
		mainConstraints.insets.right = 10;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 0;
		mainConstraints.weightx = 1.0;
		mainConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainConstraints.fill = GridBagConstraints.HORIZONTAL;
		mainLayout.setConstraints(l, mainConstraints);
		add(l, mainConstraints);

		Font f = new Font("DIALOG", Font.BOLD, 18);
		sumLabel = new Label();
		sumLabel.setAlignment(Label.RIGHT);
		sumLabel.setFont(f);
		mainConstraints.insets.top = 10;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 1;
		mainConstraints.anchor = GridBagConstraints.NORTHEAST;
		mainLayout.setConstraints(sumLabel, mainConstraints);
		add(sumLabel);

		taxLabel = new Label();
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 2;
		mainConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainLayout.setConstraints(taxLabel, mainConstraints);
		add(taxLabel);

		withTaxes = new Label();
		withTaxes.setAlignment(Label.RIGHT);
		withTaxes.setFont(f);
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 3;
		mainConstraints.insets.bottom = 15;
		mainConstraints.weighty = 1.0;
		mainConstraints.anchor = GridBagConstraints.NORTHEAST;
		mainLayout.setConstraints(withTaxes, mainConstraints);
		this.add(withTaxes);
	}

	/**
	 * Returns the displayed gross text including the currency, not a number.
	 */
	public String getSum()
	{
		return (withTaxes.getText());
	}

	public void setCurrency(String currency)
	{
		currencyString = currency;
	}

	public void setSum(float new_orderSum)
	{
		float withTaxesA = new_orderSum;
		// Takes the tax out of the gross sum: at a rate of 19, a sum of 119 gives 119 / 1.19 =
		// 100.00.
		float orderSum = withTaxesA / (float) (1.0 + (valueAddedTax / 100.0f));
		sumLabel.setText(new StringBuffer(String.valueOf(numberFormat.format(orderSum))).append(" ").append(
				currencyString).toString());
		withTaxes.setText(new StringBuffer(String.valueOf(numberFormat.format(withTaxesA))).append(" ").append(
				currencyString).toString());
	}

	public void setTaxRate(int taxRate)
	{
		valueAddedTax = taxRate;
		taxLabel.setText(new StringBuffer("Bestellwert mit ").append(valueAddedTax).append("% Mehrwertsteuer:")
				.toString());
	}
}
