package ch.epfl.isochrone.gui;

import ch.epfl.isochrone.geo.PointOSM;
import ch.epfl.isochrone.geo.PointWGS84;
import ch.epfl.isochrone.tiledmap.CachedTileProvider;
import ch.epfl.isochrone.tiledmap.ColorTable;
import ch.epfl.isochrone.tiledmap.IsochroneTileProvider;
import ch.epfl.isochrone.tiledmap.OSMTileProvider;
import ch.epfl.isochrone.tiledmap.TileProvider;
import ch.epfl.isochrone.tiledmap.TransparentTileProvider;
import ch.epfl.isochrone.timetable.Date;
import ch.epfl.isochrone.timetable.FastestPathTree;
import ch.epfl.isochrone.timetable.Graph;
import ch.epfl.isochrone.timetable.SecondsPastMidnight;
import ch.epfl.isochrone.timetable.Service;
import ch.epfl.isochrone.timetable.Stop;
import ch.epfl.isochrone.timetable.TimeTable;
import ch.epfl.isochrone.timetable.TimeTableReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * Contains the graphic interface.
 * Creates two main components of the interface, the TiledMapComponent for the map paint and allows the user to zoom in/out by mouse scroll or drag the map, and the Panel for the top menu.
 * Implements also all functions called by the mouse/keyboard inputs to set the zoom level, the departure time, date, stop etc.
 * Functions also at the beginning of the swing, to set default values to all attributes.
 *
 */
public final class IsochroneTL
{
	/**
	 * Tiles are fetched from this base URL and go through a cache, so each tile is downloaded at
	 * most once per run.
	 */
	private static final String OSM_TILE_URL = System.getProperty("osm.tile.url", "http://b.tile.openstreetmap.org/");
	private static final int INITIAL_ZOOM = 11;
	/**
	 * Given in degrees and converted, since PointWGS84 takes radians.
	 */
	private static final PointWGS84 INITIAL_POSITION =
	        new PointWGS84(Math.toRadians(6.476), Math.toRadians(46.613));
	private static final String INITIAL_STARTING_STOP_NAME = "Lausanne-Flon";
	/**
	 * 6:08:00 is 6*3600 + 8*60 = 22080 seconds past midnight.
	 */
	private static final int INITIAL_DEPARTURE_TIME = SecondsPastMidnight.fromHMS(6, 8, 0);
	private static final Date INITIAL_DATE = new Date(1, Date.Month.OCTOBER, 2013);

	private final TiledMapComponent tiledMapComponent;
	private JViewport viewPort;
	private Point mousePoint;	//Determines the pressed position by mouse
	private Point mapPoint;	//Determines the view position of the map, considering the zoom and drag

	private TimeTable timeTable;	//Reading the timeTable from textfiles
	private TimeTableReader timeTableReader;
	private Set<Service> services;
	private Graph graph;
	private Date date;
	private int hour;	//departure time in seconds past midnight

	/**
	 * Also used as the time step of the colour table below.
	 */
	private final static int WALKING_TIME = 300;
	private final static double WALKING_SPEED = 1.25;
	private FastestPathTree tree;

	private JComboBox<Stop> comboStops;
	private JSpinner spinnerDate;
	private Stop departure;

	private TileProvider trTileProvider;
	private ColorTable colorTable;

	public IsochroneTL() throws IOException {

		mapPoint = new Point(0, 0);

		date = INITIAL_DATE;
		hour = INITIAL_DEPARTURE_TIME;


		
		TileProvider bgTileProvider = new CachedTileProvider(new OSMTileProvider(new URL(OSM_TILE_URL)));

		//Reading the timeTable
		tiledMapComponent = new TiledMapComponent(INITIAL_ZOOM);
		timeTableReader = new TimeTableReader("/time-table/");
		timeTable = timeTableReader.readTimeTable();
		departure = null;
		// If several stops share the name, the last one wins; if none does, departure stays null.
		for(Stop s : timeTable.stops()){	//find the default departure stop
			if(s.name().equals(INITIAL_STARTING_STOP_NAME))
				departure=s;
		}
		services = timeTable.servicesForDate(INITIAL_DATE);
		graph = timeTableReader.readGraphForServices(timeTable.stops(), services, WALKING_TIME, WALKING_SPEED);
		// The graph must be built for the services of the chosen date before the tree can be
		// computed from it.
		tree = graph.fastestPaths(departure, INITIAL_DEPARTURE_TIME);

		//Creating ColorTable
		List<Color> colorList = new ArrayList<Color>();
		colorList.add(new Color(255,0,0));
		colorList.add(new Color(255,122,0));
		colorList.add(new Color(255,255,0));
		colorList.add(new Color(122,255,0));
		colorList.add(new Color(0,255,0));
		colorList.add(new Color(0,122,122));
		colorList.add(new Color(0,0,255));
		colorList.add(new Color(0,0,122));
		colorList.add(new Color(0,0,0));
		// The list order sets the colour order of the isochrone bands.
		colorTable = new ColorTable(WALKING_TIME, colorList);

		//Creating the tile provider for paint isochrone
		trTileProvider = new CachedTileProvider( new TransparentTileProvider(0.5, new IsochroneTileProvider(tree, colorTable, WALKING_SPEED)));

		// Providers are painted in the order added, so the isochrone layer sits over the map;
		// updateTreeAndIsochrone relies on it being at index 1.
		tiledMapComponent.addTileProvider(bgTileProvider);
		tiledMapComponent.addTileProvider(trTileProvider);
	}

