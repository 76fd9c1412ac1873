/*
 * Turns the applet's page parameters into a chart request, fetches one serialized chart object
 * from the server path /chartdata, and hands a Hashtable of colors, size, series, labels and flags
 * to a ChartPanel placed in the centre of the applet. init drives the flow and first calls
 * setColors and setErrorMsgs, because the table, the background and every error lookup read what
 * they set. For each chart type, init copies the needed parameters into fields, validInputs checks
 * those fields and returns an index into errorMsg, and getChartData builds its query from the same
 * fields and reads back one object. Because these methods share fields instead of passing
 * arguments, the parameters must be read before either method is called. A failure at any stage
 * puts an "errorMsg" entry in the table in place of plot data, and the table is still passed to
 * the panel.
 */
import com.oreilly.servlet.HttpMessage;
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * All parameters and fetched series are kept in fields rather than locals, because init,
 * validInputs and getChartData each read the same values. A field that the current chart type does
 * not read stays null.
 */
public class ChartApplet extends Applet
{
	/**
	 * Selects the branch in init, getChartData and validInputs. A value that matches none of them
	 * still reaches the panel, but carries only the colors, size and line settings: no plot data
	 * and no error entry.
	 */
	String chartType;
	/**
	 * Holds everything the panel receives through setData. The values are Color objects, Integer
	 * sizes, plain Strings, "Y" flags and Vector arrays, stored under fixed string keys such as
	 * plot1Data, plot2Name, title, hist and errorMsg.
	 */
	Hashtable data;
	/**
	 * Arrays returned by the ChartData getters. The code only ever tests the size of element 0 to
	 * decide whether a series has data, so it relies on each array having at least one element.
	 */
	Vector plot1Data[];
	Vector plot2Data[];
	double minVal, maxVal;
	/**
	 * Raw hexadecimal strings from the color parameters. Each one is null when the page omits that
	 * parameter.
	 */
	String backColorS, foreColorS, plot1ColorS, plot2ColorS, barColorS, selColorS, prevClsColorS;
	/**
	 * RGB values parsed from the strings above, or the fixed defaults chosen in setColors.
	 */
	int backColorI, foreColorI, plot1ColorI, plot2ColorI, barColorI, selColorI, prevClsColorI;
	/**
	 * Opaque colors built from the parsed ints. Besides setting the applet background, all seven
	 * are copied into data under their field names.
	 */
	Color backColor, foreColor, plot1Color, plot2Color, barColor, selColor, prevClsColor;

	/**
	 * Request fields copied from page parameters by init. Each is null when the parameter is
	 * absent, and that null is what validInputs tests.
	 */
	String symbol, symbol1, symbol2, series, mktType, indexName, instrument;
	String expiryDate, strikePrice, optionType, stDate, endDate, plot1, plot2, plot1Name, plot2Name;
	/**
	 * Chart title built by the contract and historical-stock branches and stored under "title".
	 */
	String titleStr;
	/**
	 * Set to true by the ONLINE_CONTRACT and ONLINE_CONTRACT_INDEX branches when the instrument
	 * starts with "OPT". getChartData reads it to decide whether to send the option type and
	 * strike price.
	 */
	boolean opt = false;

	/**
	 * Location of the data endpoint, built once in init from the applet's code base.
	 */
	URL url;
	/**
	 * Sender for the single GET request that getChartData makes.
	 */
	HttpMessage msg;
	boolean doRefresh;
	
	/**
	 * Fifteen user-facing messages. Index 0 means "no data", and indexes 1 to 14 match the codes
	 * returned by validInputs.
	 */
	String errorMsg[];

