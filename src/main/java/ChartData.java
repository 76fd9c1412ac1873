import java.io.Serializable;
import java.util.Vector;

/**
 * The series that the site's /chartdata sends back, serialized, for one chart. Each series is a
 * Vector array of two: entry 0 the x labels, entry 1 the values as strings, "-999.99" for a
 * missing value. A series with no data is two empty Vectors.
 */
public class ChartData implements Serializable
{
	Vector indexData[] = {new Vector(), new Vector()};
	Vector stockData[] = {new Vector(), new Vector()};
	Vector stock1Data[] = {new Vector(), new Vector()};
	Vector stock2Data[] = {new Vector(), new Vector()};
	Vector contractData[] = {new Vector(), new Vector()};
	Vector underlyingData[] = {new Vector(), new Vector()};
	Vector plot1Data[] = {new Vector(), new Vector()};
	Vector plot2Data[] = {new Vector(), new Vector()};
	String prevClose;

	public Vector[] getIndexData()
	{
		return indexData;
	}

	public void setIndexData(Vector data[])
	{
		indexData = data;
	}

	public Vector[] getStockData()
	{
		return stockData;
	}

	public void setStockData(Vector data[])
	{
		stockData = data;
	}

	public Vector[] getStock1Data()
	{
		return stock1Data;
	}

	public void setStock1Data(Vector data[])
	{
		stock1Data = data;
	}

	public Vector[] getStock2Data()
	{
		return stock2Data;
	}

	public void setStock2Data(Vector data[])
	{
		stock2Data = data;
	}

	public Vector[] getContractData()
	{
		return contractData;
	}

	public void setContractData(Vector data[])
	{
		contractData = data;
	}

	public Vector[] getUnderlyingData()
	{
		return underlyingData;
	}

	public void setUnderlyingData(Vector data[])
	{
		underlyingData = data;
	}

	public Vector[] getPlot1Data()
	{
		return plot1Data;
	}

	public void setPlot1Data(Vector data[])
	{
		plot1Data = data;
	}

	public Vector[] getPlot2Data()
	{
		return plot2Data;
	}

	public void setPlot2Data(Vector data[])
	{
		plot2Data = data;
	}

	public String getPrevClose()
	{
		return prevClose;
	}

	public void setPrevClose(String close)
	{
		prevClose = close;
	}
}
