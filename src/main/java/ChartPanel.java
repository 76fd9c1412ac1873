/*
 * Draws one or two value series as a line chart on an AWT panel, with a hover crosshair readout,
 * left-drag zoom and right-click zoom-out. The constructor or setData reads colours, grid counts,
 * size and the series from a Hashtable. Each series is a Vector array whose element 0 holds time
 * strings and element 1 holds value strings, with "-999.99" marking a point that has no value.
 * calcParams turns the visible index window (st1..end1, st2..end2) into min/max values and pixel
 * scales. update and plot use those scales to draw into an off-screen image that is then copied to
 * the screen. The mouse handlers draw XOR overlays on that same image, change the window, call
 * calcParams and then repaint.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The panel registers itself as its own mouse and mouse-motion listener. All drawing state lives
 * in the package-private fields below, shared between setup, painting and the mouse handlers.
 */
public class ChartPanel extends Panel implements MouseMotionListener,MouseListener
{
	Container c;
	/**
	 * Built from w and h, and returned as both the preferred and the minimum size.
	 */
	Dimension size;
	/**
	 * Frame edges in pixels; tp1 and bt1 sit pad pixels inside the top and bottom and are the rows
	 * for the highest and lowest values. For example, w=600 and h=400 in the constructor give
	 * lt=70, rt=529, tp=40, bt=359, tp1=60 and bt1=339.
	 */
	int lt,rt,tp,bt,tp1,bt1;
	/**
	 * Index 0 of each array holds time strings and index 1 holds value strings of the same length;
	 * plot2Data is null for a single-series chart.
	 */
	Vector[] plot1Data,plot2Data;
	/**
	 * p1Count/p2Count are total points, st/end are the inclusive visible window, offset is st as
	 * of the last calcParams, and p1Count1/p2Count1 are end minus st (intervals, not points).
	 * dcml1/dcml2 are 0 or 2 decimals for labels.
	 */
	int p1Count,p1Count1,p2Count,p2Count1,st1,end1,st2,end2,offset1,offset2,dcml1,dcml2,
				w,h,hgt,wth;
	/**
	 * prevClose keeps -999.99 when no previous-close value was supplied; update and calcParams
	 * test for that exact value.
	 */
	double minVal1,maxVal1,minVal2,maxVal2,prevClose=-999.99;
	/**
	 * The string forms of the min/max values are kept so axis labels show the input text rather
	 * than a reformatted double.
	 */
	String minValStr,maxValStr,minVal1Str,maxVal1Str,minVal2Str,maxVal2Str,
					plot1Name,plot2Name,titleStr;
	Cursor cross,normal;
	Image offimg;
	Graphics offg;
	/**
	 * xInc is pixels per index step across the frame width; yInc is pixels per value unit between
	 * tp1 and bt1.
	 */
	double xInc1,yInc1,xInc2,yInc2;
	/**
	 * While noPlot1 is true, the next update redraws axes and series into the buffer, and plot()
	 * sets it false again. drag is true only between an in-frame left drag and the release.
	 */
	boolean rel,drag,two,noPlot1,noPlot2,sameScale;
	/**
	 * Stays true unless the parameters carry an empty or missing errorMsg; while true, update
	 * draws nothing into the buffer.
	 */
	boolean error = true;
	Color backColor,foreColor,plot1Color,plot2Color,barColor,selColor,prevClsColor;
	Label plot1NameLbl,plot2NameLbl,plot1ValLbl,plot2ValLbl,plot1TimeLbl,plot2TimeLbl,
				  errorLbl;
	String plot1NameLblTxt,plot2NameLblTxt,plot1ValLblTxt,plot2ValLblTxt,
				   plot1TimeLblTxt,plot2TimeLblTxt,errorLblTxt,y1Val,y2Val,x1Val,x2Val;
	String isPlot1IntStr,isPlot2IntStr,prevCloseStr;
	Font axisFont,labelFont,detailsFont;
	FontMetrics fm,dfm;

	/**
	 * Defaults for the number of vertical divisions and horizontal grid intervals; the vLines and
	 * hLines parameters overwrite them.
	 */
	int vLines=5,hLines=10;

	/**
	 * Twenty spaces; the labels get multiples of this as text before any real values are shown.
	 */
	String blankStr="                    ";

	/**
	 * A zoom selection narrower than this many index steps (on both series when there are two) is
	 * replaced by the current window.
	 */
	int minPts=10;
	/**
	 * -1000 means no position recorded. mpX/mpY is the press point, mrX/mrY the release point,
	 * mdX1 the last drag x and mmX1 the x of the crosshair currently drawn in XOR.
	 */
	int mpX=-1000,mpY=-1000,mrX=-1000,mrY=-1000,mdX1=-1000,mmX1=-1000;

	/**
	 * Gap between the frame edge and the highest or lowest value row.
	 */
	int pad=20;

