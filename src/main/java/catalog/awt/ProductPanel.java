/*
 * Shows the picture of the selected product and writes its description into a text area the caller
 * supplies. Each set call opens the Zip archive, looks up the text and picture under imageName,
 * falls back to a fixed message and a bundled default image when either is missing, and closes the
 * archive again.
 */
package catalog.awt;

import catalog.zip.Zip;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class ProductPanel extends JPanel
{
	private ImageIcon icon;

	private JLabel imageLabel;

	/**
	 * Loaded relative to this class's location when the panel is created.
	 */
	private ImageIcon defaultImage = new ImageIcon(getClass().getResource("images/dalbelia.gif"));

	JTextArea textField1;

	public ProductPanel(JTextArea aTextField)
	{
		this.textField1 = aTextField;

		setBorder(new EtchedBorder(5));

		imageLabel = new FixedSizeJLabel(200, 200);

		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		imageLabel.setVerticalAlignment(SwingConstants.CENTER);

		add(imageLabel);
	}

	public void set(int row, String header, String imageName)
	{
		Zip archive = new Zip();
		archive.open();
		try
		{
			String info = archive.getInfoText(imageName);
			if (info == null)
			{
				textField1.setText("Leider kein Werbetext auffindbar!");
			}
			else
			{
				textField1.setText(info);
			}

			byte[] b = archive.getPicture(imageName);
			if (b == null)
			{
				icon = defaultImage;
				System.out.println("Bild nicht gefunden.");
			}
			else
			{
				Image im = Toolkit.getDefaultToolkit().createImage(b);
				int pixX = 0;
				int pixY = 0;
				icon = new ImageIcon(im);
			}
			imageLabel.setIcon(icon);
			// The panel becomes the image observer so an animated image keeps repainting it.
			icon.setImageObserver(this);
		}
		catch (Exception e)
		{
			System.out.println("Exception in ProductPanel:" + e);
		}
		// Placed after the try, so the archive is also closed when reading text or picture throws.
		archive.close();
	}


}
