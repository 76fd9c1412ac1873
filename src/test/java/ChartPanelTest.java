/*
 * Drives ChartPanels shown in a frame with mouse events sent through the event queue, then builds
 * panels straight from a data Hashtable to check number formatting and range rules. Charts.shown
 * and Charts.drawn wait for the off-screen image before any check reads it. Charts.pixels counts
 * only pixels strictly inside lt, rt, tp and bt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import org.junit.Test;

/** The drawn chart under the mouse, and the rules of ChartPanel that every chart rests on. */
public class ChartPanelTest
{
	/**
	 * Button masks passed as the event modifiers: left for zoom drags, right for zooming out.
	 */
	static final int LEFT = InputEvent.BUTTON1_MASK, RIGHT = InputEvent.BUTTON3_MASK;

	static void drag(ChartPanel cp, int fromX, int toX) throws Exception
	{
		// Press, one drag and a release at a fixed y of 200, each waited out on the event queue.
		Charts.mouse(cp, MouseEvent.MOUSE_PRESSED, LEFT, fromX, 200);
		Charts.mouse(cp, MouseEvent.MOUSE_DRAGGED, LEFT, toX, 200);
		Charts.mouse(cp, MouseEvent.MOUSE_RELEASED, LEFT, toX, 200);
	}

	@Test
	public void crosshairShowsThePointUnderIt() throws Exception
	{
		ChartPanel cp = Charts.shown("charttype=ONLINE_INDEX", "indexname=NIFTY 50");
		// With integer division the offset is 5 * 459 / 25 = 91 pixels right of lt, where the
		// sixth of the 26 points, labelled 10:30:00, is expected.
		Charts.mouse(cp, MouseEvent.MOUSE_MOVED, 0, cp.lt + 5 * 459 / 25, 200);
		assertEquals("24470.25", cp.plot1ValLbl.getText());
		assertEquals("17-12-2026 10:30:00", cp.plot1TimeLbl.getText());
	}

	@Test
	public void dragZoomsInAndRightClickZoomsOut() throws Exception
	{
		ChartPanel cp = Charts.shown("charttype=ONLINE_INDEX", "indexname=NIFTY 50");
		// The drag runs from lt + 1 to lt + 222, since 12 * 459 / 25 = 220, and is expected to
		// select points 0 to 12.
		drag(cp, cp.lt + 1, cp.lt + 1 + 12 * 459 / 25 + 1);
		assertEquals(0, cp.st1);
		assertEquals(12, cp.end1);
		// A second drag on the zoomed chart is expected to leave the selection as it is.
		drag(cp, 300, 400);
		assertEquals(0, cp.st1);
		assertEquals(12, cp.end1);
		Charts.mouse(cp, MouseEvent.MOUSE_CLICKED, RIGHT, 300, 200);
		assertEquals(0, cp.st1);
		assertEquals(25, cp.end1);
	}

	/** A two-series chart with no title draws its second series and legend, before and after a zoom. */
	@Test
	public void untitledChartDrawsItsSecondSeries() throws Exception
	{
		ChartPanel cp = Charts.shown("charttype=ONLINE_STOCK_COMOVE", "symbol1=INFY", "symbol2=TCS", "series=EQ", "mkttype=N");
		assertTrue(Charts.pixels(cp, cp.plot2Color) > 0);
		drag(cp, cp.lt + 1, cp.rt - 100);
		Charts.drawn(cp);
		assertTrue(Charts.pixels(cp, cp.plot2Color) > 0);
	}

	/** New data replaces the chart: its size, no stale previous close, one set of labels and listeners, unnamed series drawn. */
	@Test
	public void newDataReplacesTheChart() throws Exception
	{
		ChartPanel cp = Charts.shown("charttype=ONLINE_INDEX", "indexname=NIFTY 50");
		// Cloned so that removing keys leaves the applet's own table intact. prevClose and
		// plot1Name are removed to show that values from the first setData do not linger.
		Hashtable data = (Hashtable) ((ChartApplet) cp.getParent()).data.clone();
		data.remove("prevClose");
		data.remove("plot1Name");
		data.put("w", Integer.valueOf(500));
		data.put("plot2Data", Charts.series("1", "3", "2"));
		cp.setData(data);
		Charts.drawn(cp);
		assertEquals(500, cp.offimg.getWidth(null));
		assertEquals(0, Charts.pixels(cp, cp.prevClsColor));
		assertTrue(Charts.pixels(cp, cp.plot2Color) > 0);
		// A second setData must not add its labels or listeners again.
		assertEquals(6, cp.getComponentCount());
		assertEquals(1, cp.getMouseListeners().length);
		assertEquals(1, cp.getMouseMotionListeners().length);
	}