    /**
     * Creates the central panel of the interface, components for all interactions included.
     * @return the central panel
     */
	private JComponent createCenterPanel() {

		viewPort = new JViewport();
		viewPort.setView(tiledMapComponent);
		PointOSM startingPosOSM = INITIAL_POSITION.toOSM(tiledMapComponent.zoom());		//Locate the default/initial position
		// The view starts with its top-left corner on the initial position.
		viewPort.setViewPosition(new Point(startingPosOSM.roundedX(),startingPosOSM.roundedY()));
		// The map is 2^(zoom+8) pixels wide and high, 524288 at zoom 11.
		tiledMapComponent.setSize(tiledMapComponent.getPreferredSize());
		tiledMapComponent.view = viewPort;

		final JPanel copyrightPanel = createCopyrightPanel();

		final JLayeredPane layeredPane = new JLayeredPane();
		layeredPane.setPreferredSize(new Dimension(400, 300));
		layeredPane.add(viewPort, new Integer(0));
		layeredPane.add(copyrightPanel, new Integer(1));

        // JLayeredPane has no layout manager, so both layers are given the pane's full bounds by
        // hand on every resize.
        layeredPane.addComponentListener(new ComponentAdapter() {
            @Override public void componentResized(ComponentEvent e) {
                final Rectangle newBounds = layeredPane.getBounds();
                viewPort.setBounds(newBounds);
                copyrightPanel.setBounds(newBounds);
                viewPort.revalidate();
                copyrightPanel.revalidate();
            }
        });

        // Drag & Drop
        layeredPane.addMouseListener(new MouseInputAdapter() {
        	@Override public void mousePressed(final MouseEvent e) {
        		mousePoint=e.getPoint();				// mousePoint take the coordinate of the drag-start-point
        		mapPoint  = viewPort.getViewPosition();	// mapPoint take the starting position of the map
        	}
        });
        layeredPane.addMouseMotionListener(new MouseInputAdapter(){
        	@Override public void mouseDragged(final MouseEvent e){
        		// Moving the view opposite to the mouse makes the map follow the pointer;
        		// mousePoint is reset so each event adds only its own delta.
        		mapPoint.x+=(mousePoint.x-e.getPoint().x);	// Compute the distance of drag
        		mapPoint.y+=(mousePoint.y-e.getPoint().y);
        		mousePoint=e.getPoint();
        		viewPort.setViewPosition(mapPoint);
        	}
        });

        // Zoom
        layeredPane.addMouseWheelListener(new MouseInputAdapter(){
        	@Override public void mouseWheelMoved(final MouseWheelEvent e){

        		// Rotating the wheel away from the user gives a negative rotation, so it zooms in.
        		setZoom(tiledMapComponent.zoom()-e.getWheelRotation(), e.getPoint().x,e.getPoint().y);
        	}

        });

		final JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(layeredPane, BorderLayout.CENTER);
		return centerPanel;
	}

