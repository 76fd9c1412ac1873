/*
 * Stand-in for the applet's site, which can't be had. It serves the chart page (chart.jnlp), the
 * applet jar built by Maven and /chartdata, which answers each chart type with a serialized
 * ChartData read from the CSV files of its data folder. Run from the project's root:
 * java -cp target/classes:target/test-classes ChartSite [port [data folder]]
 * (8080 and stubs/data when not given).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ChartSite
{
	/** Column name to its series: a Vector array of labels and values, as ChartData holds them. */
	Hashtable intraday = new Hashtable(), daily = new Hashtable();
	/** Intraday column name to its previous close, from the row labelled "prevclose". */
	Hashtable prevClose = new Hashtable();
	SimpleDateFormat labelFormat = new SimpleDateFormat("dd-MM-yyyy"), paramFormat = new SimpleDateFormat("ddMMyyyy");
	int port;

	public static void main(String args[]) throws Exception
	{
		ChartSite site = new ChartSite();
		site.port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String dir = args.length > 1 ? args[1] : "stubs/data";
		site.read(dir + "/intraday.csv", site.intraday);
		site.read(dir + "/daily.csv", site.daily);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", site.port), 0);
		server.createContext("/", site::serve);
		server.start();
	}

	/**
	 * Reads a CSV file: a comment line, then a header that names the series, then rows whose first
	 * column holds the labels.
	 */
	void read(String file, Hashtable series) throws Exception
	{
		BufferedReader in = new BufferedReader(new FileReader(file));
		in.readLine();
		String names[] = in.readLine().split(",");
		for(int i = 1; i < names.length; i++)
			series.put(names[i], new Vector[] {new Vector(), new Vector()});
		String line;
		while((line = in.readLine()) != null)
		{
			String cells[] = line.split(",", -1);
			for(int i = 1; i < names.length; i++)
			{
				String value = cells[i].equals("") ? "-999.99" : cells[i];
				if(cells[0].equals("prevclose"))
					prevClose.put(names[i], value);
				else
				{
					Vector s[] = (Vector[]) series.get(names[i]);
					s[0].addElement(cells[0]);
					s[1].addElement(value);
				}
			}
		}
		in.close();
	}

	void serve(HttpExchange ex)
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			byte body[];
			if(path.equals("/chartdata"))
			{
				Properties q = new Properties();
				String query = ex.getRequestURI().getRawQuery();
				for(String pair : (query == null ? "" : query).split("&"))
				{
					String nv[] = pair.split("=", 2);
					if(nv.length == 2)
						q.put(URLDecoder.decode(nv[0], "UTF-8"), URLDecoder.decode(nv[1], "UTF-8"));
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(answer(q));
				out.close();
				body = bytes.toByteArray();
			}
			else if(path.equals("/chart.jnlp"))
			{
				body = new String(Files.readAllBytes(Paths.get("stubs/chart.jnlp")), "UTF-8").replace("localhost:8080", "localhost:" + port).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
			}
			else if(path.equals("/chartapplet.jar"))
				body = Files.readAllBytes(Paths.get("target/chartapplet.jar"));
			else
			{
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				ex.sendResponseHeaders(500, -1);
			}
			catch(Exception e2) { }
		}
		finally
		{
			ex.close();
		}
	}

	/** Builds the ChartData for one request, as the site's /chartdata servlet answered it. */
	ChartData answer(Properties q) throws Exception
	{
		String type = q.getProperty("charttype", "");
		if(type.startsWith("SLBM_"))
			type = type.substring(5);
		String index = q.getProperty("indexname");
		String market = " " + q.getProperty("series") + " " + q.getProperty("mkttype");
		String stock = q.getProperty("symbol") + market, stock1 = q.getProperty("symbol1") + market, stock2 = q.getProperty("symbol2") + market;
		String contract = q.getProperty("instrument") + " " + q.getProperty("symbol") + " " + q.getProperty("expirydate");
		if(q.getProperty("instrument", "").startsWith("OPT"))
			contract += " " + q.getProperty("optiontype") + " " + q.getProperty("strikeprice");
		ChartData cd = new ChartData();
		if(type.equals("ONLINE_INDEX"))
		{
			cd.setIndexData(series(intraday, index));
			cd.setPrevClose((String) prevClose.get(index));
		}
		else if(type.equals("ONLINE_STOCK"))
		{
			cd.setStockData(series(intraday, stock));
			cd.setPrevClose((String) prevClose.get(stock));
		}
		else if(type.equals("ONLINE_STOCK_INDEX"))
		{
			cd.setStockData(series(intraday, stock));
			cd.setIndexData(series(intraday, index));
		}
		else if(type.equals("ONLINE_STOCK_COMOVE"))
		{
			cd.setStock1Data(series(intraday, stock1));
			cd.setStock2Data(series(intraday, stock2));
		}
		else if(type.equals("ONLINE_CONTRACT"))
		{
			cd.setContractData(series(intraday, contract));
			cd.setPrevClose((String) prevClose.get(contract));
			cd.setUnderlyingData(series(intraday, stock));
		}
		else if(type.equals("ONLINE_CONTRACT_INDEX"))
		{
			cd.setContractData(series(intraday, contract));
			cd.setIndexData(series(intraday, index));
		}
		else if(type.equals("INTRADAY_VIX_CHART"))
			cd.setIndexData(series(intraday, "India VIX"));
		else if(type.equals("ONLINE_INDEX_INDEX"))
		{
			cd.setStockData(series(intraday, q.getProperty("symbol")));
			cd.setIndexData(series(intraday, index));
		}
		else if(type.equals("HIST_INDEX"))
			cd.setIndexData(days(index, q));
		else if(type.equals("HIST_VIX_CHART"))
			cd.setIndexData(days("India VIX", q));
		else if(type.equals("HIST_STOCK") || type.equals("HIST_CONTRACT"))
		{
			String key = type.equals("HIST_STOCK") ? stock : contract;
			String plot1 = q.getProperty("plot1"), plot2 = q.getProperty("plot2");
			if(plot1 != null)
				cd.setPlot1Data(days(plot1.equals("INDEX") ? index : key + " " + plot1, q));
			if(plot2 != null)
				cd.setPlot2Data(days(plot2.equals("INDEX") ? index : key + " " + plot2, q));
		}
		else if(type.equals("HIST_STOCK_COMOVE"))
		{
			cd.setStock1Data(days(stock1 + " PRICE", q));
			cd.setStock2Data(days(stock2 + " PRICE", q));
		}
		return cd;
	}

	/** The named series, or two empty Vectors where the files lack it. */
	Vector[] series(Hashtable all, String name)
	{
		Vector s[] = name == null ? null : (Vector[]) all.get(name);
		return s != null ? s : new Vector[] {new Vector(), new Vector()};
	}

	/** The rows of a daily series from stdate to enddate (ddMMyyyy, both inclusive). */
	Vector[] days(String name, Properties q) throws Exception
	{
		Date from = paramFormat.parse(q.getProperty("stdate")), to = paramFormat.parse(q.getProperty("enddate"));
		Vector all[] = series(daily, name), s[] = {new Vector(), new Vector()};
		for(int i = 0; i < all[0].size(); i++)
		{
			Date day = labelFormat.parse((String) all[0].elementAt(i));
			if(!day.before(from) && !day.after(to))
			{
				s[0].addElement(all[0].elementAt(i));
				s[1].addElement(all[1].elementAt(i));
			}
		}
		return s;
	}
}
