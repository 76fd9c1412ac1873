import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Vector;
import org.junit.Test;

/** Each chart type through ChartApplet.init() against the site stand-in, and its input checks. */
public class ChartAppletTest
{
	/**
	 * Charts.applet splits each parameter at its first '='. ChartSite joins symbol, series and
	 * mkttype with spaces into the series key, so INFY, EQ and N select "INFY EQ N".
	 */
	static final String INFY = "symbol=INFY", EQ = "series=EQ", N = "mkttype=N", SLB = "mkttype=SLB";
	/**
	 * ChartSite keys a contract as instrument, symbol and expiry joined by spaces, here "FUTSTK
	 * INFY 31-12-2026", and the same text is expected as the chart title.
	 */
	static final String FUT[] = {"instrument=FUTSTK", INFY, EQ, N, "expirydate=31-12-2026"};
	/**
	 * For an OPT instrument, ChartSite appends the option type and strike price to the key, so
	 * both must be present for the option's series to be found.
	 */
	static final String OPT[] = {"instrument=OPTSTK", INFY, EQ, N, "expirydate=31-12-2026", "optiontype=CE", "strikeprice=1500"};

	/** The series holds size points, the first with this label and value and the last with this value. */
	static void assertSeries(Vector s[], int size, String label, String first, String last)
	{
		// Only the first label is checked. The last value is read at size - 1 of the values, so a
		// values Vector shorter than its labels fails with an exception rather than an assertion.
		assertEquals(size, s[0].size());
		assertEquals(label, s[0].elementAt(0));
		assertEquals(first, s[1].elementAt(0));
		assertEquals(last, s[1].elementAt(size - 1));
	}

	static String[] with(String base[], String... more)
	{
		// Returns a new array with base first, so the shared FUT and OPT arrays stay unaltered. If
		// a name appears twice, the later entry wins, because Charts.applet puts the pairs into a
		// Hashtable in order.
		String all[] = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return all;
	}

