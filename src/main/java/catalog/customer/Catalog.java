/*
 * Holds a catalog's header values and its entry strings, which the setters fill and toString
 * prints. initTemp must run before setTemp or toString, because it sets numberOfRows and creates
 * temp with that size. setPort and setTax fall back to 2000 and 16 when the text is not a valid
 * integer.
 */
package catalog.customer;

public class Catalog
{
	public int numberOfRows;
	public String Title;
	public String Info;
	public String Host;
	public String Currency;
	public int Tax;
	public int Port;
	public String[] temp;
	
	public void initTemp(int anz)
	{
		numberOfRows = anz;
		temp = new String[numberOfRows];
		System.out.println("Anzahl der Katalogeintragung = "+numberOfRows);
	}
	public void setCurrency(String i)
	{
		Currency = new String(i);
	}
	public void setHost(String i)
	{
		Host = new String(i);
	}
	public void setInfo(String i)
	{
		Info = new String(i);
	}
	public void setPort(String i)
	{
		try
		{
			Port = new Integer(i).intValue();
		}
		catch(Exception e)
		{
			System.out.println("Fehler in Catalog.setPort:"+e);
			Port = 2000;
		}
	}
	public void setTax(String i)
	{
		try
		{
			Tax = new Integer(i).intValue();
		}
		catch(Exception e)
		{
			System.out.println("Fehler in Catalog.setTax:"+e);
			Tax = 16;
		}
	}
	/**
	 * counter must lie in 0 to numberOfRows-1 as set by the last initTemp call.
	 */
	public void setTemp(int counter, String i)
	{
		temp[counter] = new String(i);
	}
	public void setTitle(String i)
	{
		Title = new String(i);
	}
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		
		s.append("Title:"+Title+"\n"+"Info:"+Info+"\n"+"Currency:"+Currency+"\n"+"Tax:"+Tax+"%\n");
		for(int i=0; i<numberOfRows; i++) 
			s.append("Entry ("+i+"):"+temp[i]+"\n"+">>>>>End (Entries = "+numberOfRows+") <<<<<<"+"\n");	
		
		return s.toString();
	}
}