	/**
	 * Builds the layout, prepares the shared table, then runs the branch for charttype: read
	 * parameters, validate, fetch, check for empty series, record names and data. Any exception
	 * thrown inside the outer try is turned into a "No data found" entry, and the table is still
	 * passed to the panel.
	 */
	public void init()
	{
		// The panel is created outside the try so that the catch block can still call setData on
		// it.
		ChartPanel cp = new ChartPanel();
		try
		{			
			setLayout(new BorderLayout());
			add(cp, "Center");

			// setColors must run before setBackground, because backColor is null until then.
			// setErrorMsgs must run before any branch or the catch block indexes errorMsg.
			setColors();
			setBackground(backColor);
			setErrorMsgs();

			// The applet's size is read once here and passed to the panel as Integer values under
			// "w" and "h". A later resize does not update them.
			int appletWd = getSize().width;
			int appletHt = getSize().height;

			// Without a charttype parameter the rest of init is skipped, so setData is never
			// called and the panel receives no table.
			chartType = getParameter("charttype");

			if(chartType != null)
			{
				try
				{
					// Because the path starts with "/", it replaces the code base's path and keeps
					// its host and port. A code base path of /applets/ therefore gives /chartdata
					// on the same server.
					url = new URL(getCodeBase(), "/chartdata");
				}
				catch(MalformedURLException me) { }
				// One message object serves the only request this applet makes, sent later from
				// getChartData.
				msg = new HttpMessage(url);
				data = new Hashtable();
				// The panel looks these colors up by key, so the key strings here must match the
				// names it reads.
				data.put("backColor", backColor);
				data.put("foreColor", foreColor);
				data.put("plot1Color", plot1Color);
				data.put("plot2Color", plot2Color);
				data.put("barColor", barColor);
				data.put("selColor", selColor);
				data.put("prevClsColor", prevClsColor);
				data.put("w", new Integer(appletWd));
				data.put("h", new Integer(appletHt));
				
				// Grid line settings are passed through as raw strings, and only when the page
				// supplies them, so an absent key means the parameter was not given.
				String hLines = getParameter("hLines");
				if(hLines != null)
					data.put("hLines", hLines);
				String vLines = getParameter("vLines");
				if(vLines != null)
					data.put("vLines", vLines);
				
				// Every branch below follows the same pattern. It reads parameters into fields,
				// calls validInputs, and only when that returns 0 does it call getChartData, which
				// uses those same fields.
				if(chartType.equals("ONLINE_INDEX"))
				{
					indexName = getParameter("indexname");

					// 0 means every required field is present. Any other value is used directly as
					// the errorMsg index, so 1 shows "Enter index name".
					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						// A null result covers every fetch failure, including network errors and a
						// response that is not a serialized object. It is reported the same way as
						// an empty series.
						Object chartData = getChartData();
						if(chartData != null)
						{
							// If the server returns some other type, this cast throws. The outer
							// catch then reports "No data found".
							ChartData cData = (ChartData) chartData;
							plot1Data = cData.getIndexData();		
							// A non-empty first Vector is taken to mean the series has points.
							// Only then are the previous close, the name and the data stored.
							if(plot1Data[0].size() > 0)
							{
								// The previous close is stored only for the single-series online
								// index and stock charts and for ONLINE_CONTRACT.
								String idxPrevCl = cData.getPrevClose();
								data.put("prevClose", idxPrevCl);
								data.put("plot1Name", indexName);
								data.put("plot1Data", plot1Data);
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("SLBM_ONLINE_STOCK"))
				{		
					// Prints a trace line to the Java console. Otherwise this branch matches
					// ONLINE_STOCK line for line.
					System.out.println("inside SLBM_ONLINE_STOCK.....");
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							// Uses the same getter as ONLINE_STOCK. The SLBM type reaches the
							// server only through the charttype value in the query.
							plot1Data = cData.getStockData();							
							if(plot1Data[0].size() > 0)
							{
								String stPrevCl = cData.getPrevClose();
								data.put("prevClose", stPrevCl);
								data.put("plot1Name", symbol);
								data.put("plot1Data", plot1Data);
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}				
				else if(chartType.equals("ONLINE_STOCK"))
				{		
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							plot1Data = cData.getStockData();							
							if(plot1Data[0].size() > 0)
							{
								String stPrevCl = cData.getPrevClose();
								data.put("prevClose", stPrevCl);
								data.put("plot1Name", symbol);
								data.put("plot1Data", plot1Data);
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("ONLINE_STOCK_INDEX"))
				{		
					// The stock becomes plot1 and the index becomes plot2. Each series is added on
					// its own when it has data, so one empty series does not hide the other.
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					indexName = getParameter("indexname");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							plot1Data = cData.getStockData();							
							plot2Data = cData.getIndexData();							
							// When the stock has data but the index does not, the stock is still
							// drawn and the message names the missing index. For example, an empty
							// index N gives "No data found for N".
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol);
								data.put("plot1Data", plot1Data);
								if(plot2Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + indexName);
							}
											
							// If only the index has data, it is stored under the plot2 keys and
							// plot1Data is never set. The message then names the missing symbol.
							if(plot2Data[0].size() > 0)
							{	
								data.put("plot2Name", indexName);
								data.put("plot2Data", plot2Data);
								if(plot1Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + symbol);
							}
							// When both series are empty, this plain message overwrites any "for"
							// message set above.
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}

						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("ONLINE_STOCK_COMOVE"))			
				{
					// Two stocks are compared. Unlike the stock-and-index branches, an empty side
					// here adds no "for" message, so the panel simply gets one series.
					symbol1 = getParameter("symbol1");
					symbol2 = getParameter("symbol2");
					series = getParameter("series");
					mktType = getParameter("mkttype");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							// Comove data comes from its own pair of getters, stock 1 into plot1
							// and stock 2 into plot2.
							plot1Data = cData.getStock1Data();							
							plot2Data = cData.getStock2Data();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol1);
								data.put("plot1Data", plot1Data);
							}
											
							if(plot2Data[0].size() > 0)
							{	
								data.put("plot2Name", symbol2);
								data.put("plot2Data", plot2Data);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}

						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("SLBM_ONLINE_STOCK_INDEX"))
				{		
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					indexName = getParameter("indexname");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							plot1Data = cData.getStockData();							
							plot2Data = cData.getIndexData();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol);
								data.put("plot1Data", plot1Data);
								if(plot2Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + indexName);
							}
											
							if(plot2Data[0].size() > 0)
							{	
								data.put("plot2Name", indexName);
								data.put("plot2Data", plot2Data);
								if(plot1Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + symbol);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}

						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("SLBM_ONLINE_STOCK_COMOVE"))			
				{
					symbol1 = getParameter("symbol1");
					symbol2 = getParameter("symbol2");
					series = getParameter("series");
					mktType = getParameter("mkttype");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							plot1Data = cData.getStock1Data();							
							plot2Data = cData.getStock2Data();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol1);
								data.put("plot1Data", plot1Data);
							}
											
							if(plot2Data[0].size() > 0)
							{	
								data.put("plot2Name", symbol2);
								data.put("plot2Data", plot2Data);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}

						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("ONLINE_CONTRACT"))
				{
					instrument = getParameter("instrument");
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					expiryDate = getParameter("expirydate");
					strikePrice = getParameter("strikeprice");
					optionType = getParameter("optiontype");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						// The instrument prefix decides option handling. An instrument starting
						// with "OPT" makes the title, and getChartData's query, include the option
						// type and strike price.
						if(instrument.startsWith("OPT"))
							opt = true;

						// An instrument ending in "INT" leaves the underlying series off the chart
						// even when it has data.
						boolean isFut = false;
						if(instrument.endsWith("INT"))
							isFut = true;

						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							plot1Data = cData.getContractData();							
							plot2Data = cData.getUnderlyingData();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", "Contract");
								String cnPrevCl = cData.getPrevClose();
								data.put("prevClose", cnPrevCl);						
								data.put("plot1Data", plot1Data);
								// The sameScale flag is set for every ONLINE_CONTRACT that has
								// contract data, whether or not the underlying series is added.
								data.put("sameScale", "Y");
								// With instrument OPTSTK, symbol ABC, expiry E, option type CE and
								// strike 100, the title becomes "OPTSTK ABC E CE 100". For an
								// instrument not starting with OPT it stops at "OPTSTK ABC E".
								titleStr = instrument + " " + symbol + " " + expiryDate;
								if(opt)
									titleStr += " " + optionType + " " + strikePrice;	
								data.put("title", titleStr);
								if(plot2Data[0].size() > 0 && (!isFut))
								{
									data.put("plot2Name", "Underlying");
									data.put("plot2Data", plot2Data);
								}
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("ONLINE_CONTRACT_INDEX"))
				{
					instrument = getParameter("instrument");
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					expiryDate = getParameter("expirydate");
					strikePrice = getParameter("strikeprice");
					optionType = getParameter("optiontype");
					indexName = getParameter("indexname");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						if(instrument.startsWith("OPT"))
							opt = true;						

						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							plot1Data = cData.getContractData();							
							// The second series here is the index, not the underlying, so no
							// previous close or sameScale flag is set.
							plot2Data = cData.getIndexData();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", "Contract");
								data.put("plot1Data", plot1Data);
								titleStr = instrument + " " + symbol + " " + expiryDate;
								if(opt)
									titleStr += " " + optionType + " " + strikePrice;	
								// The index name is added to the title only when the index series
								// has points. For example, "…, N" is appended only if index N
								// returned data.
								if(plot2Data[0].size() > 0)
								{
									data.put("plot2Name", indexName);
									data.put("plot2Data", plot2Data);
									titleStr += ", " + indexName;								
								}
								data.put("title", titleStr);
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("INTRADAY_VIX_CHART"))
				{					
					// This type has no parameters to check, so validInputs is skipped.
					// getChartData has no branch for it and sends only charttype.
					Object chartData = getChartData();
					if(chartData != null)
					{
						ChartData cData = (ChartData) chartData;
						plot1Data = cData.getIndexData();		
						if(plot1Data[0].size() > 0)
						{
							data.put("plot1Name", "India VIX");
							data.put("plot1Data", plot1Data);
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[0]);
					}
				}
				else if(chartType.equals("HIST_INDEX"))
				{
					indexName = getParameter("indexname");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							plot1Data = cData.getIndexData();		
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", indexName);
								data.put("plot1Data", plot1Data);
								// The "Y" value under "hist" marks historical charts. The online
								// branches never set it.
								data.put("hist", "Y");
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("HIST_VIX_CHART"))
				{			
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							plot1Data = cData.getIndexData();		
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", "India VIX");
								data.put("plot1Data", plot1Data);
								data.put("hist", "Y");
							}
							else
							{
								data.put("errorMsg", errorMsg[0]);
							}
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("HIST_STOCK"))
				{
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					plot1 = getParameter("plot1");
					plot2 = getParameter("plot2");
					indexName = getParameter("indexname");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");
					// The title starts as the bare symbol. An INDEX plot later appends ", " and
					// the index name.
					titleStr = symbol;

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							// plot1 and plot2 are independent requests, and either one may be
							// absent. validInputs has already rejected the case where both are
							// null.
							if(plot1 != null)
							{
								plot1Data = cData.getPlot1Data();		
								if(plot1Data[0].size() > 0)
								{
									// An INDEX plot is named after the index. Other codes first
									// get the symbol followed by a space, and known codes replace
									// that with a fixed label. An unrecognised code such as X
									// keeps "ABC " for symbol ABC.
									if(plot1.equals("INDEX"))
									{
										plot1Name = indexName;
										titleStr += ", " + indexName;
									}
									else
									{
										plot1Name = symbol + " ";
										if(plot1.equals("PRICE"))
											plot1Name = "Price";
										else if(plot1.equals("TRD_QTY"))
										{
											plot1Name = "Traded Quantity";
											// Quantity series are flagged as integer-valued, so
											// the panel can treat their values as whole numbers.
											data.put("isPlot1Int", "Y");
										}
										else if(plot1.equals("OPEN_POS"))
										{
											plot1Name = "Deliverable Quantity";
											data.put("isPlot1Int", "Y");
										}
									}									
									data.put("plot1Name", plot1Name);
									data.put("plot1Data", plot1Data);
								}
								else
								{
									// An empty plot1 sets the error but does not stop plot2 from
									// being added. If plot2 is also empty, it writes the same
									// message again.
									data.put("errorMsg", errorMsg[0]);
								}
							}
							if(plot2 != null)
							{
								plot2Data = cData.getPlot2Data();		
								if(plot2Data[0].size() > 0)
								{
									if(plot2.equals("INDEX"))
									{
										plot2Name = indexName;
										titleStr += ", " + indexName;
									}
									else
									{
										plot2Name = symbol + " ";
										if(plot2.equals("PRICE"))
											plot2Name = "Price";
										else if(plot2.equals("TRD_QTY"))
										{
											plot2Name = "Traded Quantity";
											data.put("isPlot2Int", "Y");
										}
										else if(plot2.equals("OPEN_POS"))
										{
											plot2Name = "Deliverable Quantity";
											data.put("isPlot2Int", "Y");
										}
									}
									// When only plot2 was requested, its series is moved into the
									// plot1 keys, so a single series always arrives as plot1. Its
									// integer flag is copied along with it.
									if(plot1 == null)
									{
										data.put("plot1Name", plot2Name);
										data.put("plot1Data", plot2Data);
										if(data.get("isPlot2Int") != null)
											data.put("isPlot1Int", "Y");
									}
									else
									{
										data.put("plot2Name", plot2Name);
										data.put("plot2Data", plot2Data);
									}
								}
								else
								{
									data.put("errorMsg", errorMsg[0]);
								}
							}
							// These two keys are set whenever a data object arrived, even if both
							// requested series turned out empty.
							data.put("hist", "Y");
							data.put("title", titleStr);
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("SLBM_HIST_STOCK"))
				{
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					plot1 = getParameter("plot1");
					plot2 = getParameter("plot2");
					indexName = getParameter("indexname");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");
					titleStr = symbol;

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							if(plot1 != null)
							{
								// Same flow as HIST_STOCK. Only the charttype sent to the server
								// differs.
								plot1Data = cData.getPlot1Data();		
								if(plot1Data[0].size() > 0)
								{
									if(plot1.equals("INDEX"))
									{
										plot1Name = indexName;
										titleStr += ", " + indexName;
									}
									else
									{
										plot1Name = symbol + " ";
										if(plot1.equals("PRICE"))
											plot1Name = "Price";
										else if(plot1.equals("TRD_QTY"))
										{
											plot1Name = "Traded Quantity";
											data.put("isPlot1Int", "Y");
										}
										else if(plot1.equals("OPEN_POS"))
										{
											plot1Name = "Deliverable Quantity";
											data.put("isPlot1Int", "Y");
										}
									}									
									data.put("plot1Name", plot1Name);
									data.put("plot1Data", plot1Data);
								}
								else
								{
									data.put("errorMsg", errorMsg[0]);
								}
							}
							if(plot2 != null)
							{
								plot2Data = cData.getPlot2Data();		
								if(plot2Data[0].size() > 0)
								{
									if(plot2.equals("INDEX"))
									{
										plot2Name = indexName;
										titleStr += ", " + indexName;
									}
									else
									{
										plot2Name = symbol + " ";
										if(plot2.equals("PRICE"))
											plot2Name = "Price";
										else if(plot2.equals("TRD_QTY"))
										{
											plot2Name = "Traded Quantity";
											data.put("isPlot2Int", "Y");
										}
										else if(plot2.equals("OPEN_POS"))
										{
											plot2Name = "Deliverable Quantity";
											data.put("isPlot2Int", "Y");
										}
									}
									if(plot1 == null)
									{
										data.put("plot1Name", plot2Name);
										data.put("plot1Data", plot2Data);
										if(data.get("isPlot2Int") != null)
											data.put("isPlot1Int", "Y");
									}
									else
									{
										data.put("plot2Name", plot2Name);
										data.put("plot2Data", plot2Data);
									}
								}
								else
								{
									data.put("errorMsg", errorMsg[0]);
								}
							}
							data.put("hist", "Y");
							data.put("title", titleStr);
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}				
				else if(chartType.equals("HIST_STOCK_COMOVE"))
				{
					symbol1 = getParameter("symbol1");
					symbol2 = getParameter("symbol2");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							// The same request returns both stocks, and each side is added only
							// when its first Vector has points.
							plot1Data = cData.getStock1Data();		
							plot2Data = cData.getStock2Data();		
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol1);
								data.put("plot1Data", plot1Data);
								// "hist" is set only when the first stock has data. A chart
								// holding only the second stock therefore lacks the flag.
								data.put("hist", "Y");
							}
											
							if(plot2Data[0].size() > 0)
							{
								data.put("plot2Name", symbol2);
								data.put("plot2Data", plot2Data);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("SLBM_HIST_STOCK_COMOVE"))
				{
					symbol1 = getParameter("symbol1");
					symbol2 = getParameter("symbol2");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;
							plot1Data = cData.getStock1Data();		
							plot2Data = cData.getStock2Data();		
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol1);
								data.put("plot1Data", plot1Data);
								// As in HIST_STOCK_COMOVE, the historical flag depends on the
								// first stock alone.
								data.put("hist", "Y");
							}
											
							if(plot2Data[0].size() > 0)
							{
								data.put("plot2Name", symbol2);
								data.put("plot2Data", plot2Data);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}
						}					
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("HIST_CONTRACT"))
				{
					instrument = getParameter("instrument");
					symbol = getParameter("symbol");
					series = getParameter("series");
					mktType = getParameter("mkttype");
					expiryDate = getParameter("expirydate");
					strikePrice = getParameter("strikeprice");
					optionType = getParameter("optiontype");
					plot1 = getParameter("plot1");
					plot2 = getParameter("plot2");
					indexName = getParameter("indexname");
					stDate = getParameter("stdate");
					endDate = getParameter("enddate");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{						
						// The title is built before the fetch. Here the option suffix is chosen
						// from the instrument prefix directly, because opt is not assigned in this
						// branch.
						titleStr = instrument + " " + symbol + " " + expiryDate;
						if(instrument.startsWith("OPT"))
							titleStr += " " + optionType + " " + strikePrice;
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;							
								
							// Each getter is called only for a plot that was requested, so the
							// other array keeps its previous value, which is null after a fresh
							// init.
							if(plot1 != null)
								plot1Data = cData.getPlot1Data();		
							if(plot2 != null)
								plot2Data = cData.getPlot2Data();		

							if(plot1 != null)
							{
								if(plot1Data[0].size() > 0)
								{
									if(plot1.equals("INDEX"))
									{
										plot1Name = indexName;
										titleStr += ", " + indexName;
										// An INDEX plot1 is stored only when plot2 is absent or
										// has data. If plot2 was requested but came back empty,
										// only the error reaches the panel.
										if(plot2 == null || plot2Data[0].size() > 0)
										{
											data.put("plot1Name", plot1Name);
											data.put("plot1Data", plot1Data);
										}	
									}
									else
									{
										// This default label joins instrument, symbol and expiry
										// with two spaces before the expiry. Any of the four known
										// codes then replaces it.
										plot1Name = instrument + " " + symbol + " " + " " + expiryDate;
										if(opt)
											plot1Name += " " + optionType + " " + strikePrice;
										if(plot1.equals("PRICE"))
											plot1Name = "Price";
										else if(plot1.equals("TRD_QTY"))
										{
											plot1Name = "Traded Quantity";
											data.put("isPlot1Int", "Y");
										}
										else if(plot1.equals("OPEN_INT"))
										{
											plot1Name = "Open Interest";
											data.put("isPlot1Int", "Y");
										}
										else if(plot1.equals("UNDERLYING"))
										{
											plot1Name = "Underlying";
											// Choosing the underlying series as a plot sets
											// sameScale, the same flag the online contract chart
											// uses.
											data.put("sameScale", "Y");
										}
										data.put("plot1Name", plot1Name);
										data.put("plot1Data", plot1Data);
									}									
								}
								else
								{
									// chkInputs is always 0 inside this block, so this is the "No
									// data found" message.
									data.put("errorMsg", errorMsg[chkInputs]);
								}
							}
							if(plot2 != null)
							{
								if(plot2Data[0].size() > 0)
								{
									if(plot2.equals("INDEX"))
									{
										plot2Name = indexName;
										titleStr += ", " + indexName;
										// An INDEX plot2 is stored here only beside a non-empty
										// plot1. When plot1 was not requested, the promotion below
										// still moves the index into the plot1 keys.
										if(plot1 != null && plot1Data[0].size() > 0)
										{
											data.put("plot2Name", plot2Name);
											data.put("plot2Data", plot2Data);
										}	
									}
									else
									{
										plot2Name = instrument + " " + symbol + " " + " " + expiryDate;
										if(opt)
											plot2Name += " " + optionType + " " + strikePrice;
										if(plot2.equals("PRICE"))
											plot2Name = "Price";
										else if(plot2.equals("TRD_QTY"))
										{
											plot2Name = "Traded Quantity";
											data.put("isPlot2Int", "Y");
										}
										else if(plot2.equals("OPEN_INT"))
										{
											plot2Name = "Open Interest";
											data.put("isPlot2Int", "Y");
										}
										else if(plot2.equals("UNDERLYING"))
										{
											plot2Name = "Underlying";
											data.put("sameScale", "Y");
										}
									}
									// As in the stock branches, a lone plot2 is moved into the
									// plot1 slots, carrying its integer flag with it.
									if(plot1 == null)
									{
										data.put("plot1Name", plot2Name);
										data.put("plot1Data", plot2Data);
										if(data.get("isPlot2Int") != null)
											data.put("isPlot1Int", "Y");
									}
									else
									{
										data.put("plot2Name", plot2Name);
										data.put("plot2Data", plot2Data);
									}
								}
								else
								{
									data.put("errorMsg", errorMsg[chkInputs]);
								}
							}
							// Title and hist are set whenever the server returned an object,
							// whatever the series held.
							data.put("title", titleStr);
							data.put("hist", "Y");
						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				else if(chartType.equals("ONLINE_INDEX_INDEX"))
				{
					indexName = getParameter("indexname");
					symbol = getParameter("symbol");

					int chkInputs = validInputs();
					if(chkInputs == 0)
					{
						Object chartData = getChartData();
						if(chartData != null)
						{
							ChartData cData = (ChartData) chartData;

							// Uses the stock and index getters, named after the symbol and
							// indexname parameters. Partial data gets the same "for" messages as
							// ONLINE_STOCK_INDEX.
							plot1Data = cData.getStockData();							
							plot2Data = cData.getIndexData();							
							if(plot1Data[0].size() > 0)
							{
								data.put("plot1Name", symbol);
								data.put("plot1Data", plot1Data);
								if(plot2Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + indexName);
							}
											
							if(plot2Data[0].size() > 0)
							{	
								data.put("plot2Name", indexName);
								data.put("plot2Data", plot2Data);
								if(plot1Data[0].size() == 0)
									data.put("errorMsg", errorMsg[0] + " for " + symbol);
							}
							if(plot1Data[0].size() == 0 && plot2Data[0].size() == 0)
							{	
								data.put("errorMsg", errorMsg[0]);
							}

						}
						else
						{
							data.put("errorMsg", errorMsg[0]);
						}
					}
					else
					{
						data.put("errorMsg", errorMsg[chkInputs]);
					}
				}
				// Reached for every charttype, including unknown ones, so the panel always gets
				// the colors and size once charttype is present.
				cp.setData(data);
			}
		}
		catch (Exception e)
		{
			// Any runtime failure above, such as a failed cast, is shown as "No data found". The
			// table built so far is still sent.
			data.put("errorMsg", errorMsg[0]);
			cp.setData(data);
		}
	}

	/**
	 * Draws nothing itself. What appears on the applet comes from its child components, such as
	 * the panel added in init.
	 */
	public void paint(Graphics g)
	{

	}

	/**
	 * Parses seven color parameters as hexadecimal RGB, and falls back to a fixed default for each
	 * one that is missing or fails to parse. A leading "#" makes parseInt fail, so such a value
	 * gets the default. Color(int) keeps only the low 24 bits, so "-1" parses to -1 and gives
	 * white (0xFFFFFF), and "ff" gives pure blue.
	 */
	private void setColors()
	{
		backColorS = getParameter("backcolor");
		foreColorS = getParameter("forecolor");
		plot1ColorS = getParameter("plot1color");
		plot2ColorS = getParameter("plot2color");
		barColorS = getParameter("barcolor");
		selColorS = getParameter("selcolor");
		prevClsColorS = getParameter("prevclscolor");

		if(backColorS != null)
		{
			try
			{
				// Radix 16 accepts digits and the letters a to f in either case, so "FF0000" and
				// "ff0000" both give 0xFF0000, which is red.
				backColorI = Integer.parseInt(backColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				backColorI = 0xFFEAC1;
			}
		}
		else
			backColorI = 0xFFEAC1;
		backColor = new Color(backColorI);

		if(foreColorS != null)
		{
			try
			{
				foreColorI = Integer.parseInt(foreColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				foreColorI = 0xD3BCAD;
			}
		}
		else
			foreColorI = 0xD3BCAD;
		foreColor = new Color(foreColorI);

		if(plot1ColorS != null)
		{
			try
			{
				plot1ColorI = Integer.parseInt(plot1ColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				plot1ColorI = 0x893F32;
			}
		}
		else 
			plot1ColorI = 0x893F32;
		plot1Color = new Color(plot1ColorI);

		if(plot2ColorS != null)
		{
			try
			{
				plot2ColorI = Integer.parseInt(plot2ColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				plot2ColorI = 0xE07B3F;
			}
		}
		else
			plot2ColorI = 0xE07B3F;
		plot2Color = new Color(plot2ColorI);

		if(barColorS != null)
		{
			try
			{
				barColorI = Integer.parseInt(barColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				barColorI = 0xFF0000;
			}
		}
		else
			barColorI = 0xFF0000;
		barColor = new Color(barColorI);

		if(selColorS != null)
		{
			try
			{
				selColorI = Integer.parseInt(selColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				selColorI = 0xCFBA9C;
			}
		}
		else
			selColorI = 0xCFBA9C;
		selColor = new Color(selColorI);

		if(prevClsColorS != null)
		{
			try
			{
				prevClsColorI = Integer.parseInt(prevClsColorS, 16);
			}
			catch(NumberFormatException nfe)
			{
				prevClsColorI = 0xc00000;
			}
		}
		else
			prevClsColorI = 0xc00000;
		prevClsColor = new Color(prevClsColorI);
	}

	/**
	 * Packs charttype and the type's fields into Properties, sends them as a GET request, and
	 * reads exactly one serialized object from the reply. Any exception along the way yields null,
	 * which init reports as no data.
	 */
	private Object getChartData()
	{
		try
		{
			// Properties extends Hashtable, so putting a null value throws NullPointerException.
			// That is caught below and becomes a null result. The optional fields are therefore
			// guarded with null checks.
			Properties p = new Properties();
			p.put("charttype", chartType);
			// The keys sent here are the same names as the applet parameters read in init, so each
			// value reaches the server under the name the page used.
			if(chartType.equals("ONLINE_INDEX"))
			{
				p.put("indexname", indexName);
			}
			else if(chartType.equals("ONLINE_STOCK"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
			}
			else if(chartType.equals("SLBM_ONLINE_STOCK"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
			}
			else if(chartType.equals("ONLINE_STOCK_INDEX"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
				p.put("indexname", indexName);
			}
			else if(chartType.equals("ONLINE_STOCK_COMOVE"))
			{
				p.put("symbol1", symbol1);
				p.put("symbol2", symbol2);
				p.put("series", series);
				p.put("mkttype", mktType);
			}
			else if(chartType.equals("SLBM_ONLINE_STOCK_INDEX"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
				p.put("indexname", indexName);
			}
			else if(chartType.equals("SLBM_ONLINE_STOCK_COMOVE"))
			{
				p.put("symbol1", symbol1);
				p.put("symbol2", symbol2);
				p.put("series", series);
				p.put("mkttype", mktType);
			}
			else if(chartType.equals("ONLINE_CONTRACT"))
			{
				p.put("instrument", instrument);
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
				p.put("expirydate", expiryDate);
				// The option type and strike price are sent only for OPT instruments, which
				// validInputs has already required to supply both.
				if(opt)
				{
					p.put("optiontype", optionType);
					p.put("strikeprice", strikePrice);
				}
			}
			else if(chartType.equals("ONLINE_CONTRACT_INDEX"))
			{
				p.put("instrument", instrument);
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);
				p.put("expirydate", expiryDate);
				p.put("indexname", indexName);
				if(opt)
				{
					p.put("optiontype", optionType);
					p.put("strikeprice", strikePrice);
				}
			}
			else if(chartType.equals("HIST_INDEX"))
			{
				p.put("indexname", indexName);				
				p.put("stdate", stDate);				
				p.put("enddate", endDate);				
			}
			else if(chartType.equals("HIST_VIX_CHART"))
			{
				p.put("stdate", stDate);				
				p.put("enddate", endDate);				
			}
			else if(chartType.equals("HIST_STOCK"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);	
				// The optional historical fields are added only when present. Without the guard,
				// an absent plot2 would throw in put and abort the whole request.
				if(plot1 != null)
					p.put("plot1", plot1);			
				if(plot2 != null)
					p.put("plot2", plot2);				
				if(indexName != null)
					p.put("indexname", indexName);	
				p.put("stdate", stDate);				
				p.put("enddate", endDate);				
			}
			else if(chartType.equals("SLBM_HIST_STOCK"))
			{
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);	
				if(plot1 != null)
					p.put("plot1", plot1);			
				if(plot2 != null)
					p.put("plot2", plot2);				
				if(indexName != null)
					p.put("indexname", indexName);	
				p.put("stdate", stDate);				
				p.put("enddate", endDate);				
			}
			else if(chartType.equals("HIST_STOCK_COMOVE"))
			{
				p.put("symbol1", symbol1);
				p.put("symbol2", symbol2);
				p.put("series", series);
				p.put("mkttype", mktType);	
				p.put("stdate", stDate);				
				p.put("enddate", endDate);							
			}
			else if(chartType.equals("SLBM_HIST_STOCK_COMOVE"))
			{
				p.put("symbol1", symbol1);
				p.put("symbol2", symbol2);
				p.put("series", series);
				p.put("mkttype", mktType);	
				p.put("stdate", stDate);				
				p.put("enddate", endDate);							
			}
			else if(chartType.equals("HIST_CONTRACT"))
			{
				p.put("instrument", instrument);
				p.put("symbol", symbol);
				p.put("series", series);
				p.put("mkttype", mktType);			
				p.put("expirydate", expiryDate);
				// Unlike the online contract branches, HIST_CONTRACT sends the strike and option
				// type whenever they are present, regardless of opt.
				if(strikePrice != null)
					p.put("strikeprice", strikePrice);
				if(optionType != null)
					p.put("optiontype", optionType);
				if(plot1 != null)
					p.put("plot1", plot1);			
				if(plot2 != null)
					p.put("plot2", plot2);				
				if(indexName != null)
					p.put("indexname", indexName);	
				p.put("stdate", stDate);				
				p.put("enddate", endDate);				
			}
			else if(chartType.equals("ONLINE_INDEX_INDEX"))
			{
				p.put("symbol", symbol);
				p.put("indexname", indexName);
			}			

			// HttpMessage sends the properties as the query string of a GET request to url and
			// returns the response body stream.
			InputStream istr = msg.sendGetMessage(p);
			// The response must be a Java serialization stream. The ObjectInputStream constructor
			// reads its header, so a plain text or HTML reply throws here and the method returns
			// null.
			ObjectInputStream objInput = new ObjectInputStream(istr);
			Object retObj = objInput.readObject();
			istr.close();
			objInput.close();
			return retObj;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns the first failing check as an errorMsg index, so the order of checks decides which
	 * message the user sees. For ONLINE_STOCK with an empty symbol and a null series, the result
	 * is 2 ("Enter symbol"). Any exception, such as a date too short to parse, returns 13. Types
	 * with no branch, such as INTRADAY_VIX_CHART, return 0.
	 */
	private int validInputs()
	{
		try
		{
			// A null test comes before each equals call, so an absent parameter and an empty one
			// give the same code.
			if(chartType.equals("ONLINE_INDEX"))
			{
				if(indexName == null)
					return 1;
				if(indexName.equals(""))
					return 1;
			}
			else if(chartType.equals("ONLINE_STOCK") || chartType.equals("SLBM_ONLINE_STOCK"))
			{				
				if(symbol == null)
					return 2;
				if(symbol.equals(""))
					return 2;
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
			}
			else if(chartType.equals("ONLINE_STOCK_INDEX") || chartType.equals("SLBM_ONLINE_STOCK_INDEX"))
			{
				if(indexName == null)
					return 1;
				if(indexName.equals(""))
					return 1;
				if(symbol == null)
					return 2;
				if(symbol.equals(""))
					return 2;
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
			}
			else if(chartType.equals("ONLINE_STOCK_COMOVE") || chartType.equals("SLBM_ONLINE_STOCK_COMOVE"))
			{
				if(symbol1 == null)
					return 5;
				if(symbol1.equals(""))
					return 5;
				if(symbol2 == null)
					return 6;
				if(symbol2.equals(""))
					return 6;				
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
			}
			else if(chartType.equals("ONLINE_CONTRACT"))
			{
				if(instrument == null)
					return 7;
				if(instrument.equals(""))
					return 7;
				// The option fields are required only for instruments starting with "OPT", and
				// they are checked before the symbol. An option missing both its strike and its
				// symbol therefore reports 9 or 10 first.
				if(instrument.startsWith("OPT"))
				{
					if(optionType == null)
						return 9;
					if(optionType.equals(""))
						return 9;
					if(strikePrice == null)
						return 10;
					if(strikePrice.equals(""))
						return 10;
				}
				if(symbol == null)
					return 2;
				if(symbol.equals(""))
					return 2;
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
				if(expiryDate == null)
					return 8;
				if(expiryDate.equals(""))
					return 8;
			}
			else if(chartType.equals("ONLINE_CONTRACT_INDEX"))
			{
				// The index name is checked before the contract fields. A page missing both the
				// index name and the instrument shows "Enter index name".
				if(indexName == null)
					return 1;
				if(indexName.equals(""))
					return 1;				
				if(instrument == null)
					return 7;
				if(instrument.equals(""))
					return 7;
				if(instrument.startsWith("OPT"))
				{
					if(optionType == null)
						return 9;
					if(optionType.equals(""))
						return 9;
					if(strikePrice == null)
						return 10;
					if(strikePrice.equals(""))
						return 10;
				}
				if(symbol == null)
					return 2;
				if(symbol.equals(""))
					return 2;
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
				if(expiryDate == null)
					return 8;
				if(expiryDate.equals(""))
					return 8;
			}
			else if(chartType.equals("HIST_INDEX"))
			{
				if(indexName == null)
					return 1;
				if(indexName.equals(""))
					return 1;
				if(stDate == null)
					return 11;
				if(stDate.equals(""))
					return 11;
				if(endDate == null)
					return 12;
				if(endDate.equals(""))
					return 12;
				if(stDate == null || endDate == null)
					return 13;
				if(stDate.equals("") || endDate.equals(""))
					return 13;
				// Reached only with both dates present. A range whose start is not strictly before
				// its end, or that holds an impossible day, gives 13.
				if(!validateDates(stDate, endDate))
					return 13;
			}
			else if(chartType.equals("HIST_VIX_CHART"))
			{
				if(stDate == null)
					return 11;
				if(stDate.equals(""))
					return 11;
				if(endDate == null)
					return 12;
				if(endDate.equals(""))
					return 12;
				if(stDate == null || endDate == null)
					return 13;
				if(stDate.equals("") || endDate.equals(""))
					return 13;
				if(!validateDates(stDate, endDate))
					return 13;
			}
			else if(chartType.equals("HIST_STOCK") || chartType.equals("SLBM_HIST_STOCK"))
			{
				// Both plots absent gives 14. When exactly one is present, the full field checks
				// below run. With both present, the only rejection is when both are empty strings.
				if(plot1 == null && plot2 == null)
					return 14;
				if(plot1 != null && plot2 == null)
				{
					if(!plot1.equals(""))
					{
						// An INDEX plot additionally needs an index name, checked first so that a
						// missing index name is reported before any other field.
						if(plot1.equals("INDEX"))
						{
							if(indexName == null)
								return 1;
							if(indexName.equals(""))
								return 1;
						}
						// The request and the title need these for INDEX too.
						{
							if(symbol == null)
								return 2;
							if(symbol.equals(""))
								return 2;
							if(series == null)
								return 3;
							if(series.equals(""))
								return 3;
							if(mktType == null)
								return 4;
							if(mktType.equals(""))
								return 4;
							if(stDate == null)
								return 11;
							if(stDate.equals(""))
								return 11;
							if(endDate == null)
								return 12;
							if(endDate.equals(""))
								return 12;
							if(stDate == null || endDate == null)
								return 13;
							if(stDate.equals("") || endDate.equals(""))
								return 13;
							if(!validateDates(stDate, endDate))
								return 13;
						}
					}
				}
				else if(plot1 == null && plot2 != null)
				{
					if(!plot2.equals(""))
					{
						if(plot2.equals("INDEX"))
						{
							if(indexName == null)
								return 1;
							if(indexName.equals(""))
								return 1;
						}
						// The request and the title need these for INDEX too.
						{
							if(symbol == null)
								return 2;
							if(symbol.equals(""))
								return 2;
							if(series == null)
								return 3;
							if(series.equals(""))
								return 3;
							if(mktType == null)
								return 4;
							if(mktType.equals(""))
								return 4;
							if(stDate == null)
								return 11;
							if(stDate.equals(""))
								return 11;
							if(endDate == null)
								return 12;
							if(endDate.equals(""))
								return 12;
							if(stDate == null || endDate == null)
								return 13;
							if(stDate.equals("") || endDate.equals(""))
								return 13;
							if(!validateDates(stDate, endDate))
								return 13;
						}
					}				
				}
				else if(plot1.equals("") && plot2.equals(""))
					return 14;
			}			
			else if(chartType.equals("HIST_STOCK_COMOVE") || chartType.equals("SLBM_HIST_STOCK_COMOVE"))
			{
				// Comove needs both symbols, then series, market type and a valid date range.
				// Checks stop at the first failure.
				if(symbol1 == null)
					return 5;
				if(symbol1.equals(""))
					return 5;
				if(symbol2 == null)
					return 6;
				if(symbol2.equals(""))
					return 6;				
				if(series == null)
					return 3;
				if(series.equals(""))
					return 3;
				if(mktType == null)
					return 4;
				if(mktType.equals(""))
					return 4;
				if(stDate == null)
					return 11;
				if(stDate.equals(""))
					return 11;
				if(endDate == null)
					return 12;
				if(endDate.equals(""))
					return 12;
				if(stDate == null || endDate == null)
					return 13;
				if(stDate.equals("") || endDate.equals(""))
					return 13;
				if(!validateDates(stDate, endDate))
					return 13;
			}
			else if(chartType.equals("HIST_CONTRACT"))
			{
				// Same plot rules as HIST_STOCK, with the contract fields added: instrument, the
				// option fields for OPT, symbol, series, market type and expiry.
				if(plot1 == null && plot2 == null)
					return 14;
				if(plot1 != null && plot2 == null)
				{
					if(!plot1.equals(""))
					{
						if(plot1.equals("INDEX"))
						{
							if(indexName == null)
								return 1;
							if(indexName.equals(""))
								return 1;
						}
						// The request and the title need these for INDEX too.
						{
							if(instrument == null)
								return 7;
							if(instrument.equals(""))
								return 7;
							if(instrument.startsWith("OPT"))
							{
								if(optionType == null)
									return 9;
								if(optionType.equals(""))
									return 9;
								if(strikePrice == null)
									return 10;
								if(strikePrice.equals(""))
									return 10;
							}
							if(symbol == null)
								return 2;
							if(symbol.equals(""))
								return 2;
							if(series == null)
								return 3;
							if(series.equals(""))
								return 3;
							if(mktType == null)
								return 4;
							if(mktType.equals(""))
								return 4;
							if(expiryDate == null)
								return 8;
							if(expiryDate.equals(""))
								return 8;
							if(stDate == null)
								return 11;
							if(stDate.equals(""))
								return 11;
							if(endDate == null)
								return 12;
							if(endDate.equals(""))
								return 12;
							if(stDate == null || endDate == null)
								return 13;
							if(stDate.equals("") || endDate.equals(""))
								return 13;
							if(!validateDates(stDate, endDate))
								return 13;
						}
					}
				}
				else if(plot1 == null && plot2 != null)
				{
					if(!plot2.equals(""))
					{
						if(plot2.equals("INDEX"))
						{
							if(indexName == null)
								return 1;
							if(indexName.equals(""))
								return 1;
						}
						// The request and the title need these for INDEX too.
						{
							if(instrument == null)
								return 7;
							if(instrument.equals(""))
								return 7;
							if(instrument.startsWith("OPT"))
							{
								if(optionType == null)
									return 9;
								if(optionType.equals(""))
									return 9;
								if(strikePrice == null)
									return 10;
								if(strikePrice.equals(""))
									return 10;
							}
							if(symbol == null)
								return 2;
							if(symbol.equals(""))
								return 2;
							if(series == null)
								return 3;
							if(series.equals(""))
								return 3;
							if(mktType == null)
								return 4;
							if(mktType.equals(""))
								return 4;
							if(expiryDate == null)
								return 8;
							if(expiryDate.equals(""))
								return 8;
							if(stDate == null)
								return 11;
							if(stDate.equals(""))
								return 11;
							if(endDate == null)
								return 12;
							if(endDate.equals(""))
								return 12;
							if(stDate == null || endDate == null)
								return 13;
							if(stDate.equals("") || endDate.equals(""))
								return 13;
							if(!validateDates(stDate, endDate))
								return 13;
						}
					}				
				}
				else if(plot1.equals("") && plot2.equals(""))
					return 14;
			}
			else if(chartType.equals("ONLINE_INDEX_INDEX"))
			{
				// Both names are required, index name first, so a page missing both shows "Enter
				// index name".
				if(indexName == null)
					return 1;
				if(indexName.equals(""))
					return 1;
				if(symbol == null)
					return 2;
				if(symbol.equals(""))
					return 2;
			}			
		}
		catch (Exception e) { return 13; }
		// 0 means valid. init only fetches data when it gets this value.
		return 0;
	}

	/**
	 * Expects dates as DDMMYYYY in the first eight characters and accepts only a start strictly
	 * earlier than the end, comparing year, then month, then day. With the same year and month,
	 * days 5 and 9 pass, while days 9 and 5 fail. A later start year falls through every test and
	 * leaves false. Characters after the eighth are ignored.
	 */
	private boolean validateDates(String date1, String date2)
	{
		boolean isValid = false;		
		// Identical strings are rejected before any parsing, so a range whose start equals its end
		// is invalid.
		if(!date1.equals(date2))
		{
			int day1, day2, month1, month2, year1, year2;
			// substring and parseInt throw on strings shorter than eight characters or containing
			// non-digits. validInputs catches that and returns 13.
			day1 = Integer.parseInt(date1.substring(0, 2));
			day2 = Integer.parseInt(date2.substring(0, 2));
			month1 = Integer.parseInt(date1.substring(2, 4));
			month2 = Integer.parseInt(date2.substring(2, 4));
			year1 = Integer.parseInt(date1.substring(4, 8));
			year2 = Integer.parseInt(date2.substring(4, 8));

			if(year1 < year2)
			{
				if(checkDate(day1, month1, year1) && checkDate(day2, month2, year2))
					isValid = true;
			}
			else if(year1 == year2)
			{
				if(month1 < month2)
				{
					if(checkDate(day1, month1, year1) && checkDate(day2, month2, year2))
						isValid = true;
				}
				else if(month1 == month2)
				{
					if(day1 < day2 && checkDate(day1, month1, year1) && checkDate(day2, month2, year2))
						isValid = true;
				}
			}
		}
		return isValid;
	}

	/**
	 * Checks that a day, month and year form a real calendar date, using the Gregorian leap-year
	 * rule for February 29. A year divisible by 100 must also be divisible by 400, so 1900 rejects
	 * day 29 and 2000 accepts it. Any other year must be divisible by 4.
	 */
	private boolean checkDate(int day, int month, int year)
	{
		// The base range allows day 31 in every month. The branches below then narrow it for
		// February and the four 30-day months.
		boolean doCheck = day >= 1 && day <= 31 && month >= 1 && month <= 12;
		if(month == 2)
		{
			if(day == 29)
			{
				if(year%100 == 0)
				{
					if(year%400 != 0)
						doCheck = false;
				}
				else if(year%4 != 0)
					doCheck = false;
			}
			else if(day > 28)
				doCheck = false;
		}
		else if((month == 4) || (month == 6) || (month == 9) || (month == 11))
		{
			if(day == 31)
				doCheck = false;
		}
		return doCheck;
	}

	/**
	 * Fills fifteen slots, indexes 0 to 14. Each index must stay in step with the codes that
	 * validInputs returns, because init uses those codes directly as array indexes.
	 */
	private void setErrorMsgs()
	{
		errorMsg = new String[15];
		errorMsg[0] = "No data found";
		errorMsg[1] = "Enter index name";
		errorMsg[2] = "Enter symbol";
		errorMsg[3] = "Enter series";
		errorMsg[4] = "Enter market type";
		errorMsg[5] = "Enter first symbol";
		errorMsg[6] = "Enter second symbol";
		errorMsg[7] = "Enter instrument";
		errorMsg[8] = "Enter expiry date";
		errorMsg[9] = "Enter option type";
		errorMsg[10] = "Enter strike price";
		errorMsg[11] = "Enter start date";
		errorMsg[12] = "Enter end date";
		errorMsg[13] = "Invalid date";
		errorMsg[14] = "Select a parameter";
	}
}