	@Test
	public void onlineIndex() throws Exception
	{
		// On success errorLblTxt is empty. The previous close arrives from the site as a string,
		// and the panel holds it as a number that is compared here with no tolerance.
		ChartPanel cp = Charts.chart("charttype=ONLINE_INDEX", "indexname=NIFTY 50");
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "24499.55", "24461.35");
		assertEquals("NIFTY 50 : ", cp.plot1NameLbl.getText());
		assertEquals(24512.35, cp.prevClose, 0);
		assertEquals("", cp.errorLblTxt);
	}

	@Test
	public void onlineStock() throws Exception
	{
		ChartPanel cp = Charts.chart("charttype=ONLINE_STOCK", INFY, EQ, N);
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "1519.00", "1535.55");
		assertEquals("INFY : ", cp.plot1NameLbl.getText());
		assertEquals(1512.40, cp.prevClose, 0);
	}

	@Test
	public void slbmOnlineStock() throws Exception
	{
		// ChartSite drops the SLBM_ prefix and answers as for ONLINE_STOCK. The values differ only
		// because mkttype=SLB makes the key "INFY EQ SLB".
		ChartPanel cp = Charts.chart("charttype=SLBM_ONLINE_STOCK", INFY, EQ, SLB);
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "2.35", "2.50");
		assertEquals(2.40, cp.prevClose, 0);
	}

	@Test
	public void onlineStockIndex() throws Exception
	{
		// The stock is expected in the first plot and the index in the second, with the index
		// named on the second label.
		ChartPanel cp = Charts.chart("charttype=ONLINE_STOCK_INDEX", "symbol=TCS", EQ, N, "indexname=NIFTY BANK");
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "3912.45", "3942.30");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "52260.75", "52185.25");
		assertEquals("NIFTY BANK : ", cp.plot2NameLbl.getText());
	}

	@Test
	public void slbmOnlineStockIndex() throws Exception
	{
		ChartPanel cp = Charts.chart("charttype=SLBM_ONLINE_STOCK_INDEX", INFY, EQ, SLB, "indexname=NIFTY 50");
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "2.35", "2.50");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "24499.55", "24461.35");
	}

	@Test
	public void onlineStockComove() throws Exception
	{
		// Comove charts get no title, so titleStr stays null, unlike the contract and historical
		// charts below.
		ChartPanel cp = Charts.chart("charttype=ONLINE_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", EQ, N);
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "1519.00", "1535.55");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "3912.45", "3942.30");
		assertEquals("TCS : ", cp.plot2NameLbl.getText());
		assertNull(cp.titleStr);
	}

	@Test
	public void slbmOnlineStockComove() throws Exception
	{
		ChartPanel cp = Charts.chart("charttype=SLBM_ONLINE_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", EQ, SLB);
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "2.35", "2.50");
		assertEquals("3.05", cp.plot2Data[1].elementAt(0));
	}

	@Test
	public void onlineFuture() throws Exception
	{
		// The contract goes to the first plot and its underlying, found under "INFY EQ N", to the
		// second. sameScale is expected to be set for this pair.
		ChartPanel cp = Charts.chart(with(FUT, "charttype=ONLINE_CONTRACT"));
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "1524.95", "1541.85");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "1519.00", "1535.55");
		assertEquals("Contract : ", cp.plot1NameLbl.getText());
		assertEquals("Underlying : ", cp.plot2NameLbl.getText());
		assertEquals(1518.20, cp.prevClose, 0);
		assertTrue(cp.sameScale);
		assertEquals("FUTSTK INFY 31-12-2026", cp.titleStr);
	}

	@Test
	public void onlineOption() throws Exception
	{
		// An option's title adds the option type and strike price to the future's form.
		ChartPanel cp = Charts.chart(with(OPT, "charttype=ONLINE_CONTRACT"));
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "38.90", "54.40");
		assertEquals(32.50, cp.prevClose, 0);
		assertEquals("OPTSTK INFY 31-12-2026 CE 1500", cp.titleStr);
	}

	@Test
	public void onlineContractIndex() throws Exception
	{
		// With an index, the title joins the contract and the index name with a comma and a space.
		ChartPanel cp = Charts.chart(with(FUT, "charttype=ONLINE_CONTRACT_INDEX", "indexname=NIFTY 50"));
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "1524.95", "1541.85");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "24499.55", "24461.35");
		assertEquals("FUTSTK INFY 31-12-2026, NIFTY 50", cp.titleStr);
	}

	@Test
	public void intradayVix() throws Exception
	{
		// For this type ChartSite serves the series named "India VIX", so no other parameter is
		// needed.
		ChartPanel cp = Charts.chart("charttype=INTRADAY_VIX_CHART");
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "13.00", "12.25");
		assertEquals("India VIX : ", cp.plot1NameLbl.getText());
	}

	@Test
	public void onlineIndexIndex() throws Exception
	{
		// Here symbol names an index. ChartSite looks it up as given, without series or market
		// type, and it is expected in the first plot.
		ChartPanel cp = Charts.chart("charttype=ONLINE_INDEX_INDEX", "symbol=NIFTY BANK", "indexname=NIFTY 50");
		assertSeries(cp.plot1Data, 26, "17-12-2026 09:15:00", "52260.75", "52185.25");
		assertSeries(cp.plot2Data, 26, "17-12-2026 09:15:00", "24499.55", "24461.35");
	}

	@Test
	public void histIndex() throws Exception
	{
		// Dates go in as ddMMyyyy and come back as dd-MM-yyyy labels. ChartSite keeps the rows
		// whose date lies in the range, both ends included, so 6 is the number of rows in its
		// daily file for those days, not a count of calendar days.
		ChartPanel cp = Charts.chart("charttype=HIST_INDEX", "indexname=NIFTY 50", "stdate=18112026", "enddate=25112026");
		assertSeries(cp.plot1Data, 6, "18-11-2026", "24186.95", "23761.20");
		// The sixth label equals the end date, which shows the last day is included.
		assertEquals("25-11-2026", cp.plot1Data[0].elementAt(5));
	}

	@Test
	public void histVix() throws Exception
	{
		ChartPanel cp = Charts.chart("charttype=HIST_VIX_CHART", "stdate=17112026", "enddate=16122026");
		assertSeries(cp.plot1Data, 22, "17-11-2026", "14.20", "15.55");
		assertEquals("India VIX : ", cp.plot1NameLbl.getText());
	}

	@Test
	public void histStock() throws Exception
	{
		// Each plot is looked up as the stock key plus the plot name, such as "INFY EQ N TRD_QTY".
		// A traded quantity is expected to have its own label and no decimals (dcml2 0).
		ChartPanel cp = Charts.chart("charttype=HIST_STOCK", INFY, EQ, N, "plot1=PRICE", "plot2=TRD_QTY", "stdate=17112026", "enddate=16122026");
		assertSeries(cp.plot1Data, 22, "17-11-2026", "1480.00", "1510.90");
		assertSeries(cp.plot2Data, 22, "17-11-2026", "7245591", "8315714");
		assertEquals("Price : ", cp.plot1NameLbl.getText());
		assertEquals("Traded Quantity : ", cp.plot2NameLbl.getText());
		assertEquals(0, cp.dcml2);
		assertEquals("INFY", cp.titleStr);
	}

	@Test
	public void slbmHistStock() throws Exception
	{
		// OPEN_POS is expected to carry the "Deliverable Quantity" label. plot2=INDEX takes the
		// series named by indexname, which also joins the title after a comma.
		ChartPanel cp = Charts.chart("charttype=SLBM_HIST_STOCK", INFY, EQ, SLB, "plot1=OPEN_POS", "plot2=INDEX", "indexname=NIFTY 50", "stdate=17112026", "enddate=16122026");
		assertSeries(cp.plot1Data, 22, "17-11-2026", "23555", "24537");
		assertSeries(cp.plot2Data, 22, "17-11-2026", "24100.00", "24357.80");
		assertEquals("Deliverable Quantity : ", cp.plot1NameLbl.getText());
		assertEquals("INFY, NIFTY 50", cp.titleStr);
	}

	@Test
	public void histStockComove() throws Exception
	{
		// Each stock's "PRICE" series is read from the daily file.
		ChartPanel cp = Charts.chart("charttype=HIST_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", EQ, N, "stdate=17112026", "enddate=16122026");
		assertSeries(cp.plot1Data, 22, "17-11-2026", "1480.00", "1510.90");
		assertSeries(cp.plot2Data, 22, "17-11-2026", "3850.00", "3663.45");
	}

	@Test
	public void slbmHistStockComove() throws Exception
	{
		ChartPanel cp = Charts.chart("charttype=SLBM_HIST_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", EQ, SLB, "stdate=17112026", "enddate=16122026");
		assertSeries(cp.plot1Data, 22, "17-11-2026", "2.50", "4.05");
		assertEquals("3.35", cp.plot2Data[1].elementAt(0));
	}

	@Test
	public void histContract() throws Exception
	{
		// UNDERLYING is read under the contract's own key, as "OPTSTK INFY 31-12-2026 CE 1500
		// UNDERLYING". As in the online contract chart, it shares one scale with the price.
		ChartPanel cp = Charts.chart(with(OPT, "charttype=HIST_CONTRACT", "plot1=PRICE", "plot2=UNDERLYING", "stdate=17112026", "enddate=16122026"));
		assertSeries(cp.plot1Data, 22, "17-11-2026", "8.95", "38.65");
		assertSeries(cp.plot2Data, 22, "17-11-2026", "1480.00", "1510.90");
		assertEquals("Underlying : ", cp.plot2NameLbl.getText());
		assertTrue(cp.sameScale);
		assertEquals("OPTSTK INFY 31-12-2026 CE 1500", cp.titleStr);
	}

	/** A quantity chosen as the only plot takes the first plot's place with its whole numbers. */
	@Test
	public void loneSecondPlotKeepsWholeNumbers() throws Exception
	{
		String days[] = {"stdate=17112026", "enddate=16122026"};
		ChartPanel cp = Charts.chart(with(days, "charttype=HIST_STOCK", INFY, EQ, N, "plot2=TRD_QTY"));
		assertSeries(cp.plot1Data, 22, "17-11-2026", "7245591", "8315714");
		assertEquals(0, cp.dcml1);
		assertEquals(0, Charts.chart(with(days, "charttype=SLBM_HIST_STOCK", INFY, EQ, SLB, "plot2=OPEN_POS")).dcml1);
		// The label moves with the data: OPEN_INT, given as plot2, is named on the first label.
		cp = Charts.chart(with(FUT, "charttype=HIST_CONTRACT", "plot2=OPEN_INT", days[0], days[1]));
		assertEquals("Open Interest : ", cp.plot1NameLbl.getText());
		assertEquals(0, cp.dcml1);
	}

	/** The index as the only plot of a contract chart is drawn alone, in either place. */
	@Test
	public void histContractIndexAlone() throws Exception
	{
		String index[] = with(FUT, "charttype=HIST_CONTRACT", "indexname=NIFTY 50", "stdate=17112026", "enddate=16122026");
		// The title still names the contract, even though only the index is plotted.
		ChartPanel cp = Charts.chart(with(index, "plot1=INDEX"));
		assertSeries(cp.plot1Data, 22, "17-11-2026", "24100.00", "24357.80");
		assertEquals("FUTSTK INFY 31-12-2026, NIFTY 50", cp.titleStr);
		// Given as plot2 alone, the index moves to plot1, and plot2Data is expected to be null
		// rather than an empty series.
		cp = Charts.chart(with(index, "plot2=INDEX"));
		assertEquals("NIFTY 50 : ", cp.plot1NameLbl.getText());
		assertNull(cp.plot2Data);
	}

	@Test
	public void histContractWithoutInstrumentAsksForIt() throws Exception
	{
		// The instrument is asked for even when the only plot is the index, whose series ChartSite
		// finds by index name alone.
		assertEquals("Enter instrument", Charts.chart("charttype=HIST_CONTRACT", INFY, EQ, N, "expirydate=31-12-2026", "plot1=PRICE", "stdate=17112026", "enddate=16122026").errorLblTxt);
		assertEquals("Enter instrument", Charts.chart("charttype=HIST_CONTRACT", "plot1=INDEX", "indexname=NIFTY 50", "stdate=17112026", "enddate=16122026").errorLblTxt);
	}

	/** A chart whose building fails on its inputs says so instead of staying empty. */
	@Test
	public void failedChartIsNotFound() throws Exception
	{
		// This case pairs a price plot with an index plot and is expected to end with the no-data
		// message rather than the instrument prompt.
		assertEquals("No data found", Charts.chart("charttype=HIST_CONTRACT", INFY, EQ, N, "expirydate=31-12-2026", "plot1=PRICE", "plot2=INDEX", "indexname=NIFTY 50", "stdate=17112026", "enddate=16122026").errorLblTxt);
	}

	@Test
	public void missingInputsAreNamed() throws Exception
	{
		// Each call leaves out one or more inputs. An empty value such as "symbol=" is treated
		// like an absent one.
		assertEquals("Enter index name", Charts.chart("charttype=ONLINE_INDEX").errorLblTxt);
		assertEquals("Enter symbol", Charts.chart("charttype=ONLINE_STOCK", "symbol=", EQ, N).errorLblTxt);
		assertEquals("Enter market type", Charts.chart("charttype=ONLINE_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", EQ).errorLblTxt);
		// Symbol and expiry are missing too, yet the strike price is the input named.
		assertEquals("Enter strike price", Charts.chart("charttype=ONLINE_CONTRACT", "instrument=OPTSTK", "optiontype=CE").errorLblTxt);
		assertEquals("Enter end date", Charts.chart("charttype=HIST_INDEX", "indexname=NIFTY 50", "stdate=17112026").errorLblTxt);
		// With both dates absent, the start date is named. plot1=INDEX keeps the missing plot from
		// being the message.
		assertEquals("Enter start date", Charts.chart("charttype=HIST_STOCK", INFY, EQ, N, "plot1=INDEX", "indexname=NIFTY 50").errorLblTxt);
		assertEquals("Select a parameter", Charts.chart("charttype=HIST_STOCK", INFY, EQ, N, "stdate=17112026", "enddate=16122026").errorLblTxt);
	}

	@Test
	public void dataThatTheSiteLacksIsNotFound() throws Exception
	{
		// ChartSite answers a series its files lack with two empty Vectors. For a single series
		// the message is generic; with an index, it names the index that came back empty.
		assertEquals("No data found", Charts.chart("charttype=ONLINE_STOCK", "symbol=WIPRO", EQ, N).errorLblTxt);
		assertEquals("No data found for NIFTY IT", Charts.chart("charttype=ONLINE_STOCK_INDEX", INFY, EQ, N, "indexname=NIFTY IT").errorLblTxt);
	}

	/** "Invalid date" for a range out of order or a day that its month lacks; a valid range asks the site. */
	@Test
	public void dateChecks() throws Exception
	{
		// Valid ranges get past the date check and reach the site, which returns no rows for them,
		// hence "No data found". They cover month ends, 29 February of 2024 and of 2000 (a century
		// divisible by 400), and a change of year.
		String valid[][] = {{"31102026", "01112026"}, {"29022024", "01032024"}, {"29022000", "01032000"}, {"31122025", "01012026"}};
		// Invalid cases: a start equal to the end; ends out of order by year, month or day; 31
		// November; 29 February of 2025 and of 1900 (a century not divisible by 400); and 30
		// February in a leap year.
		String invalid[][] = {{"17112026", "17112026"}, {"01012027", "31122026"}, {"01022026", "31012026"}, {"02012026", "01012026"},
			{"31112026", "01122026"}, {"29022025", "01032025"}, {"29021900", "01031900"}, {"30022024", "01032024"}};
		for(String range[] : valid)
			assertEquals("No data found", Charts.chart("charttype=HIST_VIX_CHART", "stdate=" + range[0], "enddate=" + range[1]).errorLblTxt);
		for(String range[] : invalid)
			assertEquals("Invalid date", Charts.chart("charttype=HIST_VIX_CHART", "stdate=" + range[0], "enddate=" + range[1]).errorLblTxt);
	}

	@Test
	public void colourAndGridParameters() throws Exception
	{
		// Both a hex colour and a colour name are accepted. hLines=4 is taken as given, while a
		// vLines value that isn't a number leaves the count at 5.
		ChartPanel cp = Charts.chart("charttype=INTRADAY_VIX_CHART", "plot1color=0000FF", "backcolor=beige", "hLines=4", "vLines=many");
		assertEquals(new Color(0x0000FF), cp.plot1Color);
		assertEquals(new Color(0xFFEAC1), cp.backColor);
		assertEquals(4, cp.hLines);
		assertEquals(5, cp.vLines);
	}
}
