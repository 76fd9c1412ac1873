import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Test helpers: the site stand-in on a free port, and a ChartApplet given its parameters, code base
 * and size as its host gives them, with the ChartPanel that its init() fills.
 */
class Charts
{
	static int port;

	static synchronized void startSite() throws Exception
	{
		if(port != 0)
			return;
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		ChartSite.main(new String[] {"" + port});
	}

	/** An applet of 600 by 400 started by init() with "name=value" parameters. */
	static ChartApplet applet(String... params) throws Exception
	{
		startSite();
		final Hashtable values = new Hashtable();
		for(String p : params)
			values.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		ChartApplet applet = new ChartApplet();
		applet.setStub(new AppletStub()
		{
			public boolean isActive()
			{
				return true;
			}
			public URL getDocumentBase()
			{
				return getCodeBase();
			}
			public URL getCodeBase()
			{
				try
				{
					return new URL("http://localhost:" + port + "/");
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			public String getParameter(String name)
			{
				return (String) values.get(name);
			}
			public AppletContext getAppletContext()
			{
				return null;
			}
			public void appletResize(int width, int height)
			{
			}
		});
		applet.setSize(600, 400);
		applet.init();
		return applet;
	}

	static ChartPanel chart(String... params) throws Exception
	{
		return (ChartPanel) applet(params).getComponent(0);
	}

	/** The chart shown in a frame, once its first drawing is done. */
	static ChartPanel shown(String... params) throws Exception
	{
		ChartApplet applet = applet(params);
		Frame frame = new Frame();
		frame.setUndecorated(true);
		frame.add(applet);
		frame.setSize(600, 400);
		frame.setVisible(true);
		ChartPanel cp = (ChartPanel) applet.getComponent(0);
		drawn(cp);
		return cp;
	}

	/** Waits until the chart has been drawn again into its buffer. */
	static void drawn(ChartPanel cp) throws Exception
	{
		for(int i = 0; i < 200 && (cp.offimg == null || cp.noPlot1); i++)
			Thread.sleep(50);
		EventQueue.invokeAndWait(() -> { });
	}

	static void mouse(final ChartPanel cp, int id, int modifiers, int x, int y) throws Exception
	{
		EventQueue.invokeAndWait(() -> cp.dispatchEvent(new MouseEvent(cp, id, System.currentTimeMillis(), modifiers, x, y, 1, false)));
	}

	/** Pixels of the given colour inside the plot area of the chart's buffer. */
	static int pixels(ChartPanel cp, java.awt.Color color)
	{
		BufferedImage image = new BufferedImage(cp.w, cp.h, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().drawImage(cp.offimg, 0, 0, null);
		int count = 0;
		for(int x = cp.lt + 1; x < cp.rt; x++)
			for(int y = cp.tp + 1; y < cp.bt; y++)
				if(image.getRGB(x, y) == color.getRGB())
					count++;
		return count;
	}

	static Vector[] series(String... values)
	{
		Vector s[] = {new Vector(), new Vector()};
		for(int i = 0; i < values.length; i++)
		{
			s[0].addElement("d" + i);
			s[1].addElement(values[i]);
		}
		return s;
	}

	/** A panel given its data directly, as ChartApplet hands it on: "key", value pairs. */
	static ChartPanel panel(Object... entries)
	{
		Hashtable data = new Hashtable();
		data.put("w", Integer.valueOf(600));
		data.put("h", Integer.valueOf(400));
		for(int i = 0; i < entries.length; i += 2)
			data.put(entries[i], entries[i + 1]);
		ChartPanel cp = new ChartPanel();
		cp.setData(data);
		return cp;
	}
}