	/**
	 * Creates the top menu.
	 * @return the top panel
	 */
	private JComponent createTopPanel() {
		final JPanel topPanel = new JPanel(new FlowLayout());

		final JLabel departureLabel = new JLabel("Depart");
		final Vector<Stop> stopsVector = new Vector<Stop>();

		for(Stop s : timeTable.stops()){	//Adds all stops to a Vector to create the Combobox
			stopsVector.add(s);
			if(s.name().equals(INITIAL_STARTING_STOP_NAME))
				departure=s;
		}
		Collections.sort(stopsVector);	//Sorts the vector to have the stops arranged alphabetically

		comboStops = new JComboBox<Stop>(stopsVector);
		// Selected before the listener is added, so startup does not trigger a recomputation.
		comboStops.setSelectedItem(departure);

		final ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setDeparture((Stop)comboStops.getSelectedItem());

			}

		};
		comboStops.addActionListener(listener);
		final JSeparator separator = new JSeparator();
		final JLabel dateLabel = new JLabel("Date et Heure");

		final SpinnerDateModel model = new SpinnerDateModel();
		// The spinner holds date and time together, so the departure time is written into the
		// date.
		java.util.Date utilDate = INITIAL_DATE.toJavaDate();
		utilDate.setHours(SecondsPastMidnight.hours(INITIAL_DEPARTURE_TIME));
		utilDate.setMinutes(SecondsPastMidnight.minutes(INITIAL_DEPARTURE_TIME));
		utilDate.setSeconds(SecondsPastMidnight.seconds(INITIAL_DEPARTURE_TIME));
		// Set before the listener is added, for the same reason as the stop list.
		model.setValue(utilDate);
		spinnerDate = new JSpinner(model);

		final ChangeListener cl = new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				setDateAndHour((java.util.Date)spinnerDate.getModel().getValue());
			}

		};
		model.addChangeListener(cl);
		topPanel.add(departureLabel);
		topPanel.add(comboStops);
		topPanel.add(separator);
		topPanel.add(dateLabel);
		topPanel.add(spinnerDate);
		return topPanel;
	}

	private JPanel createCopyrightPanel() {
		final Icon tlIcon = new ImageIcon(getClass().getResource("/images/tl-logo.png"));
		final String copyrightText =
		        "Données horaires 2013. Source : Transports publics de la région lausannoise / " +
		        "Carte : © contributeurs d'OpenStreetMap";
		final JLabel copyrightLabel =
		        new JLabel(copyrightText, tlIcon, SwingConstants.CENTER);

		copyrightLabel.setOpaque(true);
		// Mixed int and float arguments pick the float constructor, so this is white at 60%
		// opacity and the background black at 40%.
		copyrightLabel.setForeground(new Color(1, 1, 1, 0.6f));
		copyrightLabel.setBackground(new Color(0, 0, 0, 0.4f));
		copyrightLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 5, 0));

		JPanel copyrightPanel = new JPanel(new BorderLayout());
		copyrightPanel.add(copyrightLabel, BorderLayout.PAGE_END);
		copyrightPanel.setOpaque(false);

		return copyrightPanel;
	}

	private void start() {
		final JFrame frame = new JFrame("Isochrone TL");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(createTopPanel(), BorderLayout.PAGE_START);
		frame.getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

    /**
     * Modifies the zoom level of the tiled map, used while scrolling the mouse wheel.
     * @param newZoom the new zoom level, clamped between 10 and 19
     * @param newX x axis starting position of the zoom action
     * @param newY y axis starting position of the zoom action
     */
	private void setZoom(int newZoom, int newX, int newY){
		// Clamped to 10..19 because TiledMapComponent rejects any other zoom.
		if(newZoom<10)
			newZoom = 10;
		if(newZoom>19)
			newZoom = 19;
		mapPoint = viewPort.getViewPosition();
		mapPoint.x+=newX;
		mapPoint.y+=newY;
		mapPoint.x=(int) (mapPoint.x*Math.pow(2, newZoom-tiledMapComponent.zoom()));
		mapPoint.y=(int) (mapPoint.y*Math.pow(2, newZoom-tiledMapComponent.zoom()));
		mapPoint.x-=newX;
		mapPoint.y-=newY;

		viewPort.setViewPosition(mapPoint);
		tiledMapComponent.setZoom(newZoom);
		tiledMapComponent.repaint();
		viewPort.setViewPosition(mapPoint);
		tiledMapComponent.repaint();
	}

    /**
     * Changes the departure date and time
     * @param utilDate - the current value of the date spinner
     */
	private void setDateAndHour(java.util.Date utilDate){
		if(!utilDate.equals(date.toJavaDate())){
			int newHour = SecondsPastMidnight.fromJavaDate(utilDate);	//calculating current hour
			Date newDate = new Date(utilDate);

			// From midnight to 4:00 inclusive, the time counts as past 24:00 on the previous day,
			// so late services of that day still apply: 1:30 on the 2nd becomes 25:30 (91800 s) on
			// the 1st.
			if(newHour>=SecondsPastMidnight.fromHMS(0,0,0) && newHour<=SecondsPastMidnight.fromHMS(4,0,0)){
				newHour+=SecondsPastMidnight.fromHMS(24,0,0);
				newDate = newDate.relative(-1);
			}
			// A new date may change the services, so the graph is rebuilt first; a new hour alone
			// only needs a new tree.
			if(!newDate.equals(date)){
				date = newDate;
				hour = newHour;
				updateServicesAndGraph();
				updateTreeAndIsochrone();
			} else if(newHour!=hour){
				hour = newHour;
				updateTreeAndIsochrone();
			}
		}
	}

    /**
     * Changes the departure.
     * @param currentStop the newly selected departure stop
     */
	private void setDeparture(Stop currentStop){
		if(!currentStop.equals(departure)){
			departure = currentStop;
			updateTreeAndIsochrone();
		}
	}

    /**
     * Updates the graph and the services while the date is changing
     */
	private void updateServicesAndGraph(){
		Set<Service> newServices = timeTable.servicesForDate(date);
		// Reading the graph is only repeated when the date gives a different set of services.
		if(!newServices.equals(services)){
			services=newServices;
			try {
				graph = timeTableReader.readGraphForServices(timeTable.stops(), services, WALKING_TIME, WALKING_SPEED);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Updates the tree and the isochrone map while the departure time changes
     */
	private void updateTreeAndIsochrone(){
		tree = graph.fastestPaths(departure, hour);
		// A new cache is built because tiles cached for the old tree would show the old
		// isochrones.
		trTileProvider = new CachedTileProvider( new TransparentTileProvider(0.5, new IsochroneTileProvider(tree, colorTable, WALKING_SPEED)));
		tiledMapComponent.replaceTileProvider(1,trTileProvider);
	}

	/** Launches the Swing*/
	public static void main(String[] args) {

		// The interface is built and started on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					new IsochroneTL().start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        });

	}

}