	@Test
	public void truncStringPadsAndCutsWithoutRounding()
	{
		ChartPanel cp = new ChartPanel();
		// Extra decimals are cut, so 12.3456 gives 12.34, not 12.35. With 0 decimals the integer
		// text is kept, and -1 returns the string unchanged.
		assertEquals("12.00", cp.truncString("12", 2));
		assertEquals("12.30", cp.truncString("12.3", 2));
		assertEquals("12.34", cp.truncString("12.3456", 2));
		assertEquals("125000", cp.truncString("125000", 0));
		assertEquals("1.234", cp.truncString("1.234", -1));
	}

	/** With 10 grid lines the range grows to the next multiple of 0.5 above it. */
	@Test
	public void rangeIsWidenedToGridSteps()
	{
		// A span of 0.80 grows to 1.00, adding 0.10 on each side. A span of 0.85 also grows to
		// 1.00, with 0.05 below and 0.10 above. A span of exactly 1.00 still grows, to 1.50.
		ChartPanel cp = Charts.panel("plot1Data", Charts.series("10.00", "10.80"));
		assertEquals(9.90, cp.minVal1, 0);
		assertEquals(10.90, cp.maxVal1, 0);
		cp = Charts.panel("plot1Data", Charts.series("10.00", "10.85"));
		assertEquals(9.95, cp.minVal1, 0);
		assertEquals(10.95, cp.maxVal1, 0);
		cp = Charts.panel("plot1Data", Charts.series("10.00", "11.00"));
		assertEquals(9.75, cp.minVal1, 0);
		assertEquals(11.25, cp.maxVal1, 0);
	}

	@Test
	public void missingValuesAreLeftOutOfTheRange()
	{
		// With isPlot1Int Y the extremes keep their input text. -999.99 entries are skipped, and a
		// series with nothing else keeps -999.99 as its minimum.
		ChartPanel cp = Charts.panel("plot1Data", Charts.series("-999.99", "12.5", "10.25", "-999.99"), "isPlot1Int", "Y");
		assertEquals("10.25", cp.minVal1Str);
		assertEquals("12.5", cp.maxVal1Str);
		cp = Charts.panel("plot1Data", Charts.series("-999.99", "-999.99"), "isPlot1Int", "Y");
		assertEquals("-999.99", cp.minVal1Str);
	}

	@Test
	public void previousCloseAndSharedScaleWidenTheRange()
	{
		// A previous close outside the data becomes the minimum (9.5) or the maximum (12). With
		// sameScale, the first range covers the second plot's 8 to 12, even when the first plot
		// has only missing values.
		ChartPanel cp = Charts.panel("plot1Data", Charts.series("10", "11"), "isPlot1Int", "Y", "prevClose", "9.5");
		assertEquals("9.5", cp.minVal1Str);
		cp = Charts.panel("plot1Data", Charts.series("10", "11"), "isPlot1Int", "Y", "prevClose", "12");
		assertEquals("12", cp.maxVal1Str);
		cp = Charts.panel("plot1Data", Charts.series("10", "11"), "plot2Data", Charts.series("8", "12"), "isPlot1Int", "Y", "isPlot2Int", "Y", "sameScale", "Y");
		assertEquals(8, cp.minVal1, 0);
		assertEquals(12, cp.maxVal1, 0);
		cp = Charts.panel("plot1Data", Charts.series("-999.99", "-999.99"), "plot2Data", Charts.series("8", "12"), "isPlot1Int", "Y", "isPlot2Int", "Y", "sameScale", "Y");
		assertEquals(8, cp.minVal1, 0);
		assertEquals(12, cp.maxVal1, 0);
	}
}