	/**
	 * Leaves every field at its declared default, so error is true and no listeners are attached;
	 * setData supplies a configuration later.
	 */
	ChartPanel()
	{
	}

/**
 * Does the same setup as setData, but uses a top inset of 40 and places the labels in a different
 * order. It also does not reset the buffer or the listener registrations.
 */
ChartPanel(Hashtable params)
{
	System.out.println("in constructor");
	try {
		//Initialize global variables
		rel = false;
		noPlot1 = true;
		noPlot2 = true;
		sameScale = false;
		dcml1 = 2;
		dcml2 = 2;
		axisFont = new Font("SansSerif", Font.PLAIN, 10);
		fm = getFontMetrics(axisFont);
		cross = new Cursor(Cursor.CROSSHAIR_CURSOR);
		normal = new Cursor(Cursor.DEFAULT_CURSOR);
		labelFont = new Font("SansSerif", Font.BOLD, 12);
		detailsFont = new Font("SansSerif", Font.BOLD, 10);
		dfm = getFontMetrics(detailsFont);

		//Get colors
		backColor = (Color)params.get("backColor");
		// Missing colours stay null; setForeground and setColor are later called with whatever the
		// map holds.
		foreColor = (Color)params.get("foreColor");
		plot1Color = (Color)params.get("plot1Color");
		plot2Color = (Color)params.get("plot2Color");
		barColor = (Color)params.get("barColor");
		selColor = (Color)params.get("selColor");
		prevClsColor = (Color)params.get("prevClsColor");

		setBackground(backColor);

		//Get no. of lines to be displayed
		String vLinesStr,hLinesStr;
		vLinesStr = (String)params.get("vLines");
		try {
		// A missing key gives a NullPointerException and a non-numeric value a
		// NumberFormatException; both fall back to 5 grid divisions.
		vLines = Integer.parseInt(vLinesStr);
		} catch (NumberFormatException ne) {
			vLines = 5;
		} catch (NullPointerException npe) {
			vLines = 5;
		}
		hLinesStr = (String)params.get("hLines");
		try {
		hLines = Integer.parseInt(hLinesStr);
		} catch (NumberFormatException ne) {
			hLines = 10;
		} catch (NullPointerException npe) {
			hLines = 10;
		}

		//Construct the delegates
		cross = new Cursor(Cursor.CROSSHAIR_CURSOR);
		normal = new Cursor(Cursor.DEFAULT_CURSOR);
		addMouseMotionListener(this);
		addMouseListener(this);
		// w and h must be Integer values. A missing key throws here, and the outer catch then
		// drops the rest of the setup, including the series.
		w = ((Integer)params.get("w")).intValue();
		h = ((Integer)params.get("h")).intValue();
		lt = 70;
		tp = 40;
		// Insets of 70 on the left and 71 on the right leave room for the value labels of each
		// series; tp1 and bt1 move pad pixels inward.
		tp1 = tp + pad;
		rt = w - 71;
		bt = h - 41;
		bt1 = bt - pad;
		hgt = bt - tp;
		wth = rt - lt;
		size = new Dimension(w,h);

		plot1NameLbl = new Label();
		plot2NameLbl = new Label();
		plot1ValLbl = new Label();
		plot2ValLbl = new Label();
		plot1TimeLbl = new Label();
		errorLbl = new Label();
		plot1NameLbl.setAlignment(Label.RIGHT);
		plot2NameLbl.setAlignment(Label.RIGHT);
		plot1ValLbl.setAlignment(Label.LEFT);
		plot2ValLbl.setAlignment(Label.LEFT);
		plot1TimeLbl.setAlignment(Label.RIGHT);

		plot1NameLbl.setForeground(plot1Color);
		plot2NameLbl.setForeground(plot2Color);
		plot1ValLbl.setForeground(plot1Color);
		plot2ValLbl.setForeground(plot2Color);
		plot1NameLbl.setFont(labelFont);
		plot2NameLbl.setFont(labelFont);
		plot1ValLbl.setFont(labelFont);
		plot2ValLbl.setFont(labelFont);
		plot1TimeLbl.setFont(labelFont);
		errorLbl.setFont(labelFont);

		plot1NameLblTxt = blankStr + blankStr;
		plot2NameLblTxt = blankStr + blankStr;
		plot1ValLblTxt = blankStr;
		plot2ValLblTxt = blankStr;
		plot1TimeLblTxt = blankStr + blankStr;
		errorLblTxt = blankStr + blankStr + blankStr;

		// Any non-null errorMsg replaces the blank padding. An empty string counts as no error and
		// lets the data be loaded.
		errorLblTxt = (String)params.get("errorMsg");
		if(errorLblTxt == null)
			errorLblTxt = "";

		plot1NameLbl.setText(plot1NameLblTxt);
		plot2NameLbl.setText(plot2NameLblTxt);
		plot1ValLbl.setText(plot1ValLblTxt);
		plot2ValLbl.setText(plot2ValLblTxt);
		plot1TimeLbl.setText(plot1TimeLblTxt);
		errorLbl.setText(errorLblTxt);

		//Add labels to Container
		add(errorLbl);
		add(plot1NameLbl);
		add(plot1ValLbl);
		add(plot2NameLbl);
		add(plot2ValLbl);
		add(plot1TimeLbl);

		if(errorLblTxt.equals("")){
			error = false;

			plot1Data = (Vector[])params.get("plot1Data");
			plot2Data = (Vector[])params.get("plot2Data");
			titleStr = (String) params.get("title");
			prevCloseStr = (String) params.get("prevClose");
			// A prevClose string that does not parse throws, and the outer catch then skips
			// everything after this point, including calcParams.
			if (prevCloseStr != null && !(prevCloseStr.equals("")))
				prevClose = new Double(prevCloseStr).doubleValue();
			isPlot1IntStr = (String)params.get("isPlot1Int");
			if ( isPlot1IntStr != null )
			{
				// "Y" means integer values: labels get no decimals, and calcParams skips the tick
				// widening for this series.
				if ( isPlot1IntStr.equals("Y") )
					dcml1 = 0;
				else
					dcml1 = 2;
			}
			// A non-null plot2Data alone switches the chart to two-series mode.
			if(plot2Data != null)
				two = true;
			else
				two = false;
			if(two)
			{
				isPlot2IntStr = (String)params.get("isPlot2Int");
				if ( isPlot2IntStr != null )
				{
					if ( isPlot2IntStr.equals("Y") )
						dcml2 = 0;
					else
						dcml2 = 2;
				}
				// sameScale is read only in two-series mode; only the exact value "Y" turns it on.
				String sameScaleStr = (String) params.get("sameScale");
				if( sameScaleStr != null && sameScaleStr.equals("Y") )
					sameScale = true;
			}

			// The point count comes from the time vector, and the value vector at index 1 is
			// expected to have the same length.
			p1Count = plot1Data[0].size();

			if(two)
				p2Count = plot2Data[0].size();
			else
				p2Count = 0;


			st1 = 0;
			// The window starts as the whole series; end is inclusive, so 100 points give end1 =
			// 99.
			end1 = p1Count - 1;
			st2 = 0;
			end2 = p2Count - 1;

			// calcParams needs st/end, two, dcml and prevClose to be set first, since it scans
			// that window and widens the range.
			calcParams();
			plot1NameLbl.setText(plot1NameLblTxt);


			if (params.get("plot1Name") !=null)

                        {
				plot1Name = (String) params.get("plot1Name");
				if(plot1Name == null)
				{
					plot1Name = "";
				}
				else
				{
				 // The suffix " : " is appended for the name label. The legend in update later
				 // removes the last two characters.
				 plot1Name += " : ";
				}

				plot1NameLbl.setText(plot1Name);
                        }

			plot2NameLbl.setText(plot2NameLblTxt);
                	if (params.get("plot2Name") !=null)
                        {
				plot2Name = (String) params.get("plot2Name");
				if(plot2Name == null)
				{
					plot2Name = "";
				}

				else
				{
				 plot2Name += " : ";
				}
                                plot2NameLbl.setText(plot2Name);
                       }
		}
		else	{
				error = true;
				}
		// Only schedules a repaint; the buffer is created on the first update.
		repaint();
	} catch (Exception e) { }
}

/**
 * Reloads the chart from a new parameter map. It discards the old buffer so update creates one at
 * the new w and h. It resets the crosshair, previous close and names so nothing carries over from
 * the last data set.
 */
public void setData(Hashtable params)
{
	try {
		//Initialize global variables
		offimg = null;
		// Resetting mmX1 keeps the first XOR erase in mouseMoved away from the position of a line
		// in the discarded buffer.
		mmX1 = -1000;
		prevClose = -999.99;
		plot1Name = null;
		plot2Name = null;
		rel = false;
		noPlot1 = true;
		noPlot2 = true;
		sameScale = false;
		dcml1 = 2;
		dcml2 = 2;
		axisFont = new Font("SansSerif", Font.PLAIN, 10);
		fm = getFontMetrics(axisFont);
		cross = new Cursor(Cursor.CROSSHAIR_CURSOR);
		normal = new Cursor(Cursor.DEFAULT_CURSOR);
		labelFont = new Font("SansSerif", Font.BOLD, 12);
		detailsFont = new Font("SansSerif", Font.BOLD, 10);
		dfm = getFontMetrics(detailsFont);

		//Get colors
		backColor = (Color)params.get("backColor");
		foreColor = (Color)params.get("foreColor");
		plot1Color = (Color)params.get("plot1Color");
		plot2Color = (Color)params.get("plot2Color");
		barColor = (Color)params.get("barColor");
		selColor = (Color)params.get("selColor");
		prevClsColor = (Color)params.get("prevClsColor");

		setBackground(backColor);

		//Get no. of lines to be displayed
		String vLinesStr,hLinesStr;
		vLinesStr = (String)params.get("vLines");
		try {
		vLines = Integer.parseInt(vLinesStr);
		} catch (NumberFormatException ne) {
			vLines = 5;
		} catch (NullPointerException npe) {
			vLines = 5;
		}
		hLinesStr = (String)params.get("hLines");
		try {
		hLines = Integer.parseInt(hLinesStr);
		} catch (NumberFormatException ne) {
			hLines = 10;
		} catch (NullPointerException npe) {
			hLines = 10;
		}

		//Construct the delegates
		cross = new Cursor(Cursor.CROSSHAIR_CURSOR);
		normal = new Cursor(Cursor.DEFAULT_CURSOR);
		// Removing before adding keeps exactly one registration of each listener, however many
		// times setData runs.
		removeMouseMotionListener(this);
		removeMouseListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		w = ((Integer)params.get("w")).intValue();
		h = ((Integer)params.get("h")).intValue();
		lt = 70;
		// A top inset of 60 instead of the constructor's 40, so both the frame and the top value
		// row start lower.
		tp = 60;
		tp1 = tp + pad;
		rt = w - 71;
		bt = h - 41;
		bt1 = bt - pad;
		hgt = bt - tp;
		wth = rt - lt;
		size = new Dimension(w,h);

		plot1NameLbl = new Label();
		plot2NameLbl = new Label();
		plot1ValLbl = new Label();
		plot2ValLbl = new Label();
		plot1TimeLbl = new Label();
		errorLbl = new Label();

		plot1NameLbl.setAlignment(Label.RIGHT);
		plot2NameLbl.setAlignment(Label.RIGHT);
		plot1ValLbl.setAlignment(Label.LEFT);
		plot2ValLbl.setAlignment(Label.LEFT);
		plot1TimeLbl.setAlignment(Label.RIGHT);


		plot1NameLbl.setForeground(plot1Color);
		plot2NameLbl.setForeground(plot2Color);
		plot1ValLbl.setForeground(plot1Color);
		plot2ValLbl.setForeground(plot2Color);
		plot1NameLbl.setFont(labelFont);
		plot2NameLbl.setFont(labelFont);
		plot1ValLbl.setFont(labelFont);
		plot2ValLbl.setFont(labelFont);
		plot1TimeLbl.setFont(labelFont);
		errorLbl.setFont(labelFont);

		plot1NameLblTxt = blankStr + blankStr;
		plot2NameLblTxt = blankStr + blankStr;
		plot1ValLblTxt = blankStr;
		plot2ValLblTxt = blankStr;
		plot1TimeLblTxt = blankStr + blankStr;
		errorLblTxt = blankStr + blankStr + blankStr;

		errorLblTxt = (String)params.get("errorMsg");
		if(errorLblTxt == null)
			errorLblTxt = "";

		plot1NameLbl.setText(plot1NameLblTxt);
		plot2NameLbl.setText(plot2NameLblTxt);
		plot1ValLbl.setText(plot1ValLblTxt);
		plot2ValLbl.setText(plot2ValLblTxt);
		plot1TimeLbl.setText(plot1TimeLblTxt);
		errorLbl.setText(errorLblTxt);
		errorLbl.setLocation(0,0);
		// removeAll drops the labels from the previous call before the new ones are added in
		// FlowLayout order. In this order the time label follows the first series' value.
		setLayout(new FlowLayout());
		removeAll();
		add(errorLbl);
		add(plot1NameLbl);
		add(plot1ValLbl);
		add(plot1TimeLbl);
		add(plot2NameLbl);
		add(plot2ValLbl);

		if(errorLblTxt.equals("")){
			error = false;

			plot1Data = (Vector[])params.get("plot1Data");
			plot2Data = (Vector[])params.get("plot2Data");

			titleStr = (String) params.get("title");
			prevCloseStr = (String) params.get("prevClose");
			if (prevCloseStr != null && !(prevCloseStr.equals("")))
				prevClose = new Double(prevCloseStr).doubleValue();
			isPlot1IntStr = (String)params.get("isPlot1Int");
			if ( isPlot1IntStr != null )
			{
				if ( isPlot1IntStr.equals("Y") )
					dcml1 = 0;
				else
					dcml1 = 2;
			}
			if(plot2Data != null)
				two = true;
			else
				two = false;
			if(two)
			{
				isPlot2IntStr = (String)params.get("isPlot2Int");
				if ( isPlot2IntStr != null )
				{
					if ( isPlot2IntStr.equals("Y") )
						dcml2 = 0;
					else
						dcml2 = 2;
				}
				String sameScaleStr = (String) params.get("sameScale");
				if( sameScaleStr != null && sameScaleStr.equals("Y") )
					sameScale = true;
			}

			p1Count = plot1Data[0].size();

			if(two)
				p2Count = plot2Data[0].size();
			else
				p2Count = 0;


			st1 = 0;
			end1 = p1Count - 1;
			st2 = 0;
			end2 = p2Count - 1;

			calcParams();
			// The name labels first get blank padding, then the series name when the map has one.
			plot1NameLbl.setText(plot1NameLblTxt);

			if (params.get("plot1Name") !=null)
                        {
				plot1Name = (String) params.get("plot1Name");
				if(plot1Name == null)
				{
					plot1Name = "";
				}
				else
				{
				 plot1Name += " : ";
				}

				plot1NameLbl.setText(plot1Name);
                        }

			plot2NameLbl.setText(plot2NameLblTxt);
                	if (params.get("plot2Name") !=null)
                        {
				plot2Name = (String) params.get("plot2Name");
				if(plot2Name == null)
				{
					plot2Name = "";
				}
				else
				{
				 plot2Name += " : ";
				}

                                plot2NameLbl.setText(plot2Name);
                        }
		}
		else	{
				error = true;
				}
		repaint();
	} catch (Exception e) { }
}


/**
 * Forwards to update, which copies the buffer over the whole area without clearing the screen
 * first.
 */
public void paint(Graphics g)
{
	update(g);
}

public void update(Graphics g)
{
	try
	{
		if(!error){

			// The buffer is created at w by h after each setData and reused on later calls.
			if(offimg==null)
			{
				offimg = createImage(w, h);
				offg = offimg.getGraphics();
			}
			// The frame, grid, labels and series are redrawn only after noPlot1 has been set.
			// Other repaints just copy the buffer together with its current XOR overlays.
			if(noPlot1)
			{
				offg.setPaintMode();
				offg.setColor(Color.black);
				offg.setFont(axisFont);

				String infoStr = "Left click and drag mouse to select range, release to zoom in. Right click to zoom out.";
				// The hint line is centred horizontally, 5 pixels above the bottom edge.
				offg.drawString(infoStr, (w - fm.stringWidth(infoStr))/2, (h-fm.getDescent()-5));

				offg.setColor(foreColor);
				// The outer rectangle is drawn 2 pixels outside the inner frame on every side.
				offg.drawRect(lt - 1 ,tp,wth + 2, hgt);
				offg.drawRect(lt-3,tp-2,wth+6,hgt+4);
				int tempVal;
				// Pixel span from the top value row to the bottom value row, inclusive, used to
				// space the horizontal grid lines.
				int hgt1 = bt1 - tp1 + 1;
				offg.setFont(axisFont);
				offg.setColor(Color.black);
				String timeStr = (String)plot1Data[0].elementAt(st1);
				// Time strings longer than 10 characters lose their first 11; a 16-character
				// string, for example, shows its last 5.
				if(timeStr.length()>10)
					timeStr = timeStr.substring(11);
				offg.drawString(timeStr, lt - fm.stringWidth(timeStr)/2, bt + 15);
				timeStr = (String)plot1Data[0].elementAt(end1);
				if(timeStr.length()>10)
					timeStr = timeStr.substring(11);
				offg.drawString(timeStr, rt - fm.stringWidth(timeStr)/2, bt + 15);


				for(int i=1; i<vLines; i++)
				{
					// Lines are spaced by the integer wth/vLines. The time under each comes from
					// the index offset1 + (x - lt)/xInc1. With wth=459 and vLines=5 the step is 91
					// px. With xInc1=4.59, the line at x=161 shows index offset1 + 19.
					tempVal = lt + i*( wth/vLines );
					offg.setColor(foreColor);
					offg.drawLine(tempVal, tp, tempVal, bt);
					timeStr = (String)plot1Data[0].elementAt(offset1 + (int)((tempVal - lt) / xInc1));
					if(timeStr.length()>10)
						timeStr = timeStr.substring(11);
					offg.setColor(Color.black);
					offg.drawString(timeStr, tempVal- fm.stringWidth(timeStr)/2, bt + 15);
				}
				offg.setColor(plot1Color);
				String temp = "";

				// The string form is checked because getMin returns "-999.99" when the window has
				// no values.
				if (maxVal1Str.equals("-999.99") || minVal1Str.equals("-999.99")) {
					// no values in range, no axis labels
				} else
				{
				if(maxVal1!=minVal1)
				{
				temp = truncString(maxVal1Str,dcml1);
				offg.drawString(temp, lt-fm.stringWidth(temp)-8, tp1+fm.getDescent());
				temp = truncString(minVal1Str,dcml1);
				offg.drawString(temp, lt-fm.stringWidth(temp)-8, bt1+fm.getDescent());
				}
				else
				{
				// A flat two-decimal series gets synthetic bounds: min - (hLines/2)*0.05 at the
				// bottom and min + hLines*0.05 at the top. With hLines=10 and min 12.00, that is
				// 11.75 and 12.50. A bound below zero is not drawn.
				if(dcml1==2)
				{
					double temp1 = minVal1-(hLines/2)*.05;
					if (temp1>=0)
					{
						temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
						temp = truncString(Double.toString(temp1),dcml1);
						offg.drawString(temp, lt-fm.stringWidth(temp)-8, bt1+fm.getDescent());
					}
					temp1 = minVal1+hLines*.05;
					if (temp1>=0)
					{
						temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
						temp = truncString(Double.toString(temp1),dcml1);
						offg.drawString(temp, lt-fm.stringWidth(temp)-8, tp1+fm.getDescent());
					}
				}
				}

		}
			if(two)
			{
				// With sameScale, the second series shares the left-hand labels, so no right-hand
				// labels are drawn.
				if(!sameScale)
				{
					offg.setColor(plot2Color);
					temp = "";

					if (maxVal2Str.equals("-999.99") || minVal2Str.equals("-999.99")) {
					// no values in range, no axis labels
					} else {

					if(maxVal2!=minVal2)
					{
						temp = truncString(maxVal2Str,dcml2);
						offg.drawString(temp, rt+8, tp1+fm.getDescent());
				temp = truncString(minVal2Str,dcml2);
				offg.drawString(temp, rt+8, bt1+fm.getDescent());
					}
					else
					{
					if(dcml2==2)
					{
						double temp1 = minVal2-(hLines/2)*.05;
						if (temp1>=0)
						{
							temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
							temp = truncString(Double.toString(temp1),dcml2);
							offg.drawString(temp, rt+8, bt1+fm.getDescent());
						}
						// The second series' flat-range bounds use hLines/2 on both sides, so min
						// 5.00 with hLines=10 gives 4.75 and 5.25.
						temp1 = minVal2+(hLines/2)*.05;
						if (temp1>=0)
						{
							temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
							temp = truncString(Double.toString(temp1),dcml2);
							offg.drawString(temp, rt+8, tp1+fm.getDescent());
						}
					}
					}

				}
				}
			}

				for(int j=0; j<=hLines; j++)
				{
					// j=0 is the bottom row, at bt1 for these sizes, and j=hLines the top row at
					// tp1. With hgt1=280 and hLines=10 the rows are 28 px apart. Only the inner
					// rows get labels here, because the top and bottom labels were drawn above.
					tempVal = tp1 + (hLines - j) * (hgt1 / hLines);
					offg.setColor(foreColor);
					offg.drawLine(lt, tempVal, rt, tempVal);
					offg.setFont(axisFont);
					if(j>0 && j<hLines)
					{
						if(minVal1!=-999.99 && maxVal1!=-999.99)
						{
							temp = "";
							if(dcml1==2)
							{
								if(maxVal1==minVal1)
								{
									double temp1 = minVal1-((hLines/2)-j)*.05;
									temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
									temp = truncString(Double.toString(temp1),dcml1);
								}
								else
								{
									// Inner labels interpolate linearly: with min 11.60, max 13.10
									// and hLines=10, row 4 shows 11.60 + 4*0.15 = 12.20.
									double temp1 = minVal1+(j*(maxVal1-minVal1)/hLines);
									temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
									temp = truncString(Double.toString(temp1),dcml1);
								}
							}
							else if(dcml1==0)
								temp = Long.toString(((long)minVal1+(long)(((maxVal1-minVal1)*j)/hLines)));

							offg.setColor(plot1Color);
							offg.drawString(temp, lt-fm.stringWidth(temp)-8, tempVal + fm.getDescent());
						}
						if(two)
						{

							if(!sameScale)
							{
								if(minVal2!=-999.99 && maxVal2!=-999.99)
								{
									temp = "";
									if(dcml2==2)
									{
										if(maxVal2==minVal2)
										{
											double temp1 = minVal2-((hLines/2)-j)*.05;
											temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
											temp = truncString(Double.toString(temp1),dcml2);
										}
										else
										{
											double temp1 = minVal2+(j*(maxVal2-minVal2)/hLines);
											temp1 = (new BigDecimal(temp1)).setScale(2,BigDecimal.ROUND_HALF_EVEN).doubleValue();
											temp = truncString(Double.toString(temp1),dcml2);
										}
									}
									else
										if(dcml2==0)
											temp = Long.toString(((long)minVal2+(long)(((maxVal2-minVal2)*j)/hLines)));

									offg.setColor(plot2Color);
									offg.drawString(temp, rt + 8, tempVal + fm.getDescent());
								}
							}
						}
					}
				}
					// plot(1) draws the first series and clears noPlot1, so later repaints reuse
					// this buffer.
					plot(1);
					if (prevClose != -999.99)
					{
						// The previous-close row uses the same mapping as the series. calcParams
						// has already widened minVal1 and maxVal1 to include prevClose.
						int templineval = (int) (yInc1 * (prevClose-minVal1));
						offg.setColor(prevClsColor);
						offg.drawLine(lt,bt1-templineval,rt,bt1-templineval);
						offg.drawString(Double.toString(prevClose),rt + 5, bt1-templineval);
						offg.drawString("(Prev. Close)",rt + 5, bt1-templineval + fm.getHeight() );
					}
					offg.setColor(Color.black);
					if(titleStr != null)
						offg.drawString(titleStr, lt + 5, tp + 15);

			}
			if (two && noPlot2 )
			{
				// The last two characters of each name are dropped to remove the suffix added
				// during setup, giving plain legend text.
				String plot1Name1 = plot1Name == null ? "" : plot1Name.substring(0,plot1Name.length()-2);
				String plot2Name1 = plot2Name == null ? "" : plot2Name.substring(0,plot2Name.length()-2);
				int descent = fm.getDescent();
				offg.setColor(plot1Color);
				offg.drawLine(lt + 5, bt -5, lt+15, bt - 5);
				offg.drawString(plot1Name1,lt+ 20,bt - 5 + descent  );
				// The second legend entry starts 20 px after the first name's width plus the first
				// entry's 5 px offset.
				int startX = lt + 5 + fm.stringWidth(plot1Name1);
				offg.setColor(plot2Color);
				offg.drawLine(startX + 20, bt -5, startX+30, bt - 5);
				offg.drawString(plot2Name1,startX+ 35,bt - 5 + descent  );
			plot(2);
			}
		  }
	} catch (Exception p) { }
	// The buffer is copied even on repaints that drew nothing new, so the XOR overlays from the
	// mouse handlers become visible.
	g.drawImage(offimg, 0, 0, this);
}

/**
 * Draws one series (flag 1 or 2) as connected segments over the current window. It uses that
 * series' scales, or a combined range when sameScale is set. Markers at -999.99 are left out of
 * the combined min and max unless both series lack a value.
 */
private void plot(int flag)
{
	try {
		Vector currPlottingVector = null;
		String firstStr = null;
		int stIndex = 0,end = 0,pointsCount = 0;
		double incrX = 0;
		double maxVal = 0,minVal = 0,incrY = 0,tempVal = 0;
		if(flag == 1)
		{
			stIndex = st1;
			end = end1;
			pointsCount = p1Count1;
			currPlottingVector = plot1Data[1];
			incrX = xInc1;
			incrY = yInc1;
			minVal = minVal1;
			maxVal = maxVal1;
			if(two)
			{
				if(sameScale)
				{

					if(minVal1 != -999.99 && minVal2 != -999.99)
						minVal = Math.min(minVal1,minVal2);
					else if(minVal1 != -999.99 && minVal2 == -999.99)
						minVal = minVal1;
					else if(minVal1 == -999.99 && minVal2 != -999.99)
						minVal = minVal2;

					if(maxVal1 != -999.99 && maxVal2 != -999.99)
						maxVal = Math.max(maxVal1,maxVal2);
					else if(maxVal1 != -999.99 && maxVal2 == -999.99)
						maxVal = maxVal1;
					else if(maxVal1 == -999.99 && maxVal2 != -999.99)
						maxVal = maxVal2;

					// The scale is recomputed from the combined range, so both series map values
					// to the same pixel rows.
					incrY = (bt1 - tp1)/(maxVal - minVal);
				}
			}
			offg.setColor(plot1Color);
			firstStr = (String) plot1Data[1].elementAt(stIndex);
			noPlot1 = false;
		}
		else if(flag == 2)
		{
			stIndex = st2;
			end = end2;
			pointsCount = p2Count1;
			currPlottingVector = plot2Data[1];
			incrX = xInc2;
			if(sameScale)
			{

					if(minVal1 != -999.99 && minVal2 != -999.99)
						minVal = Math.min(minVal1,minVal2);
					else if(minVal1 != -999.99 && minVal2 == -999.99)
						minVal = minVal1;
					else if(minVal1 == -999.99 && minVal2 != -999.99)
						minVal = minVal2;

					if(maxVal1 != -999.99 && maxVal2 != -999.99)
						maxVal = Math.max(maxVal1,maxVal2);
					else if(maxVal1 != -999.99 && maxVal2 == -999.99)
						maxVal = maxVal1;
					else if(maxVal1 == -999.99 && maxVal2 != -999.99)
						maxVal = maxVal2;

					incrY = (bt1 - tp1)/(maxVal - minVal);

			}
			else
			{
				minVal = minVal2;
				maxVal = maxVal2;
				incrY = yInc2;
			}
			offg.setColor(plot2Color);
			firstStr = (String) plot2Data[1].elementAt(stIndex);

			noPlot2 = false;
		}

		double firstVal = 0,lastVal = 0;

		// A first value of "-999.99" leaves firstVal at 0. A first value of zero also leaves lastY
		// at -100, so the first segment is not drawn.
		if(!firstStr.equals("-999.99"))
		{
			firstVal =  new Double(firstStr).doubleValue();
		}
		lastVal = 0;

		int tempHgt = bt1 - tp1 + 1;

		// the first point is the starting point of the first line segment
		int lastX = lt, lastY = -100, thisX = -100, thisY = -100;

		if(firstVal != 0 )
		{
			// When min equals max, every point is drawn at mid-height, because the scale would
			// divide by zero.
			if(maxVal != minVal)
				lastY = bt1 - (int)(incrY * (firstVal-minVal));
			else
				lastY = tp1 + tempHgt/2;

			if(pointsCount < 50)
			offg.fillOval(lastX - 2, lastY - 2, 4, 4);
		}



		for(int i=stIndex+1; i<=end; i++)
		{
			firstStr = (String) currPlottingVector.elementAt(i);
			if(!firstStr.equals("-999.99"))
			{
				// x comes from the index offset within the window. With incrX=4.59, the point 10
				// steps after stIndex lands at lt + 45 = 115.
				thisX = (int)(lt + ((i-stIndex) * incrX));
				if(maxVal != minVal)
				{
					tempVal = new Double(firstStr).doubleValue();
					thisY = bt1 - (int)(incrY * (tempVal - minVal));
				}
				else
					thisY = tp1 + tempHgt/2;
				// point markers are drawn only when there are fewer than 50 points
				if((lastX != -100) && (lastY != -100) && (thisX != -100) && (thisY != -100))
				{
					offg.drawLine(lastX, lastY, thisX, thisY);
				    if(pointsCount < 50)
					offg.fillOval(thisX - 2, thisY - 2, 4, 4);
				}
			}
			else
			{
				// A missing value sets -100 sentinels, so neither the segment into it nor the one
				// out of it is drawn, which leaves a gap.
				thisX = -100;
				thisY = -100;
			}
			lastX = thisX;
			lastY = thisY;
		}
		return;
	} catch (Exception e) { }
}

/**
 * Updates the crosshair first through mouseMoved, then maintains the selection band while the left
 * button is down.
 */
public void mouseDragged(MouseEvent e)
{
	 System.out.println("----------Mouse Dragged function start");
	try
	{
		mouseMoved(e);
		 System.out.println("--------------After calling mousmoved fucntion");
		if((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK)
		{
			 System.out.println("---------Into if loop");
			int i = e.getX(),j = e.getY();
			// The band is drawn only while both the current point and the press point are inside
			// the frame.
			if((i < lt || i > rt || j <= tp || j >= bt) || (mpX < lt || mpX > rt || mpY <= tp || mpY >= bt))
				;
			else {
				 System.out.println("---------In 2nd if..");
				drag = true;
				offg.setXORMode(backColor);
				offg.setColor(selColor);
				// XOR drawing undoes itself: refilling the previous band (mpX to mdX1) erases it
				// before the new band is filled. While mdX1 is still -1000 there is nothing to
				// erase.
				if(mdX1 >= lt && mdX1 <= rt)
				{
					if(mdX1 > mpX)
						offg.fillRect(mpX, tp, mdX1-mpX, hgt);
					else
						offg.fillRect(mdX1, tp, mpX - mdX1, hgt);
				}
				if(i > mpX)
					offg.fillRect(mpX, tp, i - mpX, hgt);
				else
					offg.fillRect(i, tp, mpX-i, hgt);
				mdX1 = i;
				 System.out.println("-----------Calling repaint");

				repaint();
				 System.out.println("-------------After repaint");
			}
		}
	}
	catch (Exception p) { }
	System.out.println("------------------Mouse Dragged Function after");
}

/**
 * Moves the XOR crosshair and shows the values under the cursor. Outside the frame it erases the
 * old bar and sets mmX1 back to -1000.
 */
public void mouseMoved(MouseEvent e)
{
	System.out.println("----------In mouse moved function");
	try
	{
		int i = e.getX();
		System.out.println("i==" + i);
		int j = e.getY();
		System.out.println("j="+j);
		if(i < lt || i > rt || j <= tp || j >= bt)
		{
			setCursor(normal);
			offg.setXORMode(backColor);
			offg.setColor(barColor);
			// Drawing the same XOR line again at mmX1 removes it. At -1000 the line falls outside
			// the image, so nothing visible changes.
			offg.drawLine(mmX1, bt, mmX1, tp);
			mmX1 = -1000;
			repaint();
		}else {
			setCursor(cross);
			offg.setXORMode(backColor);
			offg.setColor(barColor);
			offg.drawLine(i, bt, i, tp);
			offg.drawLine(mmX1, bt, mmX1, tp);
			mmX1 = i;
			// Index = offset1 + (x - lt + 2)/xInc1, capped at end1. At x=116 with xInc1=4.59 and
			// offset1=0 this is index 10. Both the value and the time are read at that index.
			y1Val = (String)plot1Data[1].elementAt(Math.min(end1, offset1 + (int)((i - lt + 2) / xInc1)));
			System.out.println("y1val="+y1Val);
			x1Val = (String)plot1Data[0].elementAt(Math.min(end1, offset1 + (int)((i - lt + 2) / xInc1)));
			System.out.println("x1Val="+x1Val);
			plot1TimeLblTxt = x1Val;
			if(!y1Val.equals("-999.99"))
			{
				plot1ValLblTxt = truncString(y1Val,dcml1);
				plot1ValLbl.setText(plot1ValLblTxt);
			}
			else
				plot1ValLbl.setText("No Value");
			plot1TimeLbl.setText(plot1TimeLblTxt);
			if(two)
			{
				// The second series uses its own scale without the +2 shift and without a cap at
				// end2.
				y2Val = (String)plot2Data[1].elementAt(offset2 + (int)((i - lt) / xInc2));
				System.out.println("y2val="+y2Val);
				x2Val = (String)plot2Data[0].elementAt(offset2 + (int)((i - lt) / xInc2));
				System.out.println("x2Val="+x2Val);
				if(!y2Val.equals("-999.99"))
				{
					plot2ValLblTxt = truncString(y2Val,dcml2);
					plot2ValLbl.setText(plot2ValLblTxt);
				}
				else
					plot2ValLbl.setText("No Value");
			}

			repaint();
		}
	}
	catch (Exception p) { }
	System.out.println("----------After mouse moved function...");
}

/**
 * A right click inside the frame resets both windows to the full series. It clears the buffer and
 * sets the redraw flags so the next update draws everything again.
 */
public void mouseClicked(MouseEvent e)
{
	if((e.getModifiers() & e.BUTTON3_MASK) == e.BUTTON3_MASK)
	{
		int i = e.getX(),j = e.getY();
		if(i < lt || i > rt || j <= tp || j >= bt)
			;
		else  {
			clear();
			st1 = 0;
			end1 = p1Count - 1;
			noPlot1 = true;
			if(two)
			{
				st2 = 0;
				end2 = p2Count - 1;
				noPlot2 = true;
			}
			calcParams();
			offg.setXORMode(backColor);
			offg.setColor(barColor);
			// A bar is drawn in XOR at the click x on the cleared buffer; mmX1 is not updated
			// here.
			offg.drawLine(i, bt, i, tp);
			repaint();
		}
	}
}

public void mouseEntered(MouseEvent e)
{
}
public void mouseExited(MouseEvent e)
{
}

/**
 * Records the left-button press point, with x clamped to the frame so the selection band starts on
 * the plot. y is kept as is, and mouseDragged checks it against the frame.
 */
public void mousePressed(MouseEvent e)
{
		if((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK)
		{
			mpX = e.getX();
			mpY = e.getY();
			if(mpX < lt)
				mpX = lt;
			if(mpX > rt)
				mpX = rt;

		}
}
/**
 * Turns a finished left drag into a new window. Both pixel ends are converted to indices with the
 * current offset and scale, then clamped into the series bounds before the scales are recomputed.
 */
public void mouseReleased(MouseEvent e)
{
	try
	{
		int left = 0,right = 0;
		if((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK)
			left = 1;
		if((e.getModifiers() & e.BUTTON3_MASK) == e.BUTTON3_MASK)
			right = 1;

		if(left == 1 && drag)
		{
			drag = false;
			noPlot1 = true;
			if(two)
				noPlot2 = true;
			mrX = e.getX();
			mrY = e.getY();
			if(mrX < lt)
				mrX = lt;
			if(mrX > rt)
				mrX = rt;
			mmX1 = mrX;
			// The ends are ordered so st is the left edge. For example, a drag from x=300 back to
			// x=116 with xInc1=4.59 and offset1=0 gives st1=10 and end1=50.
			if(mpX > mrX)
			{
				st1 = offset1 + (int)((mrX - lt)/xInc1);
				end1 = offset1 + (int)((mpX - lt)/xInc1);
				if(two)
				{
					st2 = offset2 + (int)((mrX - lt)/xInc2);
					end2 = offset2 + (int)((mpX - lt)/xInc2);
				}
			}
			else
			{
				st1 = offset1 + (int)((mpX - lt)/xInc1);
				end1 = offset1 + (int)((mrX - lt)/xInc1);
				if(two)
				{
					st2 = offset2 + (int)((mpX - lt)/xInc2);
					end2 = offset2 + (int)((mrX - lt)/xInc2);
				}
			}

			if(!two)
			{
				// A selection shorter than minPts steps is discarded by restoring the current
				// window: st = offset and end = offset + p1Count1.
				if((end1 - st1) < minPts )
				{
					st1 = offset1;
					end1 = st1 + p1Count1;
				}
			}
			else
			{
				int tempSt1 = (end1 - st1);
				int tempSt2 = (end2 - st2);
				if(tempSt1 < minPts && tempSt2 < minPts )
				{
					st1 = offset1;
					end1 = st1 + p1Count1;
					st2 = offset2;
					end2 = st2 + p2Count1;
				}
			}

			if(st1 < 0)
				st1 = 0;
			// A start index past the data is pulled back to the second-to-last point, which keeps
			// at least one interval in the window.
			if(st1 >= p1Count)
				st1 = p1Count - 2;
			if(end1 < 0)
				end1 = 0;
			if(end1 >= p1Count)
				end1 = p1Count - 1;
			if(two)
			{
				if(st2 < 0)
					st2 = 0;
				if(st2 >= p2Count)
				st2 = p2Count - 2;
				if(end2 < 0)
					end2 = 0;
				if(end2 >= p2Count)
					end2 = p2Count - 1;
			}
			offg.setXORMode(backColor);
			offg.setColor(selColor);
			// The band is erased with one more XOR fill over the same span, and the press and drag
			// positions are reset to the none value.
			if(mdX1 != mpX)
			{
				if(mpX > mdX1)
					offg.fillRect(mdX1, tp, mpX - mdX1, hgt);
				else
					offg.fillRect(mpX, tp, mdX1 - mpX, hgt);
				mpX = -1000;
				mdX1 = -1000;
			}
			// The new scales are computed before clear. The bar at the release x is then drawn,
			// and mmX1 is set to that x so the next mouse move erases it.
			calcParams();
			clear();
			offg.setXORMode(backColor);
			offg.setColor(barColor);
			offg.drawLine(mrX, bt, mrX, tp);
			repaint();
			rel = true;
		}
	}
	catch (Exception p2) { }
}

/**
 * Switches to paint mode first, because the mouse handlers may have left the graphics in XOR mode;
 * otherwise the fill would invert instead of wiping.
 */
private void clear()
{
	offg.setPaintMode();
	offg.setColor(backColor);
	offg.fillRect(0, 0, w, h);
}

/**
 * Returns the smallest value string in the flag's window. Leading "-999.99" markers are skipped,
 * and later markers are ignored. If the window holds only markers, the result is "-999.99". The
 * original string is returned, so labels keep the input's formatting.
 */
private String getMin(Vector currPlottingVector,int flag)
{
	String min = "";
	int i = 0,j = 0,st = 0,end = 0;
	if(flag == 1)
	{
		st = st1;
		end = end1;
	}
	else if(flag == 2)
	{
		st = st2;
		end = end2;
	}
	String firstStr = "";
	i = st;
	j = st;
	// j is checked before each read, so an all-marker window stops at end without reading past it.
	while(j <= end && ((String)currPlottingVector.elementAt(i)).equals("-999.99"))
	{
		i++;
		j++;
	}
	if(i <= end)
	{
		firstStr = (String) currPlottingVector.elementAt(i);
		double minimum = new Double(firstStr).doubleValue();
		min = firstStr;
		for(j = i; j <= end; j++)
		{
			if(!((String) currPlottingVector.elementAt(j)).equals("-999.99"))
			{
				firstStr = (String) currPlottingVector.elementAt(j);
				double tempMin = new Double(firstStr).doubleValue();
				if(tempMin < minimum)
				{
					minimum = tempMin;
					min = firstStr;
				}
			}
		}
	}
	else
	{
		min = "-999.99";
	}
	return min;
}

/**
 * Returns the largest value string in the flag's window. Every entry, markers included, is
 * compared as a number. A marker parses to -999.99, so it is the result only when nothing in the
 * window is larger.
 */
private String getMax(Vector currPlottingVector,int flag)
{
	String max = "";
	int j,st = 0,end = 0;
	if(flag == 1)
	{
		st = st1;
		end = end1;
	}
	else if(flag == 2)
	{
		st = st2;
		end = end2;
	}
	String firstStr = (String) currPlottingVector.elementAt(st);
	double maximum =  new Double(firstStr).doubleValue();
	max = firstStr;
	for(j = st + 1; j <= end; j++)
	{
		firstStr = (String) currPlottingVector.elementAt(j);
		double tempMax =  new Double(firstStr).doubleValue();
		if(tempMax > maximum)
		{
			maximum = tempMax;
			max = firstStr;
		}
	}
	return max;
}

/**
 * Recomputes the window offset, interval counts, value ranges and pixel scales from the current
 * st/end. update, plot and the mouse handlers all read these, so it must run after any window
 * change.
 */
private void calcParams()
{
	offset1 = st1;
	p1Count1 = end1 - st1;

	minVal1Str = getMin(plot1Data[1],1);
	maxVal1Str = getMax(plot1Data[1],1);
	minVal1 = Double.valueOf(minVal1Str).doubleValue();
	maxVal1 = Double.valueOf(maxVal1Str).doubleValue();

	if(two)
	{
		offset2 = st2;
		p2Count1 = end2 - st2;

                // The second series is measured and tick-widened before the sameScale merge, so
                // the merged first-series range includes the second series' widened bounds.
                minVal2Str = getMin(plot2Data[1],2);
                maxVal2Str = getMax(plot2Data[1],2);
                minVal2 = Double.valueOf(minVal2Str).doubleValue();
                maxVal2 = Double.valueOf(maxVal2Str).doubleValue();

		//for two decimals, widen min and max so they fall on grid lines
		if (dcml2 == 2) {
			adjustForTickSize(maxVal2, minVal2, 2);
			minVal2Str = Double.toString(minVal2);
			maxVal2Str = Double.toString(maxVal2);
		}

		// (rt - lt) is cast to double before dividing, so a 459 px width over 100 intervals gives
		// 4.59. yInc2 divides an int by the double range, e.g. 279/1.5 = 186.
		xInc2 = (double)(rt - lt)/p2Count1;
		yInc2 = (bt1 - tp1)/(maxVal2 - minVal2);

		// With sameScale, the second series' bounds extend the first series' range. A bound of
		// -999.99 on either side is left out of the merge.
		if(sameScale)
		{
			if(minVal1 != -999.99 && minVal2 != -999.99)
			{
				if( minVal2 < minVal1 )
				{
					minVal1 = minVal2;
					minVal1Str = minVal2Str;
				}
			}
			else if(minVal1 == -999.99 && minVal2 != -999.99)
			{
				minVal1 = minVal2;
				minVal1Str = minVal2Str;
			}

			if(maxVal1 != -999.99 && maxVal2 != -999.99)
			{
				if(maxVal2 > maxVal1)
				{
					maxVal1 = maxVal2;
					maxVal1Str = maxVal2Str;
				}
			}
			else if(maxVal1 == -999.99 && maxVal2 != -999.99)
			{
				maxVal1 = maxVal2;
				maxVal1Str = maxVal2Str;
			}
		}
	}

	//the previous close must lie within the plotted range
	if((prevCloseStr != null) && (prevClose != -999.99))
	{
		if(prevClose < minVal1)
		{
			minVal1 = prevClose;
			minVal1Str = prevCloseStr;
		}
		if(prevClose > maxVal1)
		{
			maxVal1 = prevClose;
			maxVal1Str = prevCloseStr;
		}
	 }


	//for two decimals, widen min and max so they fall on grid lines
	if ((dcml1 == 2)) {
		adjustForTickSize(maxVal1, minVal1, 1);
		minVal1Str = Double.toString(minVal1);
		maxVal1Str = Double.toString(maxVal1);
	}

	xInc1 = (double)(rt - lt)/p1Count1;
	yInc1 = (bt1 - tp1)/(maxVal1 - minVal1);
}


	/**
	 * Pads or cuts the digits after the point to pdcml1 places, with no rounding. "12" with 2
	 * becomes "12.00", "12.5" becomes "12.50", and "12.345" becomes "12.34". A negative count
	 * returns the input unchanged.
	 */
	String truncString(String temp1,int pdcml1)
	{
		if(pdcml1>=0)
		{
			int index = 0;
			String rightPart="";
			index = temp1.indexOf(".");
			if(index ==-1)
			{
				if(pdcml1 != 0)
					rightPart=".";
				for ( int i = 0; i < pdcml1; i++)
				rightPart += "0";

				return temp1 + rightPart;
			}
			else
			{
				rightPart = temp1.substring(index, temp1.length());
				int len = rightPart.length();
				// rightPart includes the point, so ".5" has length 2. For two decimals, 2-2+1 = 1
				// zero is appended.
				if(len <= pdcml1)
				{
					for(int i=0;i<(pdcml1-len + 1);i++)
					{
					rightPart+="0";
					}
				}
				else if(len > pdcml1 + 1)
					rightPart = rightPart.substring(0, pdcml1 + 1);
				temp1 = temp1.substring(0,temp1.indexOf(".")) + rightPart;
				return temp1;
			}
		}
		else
			return temp1;
	}

	/**
	  * Widens the graph's minimum and maximum values so that they lie
	  * exactly on graph ticks/lines.
	  * @param max double value of the maximum graph value
	  * @param min double value of the minimum graph value
	  * @param cnt 1 to set the first plot's values, otherwise the second plot's
	  */
	private void adjustForTickSize(double max, double min, int cnt) {

		// finding extra value to add to maximum and subtract from min
		double diff = max - min;
		// The widened range becomes a whole number of steps, each step being hLines*0.05, so each
		// of the hLines grid rows falls on a 0.05 multiple. The loop finds the smallest step
		// multiple strictly above diff: with step 0.5, a diff of exactly 1.0 becomes 1.5.
		double step = hLines * 0.05;
		double i = step;
		while (!(diff < i)) {
			i = i + step;
		}
		double diff2 = i - (max - min);
		diff2 = (new BigDecimal(diff2)).setScale(2, BigDecimal.ROUND_HALF_EVEN).
				doubleValue();
		double minus = 0, plus = 0;
		// When the extra amount is a multiple of 0.10 it is split evenly. Otherwise the max side
		// gets 0.05 more. For example, min 11.80 and max 12.90 with hLines=10: diff 1.10 becomes
		// 1.50, the extra 0.40 splits evenly, and the result is 11.60 to 13.10.
		if (((diff2 * 100) % 10) == 0) {
			minus = diff2 / 2;
			plus = diff2 / 2;
		} else {
			minus = (diff2 - 0.05) / 2;
			plus = (diff2 + 0.05) / 2;
		}

		min = min - minus;
		max = max + plus;

		min = (new BigDecimal(min)).setScale(2, BigDecimal.ROUND_HALF_EVEN).
				doubleValue();
		max = (new BigDecimal(max)).setScale(2, BigDecimal.ROUND_HALF_EVEN).
				doubleValue();

		//set adjusted min max values to the global variables
		if (cnt == 1) {
			minVal1 = min;
			maxVal1 = max;
		} else {
			minVal2 = min;
			maxVal2 = max;
		}
	}	//adjustForTickSize

	   /*
	   * returns the min size
	   */
	   public Dimension getPreferredSize()
	   {
		   // The preferred size is the same fixed w by h dimension as the minimum size.
		   return getMinimumSize();
	   }

	   /*
	   * returns the min size
	   */
	   public Dimension getMinimumSize()
	   {
		   return size;
	   }
}
